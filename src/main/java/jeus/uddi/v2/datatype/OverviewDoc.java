/*
 * Converts an overview document reference between its bound XML type and a Vector of Description
 * wrappers plus a URL string. The constructors take a URL, an Element to unmarshal or an already
 * bound OverviewDocType. getMarshallingObject rebuilds the bound type with no required-field
 * checks, and getMarshallingJAXBElement wraps it as the named element.
 */
package jeus.uddi.v2.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.OverviewDocType;

import org.w3c.dom.Element;

/**
 * Descriptions and an optional overviewURL pointing at a document about a tModel or an instance.
 * Both parts are optional.
 */
public class OverviewDoc extends AbstractRegistryObject
{
    private Vector descriptionVector = new Vector();
    private String overviewURL;

    public OverviewDoc() {
    }

    /**
     * Leaves the descriptions empty.
     */
    public OverviewDoc(String overviewURL) {
        setOverviewURL(overviewURL);
    }

    public OverviewDoc(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public OverviewDoc(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // Any other object type throws ClassCastException.
        OverviewDocType overviewDoc = (OverviewDocType) object;
        List list = overviewDoc.getDescription();
        // Descriptions are appended to the existing Vector in bound order.
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        setOverviewURL(overviewDoc.getOverviewURL());
    }

    public OverviewDocType getMarshallingObject() throws BindException {
        OverviewDocType overviewDoc = getObjectFactory().createOverviewDocType();
        // A Vector set to null writes no descriptions. Clearing the live list keeps only this
        // Vector's entries, in order.
        if (descriptionVector != null) {
            List list = overviewDoc.getDescription();
            list.clear();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        // A null URL leaves the element out.
        overviewDoc.setOverviewURL(overviewURL);
        return overviewDoc;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createOverviewDoc(getMarshallingObject());
    }

    public void addDescription(Description description) {
        // Recreates the Vector after setDescriptionVector(null), so adding still works.
        if (descriptionVector == null)
            descriptionVector = new Vector();
        descriptionVector.add(description);
    }

    public Vector getDescriptionVector() {
        return descriptionVector;
    }

    public void setDescriptionVector(Vector descriptionVector) {
        this.descriptionVector = descriptionVector;
    }

    public String getOverviewURL() {
        return overviewURL;
    }

    public void setOverviewURL(String overviewURL) {
        this.overviewURL = overviewURL;
    }
}

package jeus.uddi.v2.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.GetTModelDetailType;

import org.w3c.dom.Element;

/**
 * The get_tModelDetail message requests the full tModel structures of the given tModel keys.<br/>
 * 
 * <b>Java Element</b> get_tModelDetail.element, type: {@link GetTModelDetailType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="get_tModelDetail"> <sequence> <element ref="tModelKey" maxOccurs="unbounded"/>
 * </sequence> <attribute name="generic" type="string" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see GetTModelDetailType
 */
public class GetTModelDetail extends AbstractRegistryObject {
    /**
     * The tModelKey strings. Marshalling requires at least one, none of them null.
     */
    private Vector tModelKeyStrings = new Vector(); /* required */

    public GetTModelDetail() {
    }

    public GetTModelDetail(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public GetTModelDetail(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        GetTModelDetailType getTModelDetail = (GetTModelDetailType) object;
        tModelKeyStrings.addAll(getTModelDetail.getTModelKey());
    }

    @Override
    public GetTModelDetailType getMarshallingObject() throws BindException {
        GetTModelDetailType getTModelDetail = getObjectFactory().createGetTModelDetailType();

        getTModelDetail.setGeneric("2.0");
        if (tModelKeyStrings == null || tModelKeyStrings.isEmpty()) {
            throw new BindException("The element 'tModelKey' must appear at least once.");
        }
        List list = getTModelDetail.getTModelKey();
        list.clear();
        for (int i = 0; i < tModelKeyStrings.size(); i++) {
            if (tModelKeyStrings.get(i) == null) {
                throw new BindException("The element 'tModelKey' must not be null.");
            }
            list.add((String) tModelKeyStrings.get(i));
        }
        return getTModelDetail;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createGetTModelDetail(getMarshallingObject());
    }

    /**
     * Recreates the vector if it was set to null.
     */
    public void addTModelKeyString(String tModelKey) {
        if (tModelKeyStrings == null)
            tModelKeyStrings = new Vector();
        tModelKeyStrings.add(tModelKey);
    }

    /**
     * Returns the live vector of tModelKey strings.
     */
    public Vector getTModelKeyStrings() {
        return tModelKeyStrings;
    }

    /**
     * Stored by reference; every element must be a String.
     */
    public void setTModelKeyStrings(Vector tModelKeyStrings) {
        this.tModelKeyStrings = tModelKeyStrings;
    }
}

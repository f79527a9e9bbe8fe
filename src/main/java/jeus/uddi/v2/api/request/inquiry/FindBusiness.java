/*
 * Maps a find_business request between the generated FindBusinessType and plain Java fields:
 * optional qualifiers, a Vector of Name wrappers, identifier, category and tModel bags, discovery
 * URLs and a limit. The Element and Object constructors copy each present part in through
 * construct. getMarshallingObject builds a fresh FindBusinessType, stamping generic as 2.0,
 * copying each set part and dropping names without a value; getMarshallingJAXBElement wraps that
 * result in the root element. Since no part is required, only nested parts can make marshalling
 * throw.
 */
package jeus.uddi.v2.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.CategoryBag;
import jeus.uddi.v2.datatype.DiscoveryURLs;
import jeus.uddi.v2.datatype.FindQualifiers;
import jeus.uddi.v2.datatype.IdentifierBag;
import jeus.uddi.v2.datatype.Name;
import jeus.uddi.v2.datatype.TModelBag;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.FindBusinessType;

import org.w3c.dom.Element;

/**
 * The find_business message finds businesses by names, identifiers, categories, tModels and
 * discovery URLs. Every part is optional.<br/>
 * 
 * <b>Java Element</b> find_business.element, type: {@link FindBusinessType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="find_business"> <sequence> <element ref="findQualifiers" minOccurs="0"/>
 * <element ref="name" minOccurs="0" maxOccurs="unbounded"/> <element ref="identifierBag" minOccurs="0"/> <element ref="categoryBag"
 * minOccurs="0"/> <element ref="tModelBag" minOccurs="0"/> <element ref="discoveryURLs" minOccurs="0"/> </sequence> <attribute
 * name="generic" type="string" use="required"/> <attribute name="maxRows" type="int" use="optional"/> </complexType> </xmp></blockquote>
 * 
 * @see FindBusinessType
 */
public class FindBusiness extends AbstractRegistryObject {
    private FindQualifiers findQualifiers;
    /**
     * Name objects. A Name without a value is left out when marshalling.
     */
    private Vector nameVector = new Vector();
    private IdentifierBag identifierBag;
    private CategoryBag categoryBag;
    private TModelBag tModelBag;
    private DiscoveryURLs discoveryURLs;
    /**
     * Null means no limit attribute; it stays boxed so that an absent limit differs from 0 in the
     * XML.
     */
    private Integer maxRows;

    public FindBusiness() {
    }

    public FindBusiness(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public FindBusiness(Object object) {
        construct(object);
    }

    /**
     * Every bound name is wrapped, even one without a value; marshalling drops those again, so a
     * round trip can shed them.
     */
    private void construct(Object object) {
        FindBusinessType findBusiness = (FindBusinessType) object;
        if (findBusiness.getFindQualifiers() != null) {
            setFindQualifiers(new FindQualifiers(findBusiness.getFindQualifiers()));
        }
        List list = findBusiness.getName();
        for (int i = 0; i < list.size(); i++) {
            nameVector.add(new Name(list.get(i)));
        }
        if (findBusiness.getIdentifierBag() != null) {
            setIdentifierBag(new IdentifierBag(findBusiness.getIdentifierBag()));
        }
        if (findBusiness.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(findBusiness.getCategoryBag()));
        }
        if (findBusiness.getTModelBag() != null) {
            setTModelBag(new TModelBag(findBusiness.getTModelBag()));
        }
        if (findBusiness.getDiscoveryURLs() != null) {
            setDiscoveryURLs(new DiscoveryURLs(findBusiness.getDiscoveryURLs()));
        }
        // Assigned directly so that an absent attribute stays null, which the int setter could not
        // express.
        maxRows = findBusiness.getMaxRows();
    }

    @Override
    public FindBusinessType getMarshallingObject() throws BindException {
        FindBusinessType findBusiness = getObjectFactory().createFindBusinessType();

        // generic is a required attribute; this v2 class always sends 2.0.
        findBusiness.setGeneric("2.0");
        if (findQualifiers != null) {
            findBusiness.setFindQualifiers(findQualifiers.getMarshallingObject());
        }
        // A null nameVector, possible through setNameVector(null), skips the names instead of
        // failing.
        if (nameVector != null) {
            List list = findBusiness.getName();
            for (int i = 0; i < nameVector.size(); i++) {
                Name name = (Name) nameVector.get(i);
                // For example, a Vector of [Name "Shop", null, Name with a null value] marshals
                // only the "Shop" name. An element that is not a Name throws ClassCastException at
                // the cast above.
                if (name != null && name.getValue() != null) {
                    list.add(name.getMarshallingObject());
                }
            }
        }
        // Each bag and the discovery URLs are emitted only when set; with nothing set, the message
        // carries just generic and still marshals.
        if (identifierBag != null) {
            findBusiness.setIdentifierBag(identifierBag.getMarshallingObject());
        }
        if (categoryBag != null) {
            findBusiness.setCategoryBag(categoryBag.getMarshallingObject());
        }
        if (tModelBag != null) {
            findBusiness.setTModelBag(tModelBag.getMarshallingObject());
        }
        if (discoveryURLs != null) {
            findBusiness.setDiscoveryURLs(discoveryURLs.getMarshallingObject());
        }
        // Null passes straight through, leaving the attribute out.
        findBusiness.setMaxRows(maxRows);
        return findBusiness;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        // Marshals afresh on each call, so later changes to the fields show up in the result.
        return getObjectFactory().createFindBusiness(getMarshallingObject());
    }

    public FindQualifiers getFindQualifiers() {
        return findQualifiers;
    }

    public void setFindQualifiers(FindQualifiers findQualifiers) {
        this.findQualifiers = findQualifiers;
    }

    /**
     * Recreates the vector if it was set to null.
     */
    public void addName(Name name) {
        // Null names are accepted here and dropped at marshalling.
        if (nameVector == null)
            nameVector = new Vector();
        nameVector.add(name);
    }

    /**
     * Returns the live Vector, so edits made through it change the next marshalled message.
     */
    public Vector getNameVector() {
        return nameVector;
    }

    /**
     * Stored by reference; every element must be a Name.
     */
    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
    }

    public IdentifierBag getIdentifierBag() {
        return identifierBag;
    }

    public void setIdentifierBag(IdentifierBag identifierBag) {
        this.identifierBag = identifierBag;
    }

    public CategoryBag getCategoryBag() {
        return categoryBag;
    }

    public void setCategoryBag(CategoryBag categoryBag) {
        this.categoryBag = categoryBag;
    }

    public TModelBag getTModelBag() {
        return tModelBag;
    }

    public void setTModelBag(TModelBag tModelBag) {
        this.tModelBag = tModelBag;
    }

    public DiscoveryURLs getDiscoveryURLs() {
        return discoveryURLs;
    }

    public void setDiscoveryURLs(DiscoveryURLs discoveryURLs) {
        this.discoveryURLs = discoveryURLs;
    }

    /**
     * Returns 0 when no limit is set.
     */
    public int getMaxRows() {
        // An explicit setMaxRows(0) also gives 0, so this getter cannot tell that case from an
        // unset limit.
        return maxRows == null ? 0 : maxRows.intValue();
    }

    public void setMaxRows(int maxRows) {
        // After this call the attribute is always sent.
        this.maxRows = Integer.valueOf(maxRows);
    }
}

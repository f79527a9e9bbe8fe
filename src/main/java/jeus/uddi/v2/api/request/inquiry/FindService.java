/*
 * Holds the parts of a UDDI v2 find_service request and converts them to and from the JAXB
 * FindServiceType. An instance is filled through its setters, or by construct from a
 * FindServiceType, either passed in or read from an element through getUnmarshalledObject.
 * getMarshallingObject builds a new FindServiceType from the current fields, and
 * getMarshallingJAXBElement wraps it as the find_service element that toXML writes. Each nested
 * part (qualifiers, names, category bag, tModel bag) converts itself through its own constructor
 * and getMarshallingObject.
 */
package jeus.uddi.v2.api.request.inquiry;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.CategoryBag;
import jeus.uddi.v2.datatype.FindQualifiers;
import jeus.uddi.v2.datatype.Name;
import jeus.uddi.v2.datatype.TModelBag;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.FindServiceType;

import org.w3c.dom.Element;

/**
 * The find_service message finds services, of one business or of all when businessKey is null,
 * by names, categories and tModels. Every part is optional.<br/>
 * 
 * <b>Java Element</b> find_service.element, type: {@link FindServiceType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="find_service"> <sequence> <element ref="findQualifiers" minOccurs="0"/>
 * <element ref="name" minOccurs="0" maxOccurs="unbounded"/> <element ref="categoryBag" minOccurs="0"/> <element ref="tModelBag"
 * minOccurs="0"/> </sequence> <attribute name="generic" type="string" use="required"/> <attribute name="maxRows" type="int"
 * use="optional"/> <attribute name="businessKey" type="businessKey" use="optional"/> </complexType> </xmp></blockquote>
 * 
 * @see FindServiceType
 */
public class FindService extends AbstractRegistryObject {
    private String businessKey;
    private FindQualifiers findQualifiers;
    /**
     * Name objects. A Name without a value is left out when marshalling.
     */
    private Vector nameVector = new Vector();
    private CategoryBag categoryBag;
    private TModelBag tModelBag;
    /**
     * Kept as an Integer so that null can stand for no maxRows attribute.
     */
    private Integer maxRows;

    public FindService() {
    }

    public FindService(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public FindService(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // The cast throws ClassCastException when the element or object holds another message
        // type.
        FindServiceType findService = (FindServiceType) object;
        setBusinessKey(findService.getBusinessKey());
        if (findService.getFindQualifiers() != null) {
            setFindQualifiers(new FindQualifiers(findService.getFindQualifiers()));
        }
        // Each JAXB name is wrapped in a Name and appended to the vector, which is still empty for
        // a newly constructed object.
        List list = findService.getName();
        for (int i = 0; i < list.size(); i++) {
            nameVector.add(new Name(list.get(i)));
        }
        if (findService.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(findService.getCategoryBag()));
        }
        if (findService.getTModelBag() != null) {
            setTModelBag(new TModelBag(findService.getTModelBag()));
        }
        // Copied as is, so a request read without maxRows keeps null and writes no maxRows
        // attribute back out.
        maxRows = findService.getMaxRows();
    }

    @Override
    public FindServiceType getMarshallingObject() throws BindException {
        FindServiceType findService = getObjectFactory().createFindServiceType();

        // generic is a required attribute, so it is written as "2.0" whatever value was read in.
        findService.setGeneric("2.0");
        findService.setBusinessKey(businessKey);
        if (findQualifiers != null) {
            findService.setFindQualifiers(findQualifiers.getMarshallingObject());
        }
        // The vector can be null after setNameVector(null). Null entries and Names without a value
        // are skipped, so [Name "A", null, a Name with no value] writes a single name element.
        if (nameVector != null) {
            List list = findService.getName();
            for (int i = 0; i < nameVector.size(); i++) {
                Name name = (Name) nameVector.get(i);
                if (name != null && name.getValue() != null) {
                    list.add(name.getMarshallingObject());
                }
            }
        }
        if (categoryBag != null) {
            findService.setCategoryBag(categoryBag.getMarshallingObject());
        }
        if (tModelBag != null) {
            findService.setTModelBag(tModelBag.getMarshallingObject());
        }
        // A null maxRows leaves the optional attribute unset.
        findService.setMaxRows(maxRows);
        return findService;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createFindService(getMarshallingObject());
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public FindQualifiers getFindQualifiers() {
        return findQualifiers;
    }

    public void setFindQualifiers(FindQualifiers findQualifiers) {
        this.findQualifiers = findQualifiers;
    }

    public void addName(Name name) {
        // Recreates the vector when setNameVector(null) has cleared it, so adding after that call
        // still works.
        if (nameVector == null)
            nameVector = new Vector();
        nameVector.add(name);
    }

    public Vector getNameVector() {
        return nameVector;
    }

    /**
     * Stored by reference; every element must be a Name.
     */
    public void setNameVector(Vector nameVector) {
        this.nameVector = nameVector;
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

    /**
     * Returns 0 when no limit is set.
     */
    public int getMaxRows() {
        return maxRows == null ? 0 : maxRows.intValue();
    }

    public void setMaxRows(int maxRows) {
        // Any call, including one with 0, sets the attribute. getMaxRows returns 0 both for that
        // and for no limit, so the two cases cannot be told apart through the getter.
        this.maxRows = Integer.valueOf(maxRows);
    }
}

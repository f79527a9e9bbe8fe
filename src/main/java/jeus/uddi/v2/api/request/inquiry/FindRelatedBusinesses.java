/*
 * Maps a find_relatedBusinesses request between the generated FindRelatedBusinessesType and plain
 * Java fields: optional qualifiers, the required businessKey, an optional keyedReference and a
 * limit. The Element and Object constructors copy each part in through construct.
 * getMarshallingObject builds a fresh binding object with generic set to 2.0, throwing
 * BindException when businessKey is missing; getMarshallingJAXBElement wraps that result in the
 * root element.
 */
package jeus.uddi.v2.api.request.inquiry;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.FindQualifiers;
import jeus.uddi.v2.datatype.KeyedReference;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.FindRelatedBusinessesType;

import org.w3c.dom.Element;

/**
 * The find_relatedBusinesses message finds the businesses related to one business by completed
 * publisher assertions, optionally only those of the relationship a keyedReference names.<br/>
 * 
 * <b>Java Element</b> find_relatedBusinesses.element, type: {@link FindRelatedBusinessesType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="find_relatedBusinesses"> <sequence> <element ref="findQualifiers"
 * minOccurs="0"/> <element ref="businessKey"/> <element ref="keyedReference" minOccurs="0"/> </sequence> <attribute name="generic"
 * type="string" use="required"/> <attribute name="maxRows" type="int" use="optional"/> </complexType> </xmp></blockquote>
 * 
 * @see FindRelatedBusinessesType
 */
public class FindRelatedBusinesses extends AbstractRegistryObject {
    private FindQualifiers findQualifiers;
    /**
     * Required only at marshalling; the constructors and the setter may leave it null.
     */
    private String businessKey; /* required */
    private KeyedReference keyedReference;
    /**
     * Null means no limit attribute; it stays boxed so that an absent limit differs from 0.
     */
    private Integer maxRows;

    public FindRelatedBusinesses() {
    }

    public FindRelatedBusinesses(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public FindRelatedBusinesses(Object object) {
        construct(object);
    }

    /**
     * businessKey is copied as it is, null included, so an incomplete message still constructs and
     * fails only when marshalled.
     */
    private void construct(Object object) {
        FindRelatedBusinessesType find = (FindRelatedBusinessesType) object;
        if (find.getFindQualifiers() != null) {
            setFindQualifiers(new FindQualifiers(find.getFindQualifiers()));
        }
        setBusinessKey(find.getBusinessKey());
        if (find.getKeyedReference() != null) {
            setKeyedReference(new KeyedReference(find.getKeyedReference()));
        }
        // Assigned directly so that an absent attribute stays null, which the int setter could not
        // express.
        maxRows = find.getMaxRows();
    }

    @Override
    public FindRelatedBusinessesType getMarshallingObject() throws BindException {
        FindRelatedBusinessesType find = getObjectFactory().createFindRelatedBusinessesType();

        // generic is a required attribute; this v2 class always sends 2.0.
        find.setGeneric("2.0");
        if (findQualifiers != null) {
            find.setFindQualifiers(findQualifiers.getMarshallingObject());
        }
        // Checked after findQualifiers has been marshalled, so a BindException from findQualifiers
        // surfaces before this one.
        if (businessKey == null) {
            throw new BindException("The element 'businessKey' is a required field.: 'businessKey' must not be null.");
        }
        find.setBusinessKey(businessKey);
        // The keyedReference is optional; leaving it null omits the element from the message.
        if (keyedReference != null) {
            find.setKeyedReference(keyedReference.getMarshallingObject());
        }
        // Null passes straight through, leaving the attribute out.
        find.setMaxRows(maxRows);
        return find;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createFindRelatedBusinesses(getMarshallingObject());
    }

    public FindQualifiers getFindQualifiers() {
        return findQualifiers;
    }

    public void setFindQualifiers(FindQualifiers findQualifiers) {
        this.findQualifiers = findQualifiers;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public KeyedReference getKeyedReference() {
        return keyedReference;
    }

    public void setKeyedReference(KeyedReference keyedReference) {
        this.keyedReference = keyedReference;
    }

    /**
     * Returns 0 when no limit is set.
     */
    public int getMaxRows() {
        // An explicit setMaxRows(0) also returns 0, so this getter cannot tell that case from an
        // unset limit.
        return maxRows == null ? 0 : maxRows.intValue();
    }

    public void setMaxRows(int maxRows) {
        // After this call the attribute is always sent; for example, setMaxRows(5) marshals
        // maxRows as 5.
        this.maxRows = Integer.valueOf(maxRows);
    }
}

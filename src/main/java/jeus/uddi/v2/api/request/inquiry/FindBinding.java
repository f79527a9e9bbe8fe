/*
 * Maps a find_binding request between the generated FindBindingType and plain Java fields. The
 * Element and Object constructors copy each part in through construct. getMarshallingObject builds
 * a fresh FindBindingType, stamping generic as 2.0 and throwing BindException when serviceKey or
 * tModelBag is missing; getMarshallingJAXBElement wraps that result in the root element. maxRows
 * passes through unchanged in both directions.
 */
package jeus.uddi.v2.api.request.inquiry;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.FindQualifiers;
import jeus.uddi.v2.datatype.TModelBag;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.FindBindingType;

import org.w3c.dom.Element;

/**
 * The find_binding message finds the bindingTemplates of a service that refer to all the tModels
 * of a tModelBag.<br/>
 * 
 * <b>Java Element</b> find_binding.element, type: {@link FindBindingType}<br/>
 * <b>XML structure</b> <blockquote><xmp> <complexType name="find_binding"> <sequence> <element ref="findQualifiers" minOccurs="0"/>
 * <element ref="tModelBag"/> </sequence> <attribute name="generic" type="string" use="required"/> <attribute name="maxRows"
 * type="int" use="optional"/> <attribute name="serviceKey" type="serviceKey" use="required"/> </complexType> </xmp></blockquote>
 * 
 * @see FindBindingType
 */
public class FindBinding extends AbstractRegistryObject {
    private FindQualifiers findQualifiers; /* optional */
    private TModelBag tModelBag; /* required */
    private String serviceKey; /* required */
    /**
     * Null leaves the maxRows attribute out.
     */
    private Integer maxRows; /* optional */

    public FindBinding() {
    }

    public FindBinding(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public FindBinding(Object object) {
        construct(object);
    }

    /**
     * Parts absent from the bound object are left null rather than defaulted. serviceKey is copied
     * even when null, so an incomplete message still constructs and fails only at marshalling.
     */
    private void construct(Object object) {
        FindBindingType findBinding = (FindBindingType) object;
        if (findBinding.getFindQualifiers() != null) {
            setFindQualifiers(new FindQualifiers(findBinding.getFindQualifiers()));
        }
        if (findBinding.getTModelBag() != null) {
            setTModelBag(new TModelBag(findBinding.getTModelBag()));
        }
        setServiceKey(findBinding.getServiceKey());
        // Assigned directly rather than through setMaxRows, whose int parameter could not carry
        // the null of an absent attribute.
        maxRows = findBinding.getMaxRows();
    }

    @Override
    public FindBindingType getMarshallingObject() throws BindException {
        FindBindingType findBinding = getObjectFactory().createFindBindingType();

        // generic is a required attribute; this v2 class always sends 2.0, whatever value a parsed
        // message held.
        findBinding.setGeneric("2.0");
        // serviceKey is checked first, so when both required parts are missing the error names
        // serviceKey.
        if (serviceKey == null) {
            throw new BindException("The attribute 'serviceKey' is a required field.: 'serviceKey' must not be null.");
        }
        findBinding.setServiceKey(serviceKey);
        // findQualifiers is marshalled before the tModelBag check, so any BindException it throws
        // surfaces first.
        if (findQualifiers != null) {
            findBinding.setFindQualifiers(findQualifiers.getMarshallingObject());
        }
        if (tModelBag == null) {
            throw new BindException("The element 'tModelBag' is a required field.: 'tModelBag' must not be null.");
        }
        findBinding.setTModelBag(tModelBag.getMarshallingObject());
        findBinding.setMaxRows(maxRows);
        return findBinding;
    }

    @Override
    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createFindBinding(getMarshallingObject());
    }

    public FindQualifiers getFindQualifiers() {
        return findQualifiers;
    }

    public void setFindQualifiers(FindQualifiers findQualifiers) {
        this.findQualifiers = findQualifiers;
    }

    public TModelBag getTModelBag() {
        return tModelBag;
    }

    public void setTModelBag(TModelBag tModelBag) {
        this.tModelBag = tModelBag;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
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
        // After this call the attribute is always sent; for example, setMaxRows(10) marshals
        // maxRows as 10.
        this.maxRows = Integer.valueOf(maxRows);
    }
}

/*
 * Pairs one BusinessEntity with a list of extension elements and moves them between the bound
 * BusinessEntityExtType and this object. Reading wraps the bound businessEntity, if present, and
 * takes the extension items unchanged. Writing requires a businessEntity, marshals it, and appends
 * the same extension objects to the new bound list.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.business.BusinessEntity;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.BusinessEntityExtType;

import org.w3c.dom.Element;

/**
 * Entry of get_businessDetailExt: a BusinessEntity and the registry's extension elements (other
 * namespaces), which are kept as read.
 */
public class BusinessEntityExt extends AbstractRegistryObject {
    private BusinessEntity businessEntity;
    /**
     * Has no setter, so callers add or remove extensions through the Vector that
     * getExtensionVector returns.
     */
    private Vector extensionVector = new Vector();

    public BusinessEntityExt() {
    }

    public BusinessEntityExt(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BusinessEntityExt(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        BusinessEntityExtType _ext = (BusinessEntityExtType) obj;
        // A missing businessEntity leaves the field null. Such an object can be read but not
        // written back, because getMarshallingObject throws.
        if (_ext.getBusinessEntity() != null) {
            setBusinessEntity(new BusinessEntity(_ext.getBusinessEntity()));
        }
        // The extension items are added as they are, without wrapping, so this Vector and the
        // bound list refer to the same objects.
        this.extensionVector.addAll(_ext.getAny());
    }

    public BusinessEntityExtType getMarshallingObject() throws BindException {
        BusinessEntityExtType _ext = getObjectFactory().createBusinessEntityExtType();
        if (this.businessEntity == null) {
            throw new BindException("The element 'businessEntity' is a required field.: 'businessEntity' must not be null.");
        }
        _ext.setBusinessEntity(this.businessEntity.getMarshallingObject());
        if (this.extensionVector != null) {
            List list = _ext.getAny();
            // Adds object references only. An extension changed later through this Vector is the
            // same object the bound result holds.
            list.addAll(this.extensionVector);
        }
        return _ext;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessEntityExt(getMarshallingObject());
    }

    public BusinessEntity getBusinessEntity() {
        return this.businessEntity;
    }

    public void setBusinessEntity(BusinessEntity businessEntity) {
        this.businessEntity = businessEntity;
    }

    /**
     * The extension elements (DOM Elements or JAXB objects), in document order.
     */
    public Vector getExtensionVector() {
        return this.extensionVector;
    }
}

/*
 * Converts a registered-info answer between its bound XML type and a plain object holding an
 * operator, a truncated flag kept as text, and optional BusinessInfos and TModelInfos. The Element
 * constructor unmarshals first, and the Object constructor expects an already bound
 * RegisteredInfoType. Both copy the fields through construct and wrap the two lists only when they
 * are present. getMarshallingObject rebuilds the bound type, and getMarshallingJAXBElement wraps
 * that result as the named element for writing.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.RegisteredInfoType;

import org.w3c.dom.Element;

/**
 * Response to get_registeredInfo: the businesses and tModels the publisher has registered.
 */
public class RegisteredInfo extends AbstractRegistryObject {
    /**
     * Required on output: getMarshallingObject throws BindException while this is null.
     */
    private String operator;
    /**
     * Kept as the raw text from the XML and not parsed; null is passed through as is.
     */
    private String truncated;
    private BusinessInfos businessInfos;
    private TModelInfos tModelInfos;

    public RegisteredInfo() {
    }

    public RegisteredInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public RegisteredInfo(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        // Any other object type fails here with ClassCastException.
        RegisteredInfoType _info = (RegisteredInfoType) obj;
        setOperator(_info.getOperator());
        setTruncated(_info.getTruncated());
        // An absent list leaves the field null rather than holding an empty wrapper.
        if (_info.getBusinessInfos() != null) {
            setBusinessInfos(new BusinessInfos(_info.getBusinessInfos()));
        }
        if (_info.getTModelInfos() != null) {
            setTModelInfos(new TModelInfos(_info.getTModelInfos()));
        }
    }

    public RegisteredInfoType getMarshallingObject() throws BindException {
        RegisteredInfoType _info = getObjectFactory().createRegisteredInfoType();
        // The version attribute is set to 2.0 on every marshalled answer, whichever constructor
        // built the object.
        _info.setGeneric("2.0");
        // Checked before either list is marshalled, so a missing operator fails without touching
        // the nested objects.
        if (this.operator == null) {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        _info.setOperator(this.operator);
        _info.setTruncated(this.truncated);
        // Both lists are required; an unset one is written empty.
        _info.setBusinessInfos(this.businessInfos == null ? getObjectFactory().createBusinessInfosType()
                        : this.businessInfos.getMarshallingObject());
        _info.setTModelInfos(this.tModelInfos == null ? getObjectFactory().createTModelInfosType()
                        : this.tModelInfos.getMarshallingObject());
        return _info;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createRegisteredInfo(getMarshallingObject());
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTruncated() {
        return this.truncated;
    }

    public void setTruncated(String truncated) {
        this.truncated = truncated;
    }

    public BusinessInfos getBusinessInfos() {
        return this.businessInfos;
    }

    public void setBusinessInfos(BusinessInfos businessInfos) {
        this.businessInfos = businessInfos;
    }

    public TModelInfos getTModelInfos() {
        return this.tModelInfos;
    }

    public void setTModelInfos(TModelInfos tModelInfos) {
        this.tModelInfos = tModelInfos;
    }
}

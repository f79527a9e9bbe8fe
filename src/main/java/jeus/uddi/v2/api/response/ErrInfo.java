/*
 * Holds an error code and its text and converts them to and from the bound ErrInfoType. Writing
 * requires errCode, while value may be null.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.ErrInfoType;

import org.w3c.dom.Element;

/**
 * The error code (such as E_unknownUser) and text of a result.
 */
public class ErrInfo extends AbstractRegistryObject {
    private String errCode;
    private String value;

    public ErrInfo() {
    }

    /**
     * Neither argument is checked here. A null errCode only fails when the object is marshalled.
     */
    public ErrInfo(String errCode, String value) {
        setErrCode(errCode);
        setValue(value);
    }

    public ErrInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public ErrInfo(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        ErrInfoType _errInfo = (ErrInfoType) obj;
        setErrCode(_errInfo.getErrCode());
        setValue(_errInfo.getValue());
    }

    public ErrInfoType getMarshallingObject() throws BindException {
        ErrInfoType _errInfo = getObjectFactory().createErrInfoType();
        // errCode is the only required value. The text is copied in the next steps even when it is
        // null.
        if (this.errCode == null) {
            throw new BindException("The attribute 'errCode' is a required field.: 'errCode' must not be null.");
        }
        _errInfo.setErrCode(this.errCode);
        // The text may be null, and it is written unchanged.
        _errInfo.setValue(this.value);
        return _errInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createErrInfo(getMarshallingObject());
    }

    public String getErrCode() {
        return this.errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

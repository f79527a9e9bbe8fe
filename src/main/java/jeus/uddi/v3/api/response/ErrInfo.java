/*
 * Holds the error code and text of one result, and moves them between plain strings and an
 * ErrInfoType. Both reading paths and the two-argument constructor go through the same setters, so
 * every way of building an ErrInfo fills the fields alike.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.ErrInfoType;

import org.w3c.dom.Element;

/**
 * The error code (such as E_success or E_invalidKeyPassed) and text of a result.
 *
 * @see ErrInfoType
 */
public class ErrInfo extends AbstractRegistryObject {
    private String errCode;
    private String value;

    public ErrInfo() {
    }

    public ErrInfo(String errCode, String value) {
        setErrCode(errCode);
        setValue(value);
    }

    /**
     * The element is unmarshalled by the inherited getUnmarshalledObject. The result must be an
     * ErrInfoType, or the cast in construct throws ClassCastException.
     */
    public ErrInfo(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public ErrInfo(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        ErrInfoType errInfo = (ErrInfoType) object;
        setErrCode(errInfo.getErrCode());
        setValue(errInfo.getValue());
    }

    /**
     * Only errCode is checked, and a null text is written as it is. A null errCode throws
     * BindException before any setter runs, so an ErrInfo built with the no-argument constructor
     * cannot be marshalled until setErrCode is called.
     */
    public ErrInfoType getMarshallingObject() throws BindException {
        ErrInfoType errInfo = getObjectFactory().createErrInfoType();
        if (errCode == null) {
            throw new BindException("The attribute 'errCode' is a required field.: 'errCode' must not be null.");
        }
        errInfo.setErrCode(errCode);
        errInfo.setValue(value);
        return errInfo;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createErrInfo(getMarshallingObject());
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Maps one disposition result between its bound XML type and an errno, a keyType and an optional
 * ErrInfo. The constructors either take values directly or copy them from an unmarshalled
 * ResultType. getMarshallingObject copies them back with no required-field checks.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.ResultType;

import org.w3c.dom.Element;

/**
 * One result of a dispositionReport: errno (0 for success), an optional keyType and an optional
 * ErrInfo.
 */
public class Result extends AbstractRegistryObject {
    /**
     * A plain int, so an object built with the no-argument constructor reports 0 until errno is
     * set.
     */
    private int errno;
    private String keyType;
    private ErrInfo errInfo;

    public Result() {
    }

    /**
     * keyType stays null here and must be set separately when needed.
     */
    public Result(int errno, ErrInfo errInfo) {
        setErrno(errno);
        setErrInfo(errInfo);
    }

    public Result(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Result(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        ResultType _result = (ResultType) obj;
        setErrno(_result.getErrno());
        setKeyType(_result.getKeyType());
        if (_result.getErrInfo() != null) {
            setErrInfo(new ErrInfo(_result.getErrInfo()));
        }
    }

    public ResultType getMarshallingObject() throws BindException {
        ResultType _result = getObjectFactory().createResultType();
        _result.setErrno(this.errno);
        _result.setKeyType(this.keyType);
        // A null ErrInfo leaves the bound field unset instead of writing an empty one.
        if (this.errInfo != null) {
            _result.setErrInfo(this.errInfo.getMarshallingObject());
        }
        return _result;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createResult(getMarshallingObject());
    }

    public int getErrno() {
        return this.errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getKeyType() {
        return this.keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public ErrInfo getErrInfo() {
        return this.errInfo;
    }

    public void setErrInfo(ErrInfo errInfo) {
        this.errInfo = errInfo;
    }
}

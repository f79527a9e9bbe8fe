/*
 * Converts one result entry between its JAXB binding object and this registry-side form. The
 * Element and Object constructors both go through construct, which copies errno and keyType and
 * wraps any error info. getMarshallingObject builds a fresh binding object from the fields, and
 * getMarshallingJAXBElement wraps that as a result element.
 */
package jeus.uddi.v3.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.ResultType;

import org.w3c.dom.Element;

/**
 * One result of a dispositionReport: errno (0 for success), an optional keyType and an optional
 * ErrInfo.
 *
 * @see ResultType
 */
public class Result extends AbstractRegistryObject {
    private int errno;
    private String keyType;
    private ErrInfo errInfo;

    public Result() {
    }

    /**
     * keyType stays null here; set it afterwards if the result needs one.
     */
    public Result(int errno, ErrInfo errInfo) {
        setErrno(errno);
        setErrInfo(errInfo);
    }

    public Result(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Result(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        ResultType result = (ResultType) object;
        setErrno(result.getErrno());
        setKeyType(result.getKeyType());
        // A missing errInfo leaves the field null, and getMarshallingObject then omits it too, so
        // an absent element survives a read and write.
        if (result.getErrInfo() != null) {
            setErrInfo(new ErrInfo(result.getErrInfo()));
        }
    }

    public ResultType getMarshallingObject() throws BindException {
        ResultType result = getObjectFactory().createResultType();
        result.setErrno(errno);
        result.setKeyType(keyType);
        if (errInfo != null) {
            result.setErrInfo(errInfo.getMarshallingObject());
        }
        return result;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createResult(getMarshallingObject());
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public ErrInfo getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(ErrInfo errInfo) {
        this.errInfo = errInfo;
    }
}

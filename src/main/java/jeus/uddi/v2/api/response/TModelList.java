/*
 * Represents a tModel list response: an operator, a truncated flag kept as text and an optional
 * TModelInfos, mapped to and from TModelListType. Reading copies the bound fields and wraps the
 * nested infos. Writing fixes generic at 2.0, requires operator, passes truncated through and
 * hands the infos to TModelInfos.getMarshallingObject.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.TModelListType;

import org.w3c.dom.Element;

public class TModelList extends AbstractRegistryObject {
    private String operator;
    private String truncated;
    private TModelInfos tModelInfos;

    public TModelList() {
    }

    /**
     * Truncated stays null here unless setTruncated is called later, and it is passed to the
     * binding object as null.
     */
    public TModelList(String operator, TModelInfos tModelInfos) {
        setOperator(operator);
        setTModelInfos(tModelInfos);
    }

    public TModelList(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public TModelList(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        TModelListType _tModelList = (TModelListType) obj;

        setOperator(_tModelList.getOperator());
        setTruncated(_tModelList.getTruncated());
        // Absent infos leave tModelInfos null, and getMarshallingObject then never sets infos on
        // the output.
        if (_tModelList.getTModelInfos() != null)
            setTModelInfos(new TModelInfos(_tModelList.getTModelInfos()));
    }

    public TModelListType getMarshallingObject() throws BindException {
        TModelListType _tModelList = getObjectFactory().createTModelListType();
        _tModelList.setGeneric("2.0");

        // Generic is already set, but a null operator still throws BindException and no object is
        // returned.
        if (this.operator != null) {
            _tModelList.setOperator(this.operator);
        } else {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }

        _tModelList.setTruncated(this.truncated);

        // Any BindException from the nested infos, such as a TModelInfo with no key, propagates
        // out of this call.
        if (this.tModelInfos != null) {
            _tModelList.setTModelInfos(this.tModelInfos.getMarshallingObject());
        }
        return _tModelList;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelList(getMarshallingObject());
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

    /**
     * Only the exact text "true" counts; for example setTruncated(true) stores "true" and reads
     * back true, while a read value of "1" reads back false.
     */
    public boolean getTruncatedBoolean() {
        return "true".equals(this.truncated);
    }

    public void setTruncated(String truncated) {
        this.truncated = truncated;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = Boolean.toString(truncated);
    }

    public TModelInfos getTModelInfos() {
        return this.tModelInfos;
    }

    public void setTModelInfos(TModelInfos infos) {
        this.tModelInfos = infos;
    }
}

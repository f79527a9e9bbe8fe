/*
 * Represents a tModel detail response: an operator, a truncated flag kept as text and an ordered
 * list of TModel objects, converted to and from TModelDetailType. construct copies operator and
 * truncated and wraps each bound tModel in a TModel. getMarshallingObject stamps generic 2.0,
 * requires operator and marshals each TModel in vector order. The tModels sit directly in this
 * object, with no separate infos wrapper.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.tmodel.TModel;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.TModelDetailType;

import org.w3c.dom.Element;

public class TModelDetail extends AbstractRegistryObject {
    private String operator;
    private String truncated;
    /**
     * Starts empty; getTModelVector returns this same Vector, so changes made by callers alter
     * what is marshalled, and every element must be a TModel because marshalling casts it.
     */
    private Vector tModelVector = new Vector();

    public TModelDetail() {
    }

    /**
     * Only the operator is set; truncated stays null and the tModel list stays empty until filled
     * through getTModelVector or setTModelVector.
     */
    public TModelDetail(String operator) {
        setOperator(operator);
    }

    public TModelDetail(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public TModelDetail(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        TModelDetailType _tModelDetail = (TModelDetailType) obj;
        setOperator(_tModelDetail.getOperator());
        setTruncated(_tModelDetail.getTruncated());
        List tModelTypes = _tModelDetail.getTModel();
        // Vector에 추가
        for (int i = 0; i < tModelTypes.size(); i++) {
            this.tModelVector.add(new TModel(tModelTypes.get(i)));
        }
    }

    public TModelDetailType getMarshallingObject() throws BindException {

        TModelDetailType _tModelDetail = getObjectFactory().createTModelDetailType();
        _tModelDetail.setGeneric("2.0");

        // A missing operator fails the whole conversion with BindException even when tModels are
        // present.
        if (this.operator != null) {
            _tModelDetail.setOperator(this.operator);
        } else {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        _tModelDetail.setTruncated(this.truncated);

        // A null vector gives a detail with no tModels; a BindException from any TModel stops the
        // loop and nothing is returned.
        if (this.tModelVector != null) {
            List list = _tModelDetail.getTModel();
            list.clear();
            for (int i = 0; i < this.tModelVector.size(); i++) {
                TModel tModel = (TModel) this.tModelVector.get(i);
                list.add(tModel.getMarshallingObject());
            }
        }
        return _tModelDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelDetail(getMarshallingObject());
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
     * Exact text match: "true" gives true, while "True", "false" or null give false.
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

    public Vector getTModelVector() {
        return this.tModelVector;
    }

    public void setTModelVector(Vector tModelList) {
        this.tModelVector = tModelList;
    }
}

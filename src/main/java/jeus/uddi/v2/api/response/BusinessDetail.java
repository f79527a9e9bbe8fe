/*
 * Converts a business-detail response between its bound form, BusinessDetailType, and an editable
 * object. Each constructor that takes an Element or a bound object copies operator and truncated,
 * then wraps each bound entry as a BusinessEntity. getMarshallingObject goes the other way: it
 * builds a new bound object, checks operator and asks every entry for its own bound form.
 * getMarshallingJAXBElement wraps that result as the root element. The Vector is the only
 * collection shared by both directions, and it holds raw objects that are cast to BusinessEntity
 * when written.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.business.BusinessEntity;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.BusinessDetailType;

import org.w3c.dom.Element;

/**
 * Response holding the operator, the truncated flag as text and the BusinessEntity entries (get_businessDetail, save_business).
 */
public class BusinessDetail extends AbstractRegistryObject {
    private String operator;
    private String truncated;
    /**
     * Starts empty rather than null because construct appends to it directly. A response read with
     * no entries leaves it empty.
     */
    private Vector businessEntityVector = new Vector();

    public BusinessDetail() {
    }

    /**
     * The Element goes through the inherited getUnmarshalledObject. If the result is not a
     * BusinessDetailType, construct throws ClassCastException.
     */
    public BusinessDetail(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public BusinessDetail(Object obj) {
        construct(obj);
    }

    /**
     * Each bound entry becomes a BusinessEntity, in list order.
     */
    private void construct(Object obj) {
        BusinessDetailType _businessDetail = (BusinessDetailType) obj;
        setOperator(_businessDetail.getOperator());
        setTruncated(_businessDetail.getTruncated());
        List types = _businessDetail.getBusinessEntity();
        for (int i = 0; i < types.size(); i++) {
            this.businessEntityVector.add(new BusinessEntity(types.get(i)));
        }
    }

    public BusinessDetailType getMarshallingObject() throws BindException {
        BusinessDetailType _businessDetail = getObjectFactory().createBusinessDetailType();
        // generic is always written as "2.0".
        _businessDetail.setGeneric("2.0");
        // operator is required. Null throws BindException before any entry is marshalled.
        if (this.operator != null) {
            _businessDetail.setOperator(this.operator);
        } else {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        _businessDetail.setTruncated(this.truncated);
        // Null only after setBusinessEntityVector(null). An empty Vector also writes no entries,
        // since this class has no at-least-once check.
        if (this.businessEntityVector != null) {
            List list = _businessDetail.getBusinessEntity();
            list.clear();
            for (int i = 0; i < this.businessEntityVector.size(); i++) {
                // An entry that is not a BusinessEntity throws ClassCastException. A BindException
                // from any entry ends the whole call, and no partial result is returned.
                list.add(((BusinessEntity) this.businessEntityVector.get(i)).getMarshallingObject());
            }
        }
        return _businessDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        // Builds the bound object first, so the same BindExceptions reach the caller here.
        return getObjectFactory().createBusinessDetail(getMarshallingObject());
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
     * Only the exact text "true" gives true.
     */
    public boolean getTruncatedBoolean() {
        return "true".equals(this.truncated);
    }

    public void setTruncated(String truncated) {
        this.truncated = truncated;
    }

    public Vector getBusinessEntityVector() {
        return this.businessEntityVector;
    }

    /**
     * Keeps the caller's Vector itself. Entries must be BusinessEntity.
     */
    public void setBusinessEntityVector(Vector businessEntityVector) {
        this.businessEntityVector = businessEntityVector;
    }
}

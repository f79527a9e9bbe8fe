/*
 * Holds a UDDI v2 businessList response: the operator, the truncated flag kept as text, and an
 * optional BusinessInfos. construct copies these from a bound BusinessListType.
 * getMarshallingObject writes them back with generic "2.0", requires an operator and leaves out
 * businessInfos when it is null.
 */
package jeus.uddi.v2.api.response;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.BusinessListType;

import org.w3c.dom.Element;

/**
 * Response holding the operator, the truncated flag as text and the BusinessInfos found
 * (find_business).
 */
public class BusinessList extends AbstractRegistryObject {
    private String operator;
    /**
     * Kept as the bound text; getTruncatedBoolean reads it as true only for exactly "true".
     */
    private String truncated;
    private BusinessInfos businessInfos;

    public BusinessList() {
    }

    public BusinessList(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public BusinessList(Object obj) {
        construct(obj);
    }

    /**
     * businessInfos stays null when the bound object has none, so getBusinessInfos can return null.
     */
    private void construct(Object obj) {
        BusinessListType _businessList = (BusinessListType) obj;

        // Operator and truncated are copied even when null; a null operator makes later
        // marshalling fail.
        setOperator(_businessList.getOperator());
        setTruncated(_businessList.getTruncated());
        if (_businessList.getBusinessInfos() != null)
            setBusinessInfos(new BusinessInfos(_businessList.getBusinessInfos()));
    }

    public BusinessListType getMarshallingObject() throws BindException {
        BusinessListType _businessList = getObjectFactory().createBusinessListType();
        _businessList.setGeneric("2.0");
        // The operator attribute is required: without one no businessList is built.
        if (this.operator != null) {
            _businessList.setOperator(this.operator);
        } else {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        // Written as is, including null or any text, since the String setter does no check.
        _businessList.setTruncated(this.truncated);
        if (this.businessInfos != null) {
            _businessList.setBusinessInfos(this.businessInfos.getMarshallingObject());
        }
        return _businessList;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBusinessList(getMarshallingObject());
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
     * For example "true" gives true, while "TRUE", "1" or null give false.
     */
    public boolean getTruncatedBoolean() {
        return "true".equals(this.truncated);
    }

    public void setTruncated(String truncated) {
        this.truncated = truncated;
    }

    /**
     * Stores "true" or "false" through Boolean.toString.
     */
    public void setTruncated(boolean truncated) {
        this.truncated = Boolean.toString(truncated);
    }

    public BusinessInfos getBusinessInfos() {
        return this.businessInfos;
    }

    public void setBusinessInfos(BusinessInfos infos) {
        this.businessInfos = infos;
    }
}

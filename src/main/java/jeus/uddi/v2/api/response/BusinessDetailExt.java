/*
 * Converts an extended business-detail response between its bound form, BusinessDetailExtType, and
 * an editable object. Reading copies operator and truncated and wraps each bound entry as a
 * BusinessEntityExt. Writing builds a new bound object and applies two required-value checks in
 * order: operator must be set, then at least one entry must exist. After that, each entry's own
 * getMarshallingObject supplies its bound form. The Vector is the state shared by both directions,
 * and it is cast per entry when written.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.BusinessDetailExtType;

import org.w3c.dom.Element;

/**
 * Response holding the operator, the truncated flag as text and the BusinessEntityExt entries (get_businessDetailExt).
 */
public class BusinessDetailExt extends AbstractRegistryObject {
    private String operator;
    private String truncated;
    /**
     * Starts empty so construct can append. Marshalling rejects it while it is still empty.
     */
    private Vector businessEntityExtVector = new Vector();

    public BusinessDetailExt() {
    }

    /**
     * The Element is unmarshalled by the inherited getUnmarshalledObject and must yield a
     * BusinessDetailExtType, or the cast in construct fails.
     */
    public BusinessDetailExt(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public BusinessDetailExt(Object obj) {
        construct(obj);
    }

    /**
     * Each bound entry becomes a BusinessEntityExt, in list order.
     */
    private void construct(Object obj) {
        BusinessDetailExtType _businessDetailExt = (BusinessDetailExtType) obj;
        setOperator(_businessDetailExt.getOperator());
        setTruncated(_businessDetailExt.getTruncated());
        List types = _businessDetailExt.getBusinessEntityExt();
        for (int i = 0; i < types.size(); i++) {
            this.businessEntityExtVector.add(new BusinessEntityExt(types.get(i)));
        }
    }

    public BusinessDetailExtType getMarshallingObject() throws BindException {
        BusinessDetailExtType _businessDetailExt = getObjectFactory().createBusinessDetailExtType();
        // generic is always written as "2.0".
        _businessDetailExt.setGeneric("2.0");
        // operator is required. Null throws BindException before any entry is marshalled.
        if (this.operator != null) {
            _businessDetailExt.setOperator(this.operator);
        } else {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        _businessDetailExt.setTruncated(this.truncated);
        // Checked after operator, so a missing operator is reported first. For example, a new
        // BusinessDetailExt() with only the operator set throws here until one BusinessEntityExt
        // has been added through the getter's Vector.
        if (this.businessEntityExtVector == null || this.businessEntityExtVector.isEmpty()) {
            throw new BindException("The element 'businessEntityExt' must appear at least once.");
        }
        if (this.businessEntityExtVector != null) {
            List list = _businessDetailExt.getBusinessEntityExt();
            list.clear();
            for (int i = 0; i < this.businessEntityExtVector.size(); i++) {
                // Entries must be BusinessEntityExt, or ClassCastException is thrown. Any entry
                // without a businessEntity throws BindException, which aborts the whole response.
                list.add(((BusinessEntityExt) this.businessEntityExtVector.get(i)).getMarshallingObject());
            }
        }
        return _businessDetailExt;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        // Any BindException from building the bound object passes straight through.
        return getObjectFactory().createBusinessDetailExt(getMarshallingObject());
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

    public Vector getBusinessEntityExtVector() {
        return this.businessEntityExtVector;
    }

    /**
     * Keeps the caller's Vector itself. Entries must be BusinessEntityExt.
     */
    public void setBusinessEntityExtVector(Vector businessEntityExtVector) {
        this.businessEntityExtVector = businessEntityExtVector;
    }
}

/*
 * Converts a bindingDetail response between its JAXB-bound BindingDetailType and this object. The
 * object holds the operator, the truncated text and a Vector of BindingTemplate. Both constructors
 * run construct, which copies the attributes and wraps each bound template. getMarshallingObject
 * checks the operator and then marshals the templates in vector order. getMarshallingJAXBElement
 * wraps the result as the root element.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.binding.BindingTemplate;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.BindingDetailType;

import org.w3c.dom.Element;

/**
 * Response holding the operator, the truncated flag as text and the BindingTemplate entries (get_bindingDetail, find_binding, save_binding).
 */
public class BindingDetail extends AbstractRegistryObject {
    private String operator;
    /**
     * Copied verbatim in both directions, so null or any text passes through. getTruncatedBoolean
     * reads it as a flag.
     */
    private String truncated;
    private Vector bindingTemplateVector = new Vector();

    public BindingDetail() {
    }

    public BindingDetail(Element base) throws BindException {
        // Throws BindException if unmarshalling fails. A result that is not a BindingDetailType
        // fails the cast in construct.
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public BindingDetail(Object obj) {
        construct(obj);
    }

    /**
     * Each bound entry becomes a BindingTemplate, in list order.
     */
    private void construct(Object obj) {
        // Appends to the existing vector. The operator and truncated values are copied even when
        // null.
        BindingDetailType _bindingDetail = (BindingDetailType) obj;
        setOperator(_bindingDetail.getOperator());
        setTruncated(_bindingDetail.getTruncated());
        List types = _bindingDetail.getBindingTemplate();
        for (int i = 0; i < types.size(); i++) {
            this.bindingTemplateVector.add(new BindingTemplate(types.get(i)));
        }
    }

    public BindingDetailType getMarshallingObject() throws BindException {
        BindingDetailType _bindingDetail = getObjectFactory().createBindingDetailType();
        // generic is always written as "2.0".
        _bindingDetail.setGeneric("2.0");
        // operator is required. Null throws BindException before any entry is marshalled.
        if (this.operator != null) {
            _bindingDetail.setOperator(this.operator);
        } else {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        // Not validated. A null here is set on the bound object as is.
        _bindingDetail.setTruncated(this.truncated);
        if (this.bindingTemplateVector != null) {
            List list = _bindingDetail.getBindingTemplate();
            list.clear();
            // A non-BindingTemplate entry throws ClassCastException, and a template's own
            // BindException aborts the whole response.
            for (int i = 0; i < this.bindingTemplateVector.size(); i++) {
                list.add(((BindingTemplate) this.bindingTemplateVector.get(i)).getMarshallingObject());
            }
        }
        return _bindingDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBindingDetail(getMarshallingObject());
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
        // Calling equals on the literal makes a null value give false instead of throwing. "True"
        // or "1" also give false.
        return "true".equals(this.truncated);
    }

    public void setTruncated(String truncated) {
        this.truncated = truncated;
    }

    /**
     * Returns the live vector. Adding to it changes the next marshal.
     */
    public Vector getBindingTemplateVector() {
        return this.bindingTemplateVector;
    }

    /**
     * Keeps the caller's Vector itself. Entries must be BindingTemplate.
     */
    public void setBindingTemplateVector(Vector bindingTemplateVector) {
        this.bindingTemplateVector = bindingTemplateVector;
    }
}

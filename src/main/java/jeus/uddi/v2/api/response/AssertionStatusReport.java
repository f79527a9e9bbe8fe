/*
 * Converts an assertionStatusReport between its JAXB-bound AssertionStatusReportType and this
 * object, which holds an operator and a Vector of AssertionStatusItem. construct wraps each bound
 * item in order. getMarshallingObject requires the operator and marshals each item, so one invalid
 * item aborts the whole report.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.AssertionStatusReportType;

import org.w3c.dom.Element;

/**
 * Response to get_assertionStatusReport: the operator and one AssertionStatusItem per assertion
 * that involves the publisher's businesses.
 */
public class AssertionStatusReport extends AbstractRegistryObject {
    private String operator;
    /**
     * Entries must be AssertionStatusItem, or marshalling throws ClassCastException. An empty or
     * null vector yields a report with no items.
     */
    private Vector assertionStatusItemVector = new Vector();

    public AssertionStatusReport() {
    }

    public AssertionStatusReport(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AssertionStatusReport(Object obj) {
        construct(obj);
    }

    /**
     * Appends to the current vector rather than replacing it. The operator is copied even when
     * null.
     */
    private void construct(Object obj) {
        AssertionStatusReportType _report = (AssertionStatusReportType) obj;
        setOperator(_report.getOperator());
        List items = _report.getAssertionStatusItem();
        for (int i = 0; i < items.size(); i++) {
            this.assertionStatusItemVector.add(new AssertionStatusItem(items.get(i)));
        }
    }

    /**
     * Sets generic to "2.0" and checks the operator before any item is marshalled. Items keep
     * vector order.
     */
    public AssertionStatusReportType getMarshallingObject() throws BindException {
        AssertionStatusReportType _report = getObjectFactory().createAssertionStatusReportType();
        _report.setGeneric("2.0");
        if (this.operator == null) {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        _report.setOperator(this.operator);
        if (this.assertionStatusItemVector != null) {
            List list = _report.getAssertionStatusItem();
            for (int i = 0; i < this.assertionStatusItemVector.size(); i++) {
                list.add(((AssertionStatusItem) this.assertionStatusItemVector.get(i)).getMarshallingObject());
            }
        }
        return _report;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAssertionStatusReport(getMarshallingObject());
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Vector getAssertionStatusItemVector() {
        return this.assertionStatusItemVector;
    }

    /**
     * Keeps the caller's Vector itself, null included.
     */
    public void setAssertionStatusItemVector(Vector assertionStatusItemVector) {
        this.assertionStatusItemVector = assertionStatusItemVector;
    }
}

/*
 * Converts a disposition report between the bound DispositionReportType and this object. Reading
 * copies operator and truncated and wraps each bound result as a Result. Writing always sets
 * generic to "2.0", requires operator, copies truncated unchecked, and requires at least one
 * Result before marshalling each one in order. addResult, getResult and the Vector accessors share
 * the one resultVector that both directions use.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.DispositionReportType;

import org.w3c.dom.Element;

/**
 * Response of the calls that return no structure (delete_xx, add_/delete_publisherAssertions,
 * discard_authToken, validate_values): the operator and the Result entries. A successful call
 * has one result with errno 0; error reports reach the client as UDDIException instead.
 */
public class DispositionReport extends AbstractRegistryObject {
    private String operator;
    private String truncated;
    /**
     * Starts empty so construct and addResult can append. Marshalling rejects it while it is still
     * empty.
     */
    private Vector resultVector = new Vector();

    public DispositionReport() {
    }

    public DispositionReport(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public DispositionReport(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        DispositionReportType _dispositionReport = (DispositionReportType) obj;
        setOperator(_dispositionReport.getOperator());
        setTruncated(_dispositionReport.getTruncated());
        List results = _dispositionReport.getResult();
        for (int i = 0; i < results.size(); i++) {
            this.resultVector.add(new Result(results.get(i)));
        }
    }

    public DispositionReportType getMarshallingObject() throws BindException {
        DispositionReportType _dispositionReport = getObjectFactory().createDispositionReportType();
        // Written as "2.0" whatever generic value was read in.
        _dispositionReport.setGeneric("2.0");
        if (this.operator == null) {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        _dispositionReport.setOperator(this.operator);
        _dispositionReport.setTruncated(this.truncated);
        // Checked after operator, so a missing operator is reported first. A new report needs one
        // addResult call before it can be marshalled.
        if (this.resultVector == null || this.resultVector.isEmpty()) {
            throw new BindException("The element 'result' must appear at least once.");
        }
        List list = _dispositionReport.getResult();
        for (int i = 0; i < this.resultVector.size(); i++) {
            // Entries must be Result objects, or ClassCastException is thrown. The first failing
            // entry aborts the whole report.
            list.add(((Result) this.resultVector.get(i)).getMarshallingObject());
        }
        return _dispositionReport;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDispositionReport(getMarshallingObject());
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

    public void setTruncated(String truncated) {
        this.truncated = truncated;
    }

    /**
     * Recreates the Vector if setResultVector(null) cleared it, so results can still be added.
     */
    public void addResult(Result result) {
        if (this.resultVector == null) {
            this.resultVector = new Vector();
        }
        this.resultVector.add(result);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when the index is out of range, and
     * NullPointerException after setResultVector(null).
     */
    public Result getResult(int index) {
        return (Result) this.resultVector.get(index);
    }

    public Vector getResultVector() {
        return this.resultVector;
    }

    /**
     * Keeps the caller's Vector itself, so later changes to it show up on marshalling.
     */
    public void setResultVector(Vector resultVector) {
        this.resultVector = resultVector;
    }
}

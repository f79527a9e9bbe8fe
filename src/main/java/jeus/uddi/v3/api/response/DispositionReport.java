package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DispositionReportType;

import org.w3c.dom.Element;

/**
 * Response of the calls that return no structure (delete_xx, add_/delete_publisherAssertions,
 * discard_authToken, validate_values): the Result entries. A successful call has one result with
 * errno 0 (E_success); error reports reach the client as UDDIException instead.
 * <br>
 * UDDI v3 registries may answer these calls with an empty SOAP Body; the client then has no
 * element, and DispositionReport(null) stands for that success.
 *
 * @see DispositionReportType
 */
public class DispositionReport extends AbstractRegistryObject {
    /** errno of a successful call. */
    public static final int E_SUCCESS = 0;

    private Vector resultVector = new Vector();
    private Boolean truncated;

    public DispositionReport() {
    }

    /**
     * Reads a dispositionReport element; null (an empty answer) gives the success report, one
     * result with errno 0 and errCode E_success.
     */
    public DispositionReport(Element base) throws BindException {
        if (base == null) {
            addResult(new Result(E_SUCCESS, new ErrInfo("E_success", "")));
        } else {
            construct(getUnmarshalledObject(base));
        }
    }

    public DispositionReport(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        DispositionReportType dispositionReport = (DispositionReportType) object;
        List results = dispositionReport.getResult();
        for (int i = 0; i < results.size(); i++) {
            resultVector.add(new Result(results.get(i)));
        }
        truncated = dispositionReport.isTruncated();
    }

    public DispositionReportType getMarshallingObject() throws BindException {
        DispositionReportType dispositionReport = getObjectFactory().createDispositionReportType();
        if (resultVector == null || resultVector.isEmpty()) {
            throw new BindException("The element 'result' must appear at least once.");
        }
        List list = dispositionReport.getResult();
        for (int i = 0; i < resultVector.size(); i++) {
            list.add(((Result) resultVector.get(i)).getMarshallingObject());
        }
        dispositionReport.setTruncated(truncated);
        return dispositionReport;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createDispositionReport(getMarshallingObject());
    }

    public void addResult(Result result) {
        if (resultVector == null) {
            resultVector = new Vector();
        }
        resultVector.add(result);
    }

    public Result getResult(int index) {
        return (Result) resultVector.get(index);
    }

    public Vector getResultVector() {
        return resultVector;
    }

    public void setResultVector(Vector resultVector) {
        this.resultVector = resultVector;
    }

    /**
     * False when the attribute is absent.
     */
    public boolean isTruncated() {
        return truncated != null && truncated.booleanValue();
    }

    public void setTruncated(boolean truncated) {
        this.truncated = Boolean.valueOf(truncated);
    }
}

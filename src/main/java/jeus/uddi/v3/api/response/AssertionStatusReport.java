/*
 * Wraps a report of assertion status items, converting between AssertionStatusReportType and a
 * vector of AssertionStatusItem. construct wraps each bound item in order, and
 * getMarshallingObject marshals each one back. The report has no minimum count, so an empty or
 * null vector yields an empty report. The first item that fails its own required-field checks
 * aborts the whole report.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.AssertionStatusReportType;

import org.w3c.dom.Element;

/**
 * Response of get_assertionStatusReport: one AssertionStatusItem per assertion involving the
 * publisher's businesses; empty when there is none.
 *
 * @see AssertionStatusReportType
 */
public class AssertionStatusReport extends AbstractRegistryObject {
    /**
     * Elements must be AssertionStatusItem, because marshalling casts each one.
     */
    private Vector assertionStatusItemVector = new Vector();

    public AssertionStatusReport() {
    }

    public AssertionStatusReport(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public AssertionStatusReport(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        AssertionStatusReportType report = (AssertionStatusReportType) object;
        List list = report.getAssertionStatusItem();
        for (int i = 0; i < list.size(); i++)
            assertionStatusItemVector.add(new AssertionStatusItem(list.get(i)));
    }

    public AssertionStatusReportType getMarshallingObject() throws BindException {
        AssertionStatusReportType report = getObjectFactory().createAssertionStatusReportType();
        // A null vector, possible through the setter, is skipped and gives an empty report rather
        // than an error.
        if (assertionStatusItemVector != null) {
            List list = report.getAssertionStatusItem();
            for (int i = 0; i < assertionStatusItemVector.size(); i++)
                list.add(((AssertionStatusItem) assertionStatusItemVector.get(i)).getMarshallingObject());
        }
        return report;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createAssertionStatusReport(getMarshallingObject());
    }

    /**
     * Throws NullPointerException when the vector was set to null, and
     * ArrayIndexOutOfBoundsException for an index outside 0 to size() - 1.
     */
    public AssertionStatusItem getAssertionStatusItem(int index) {
        return (AssertionStatusItem) assertionStatusItemVector.get(index);
    }

    public Vector getAssertionStatusItemVector() {
        return assertionStatusItemVector;
    }

    public void setAssertionStatusItemVector(Vector assertionStatusItemVector) {
        this.assertionStatusItemVector = assertionStatusItemVector;
    }

    /**
     * Counts a null vector as zero items, matching how marshalling treats it.
     */
    public int size() {
        return assertionStatusItemVector == null ? 0 : assertionStatusItemVector.size();
    }
}

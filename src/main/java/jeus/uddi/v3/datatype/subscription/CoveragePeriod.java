/*
 * Carries the two optional calendar bounds of a coverage period between this object and a
 * CoveragePeriodType made by the subscription object factory. construct copies both bounds in,
 * getMarshallingObject copies them out, and neither checks presence or order, so null bounds pass
 * through unchanged.
 */
package jeus.uddi.v3.datatype.subscription;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.subscription.CoveragePeriodType;

import org.w3c.dom.Element;

/**
 * The time period get_subscriptionResults asks for: changes made from startPoint up to endPoint.
 * Both are optional; the registry reads a missing start as "since the subscription began" and a
 * missing end as "now".
 *
 * @see CoveragePeriodType
 */
public class CoveragePeriod extends AbstractRegistryObject {
    /**
     * Stored by reference; the setter does not copy the mutable calendar, so later changes to the
     * caller's instance show through.
     */
    private XMLGregorianCalendar startPoint;
    private XMLGregorianCalendar endPoint;

    public CoveragePeriod() {
    }

    /**
     * No check that startPoint precedes endPoint; either may be null.
     */
    public CoveragePeriod(XMLGregorianCalendar startPoint, XMLGregorianCalendar endPoint) {
        setStartPoint(startPoint);
        setEndPoint(endPoint);
    }

    public CoveragePeriod(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public CoveragePeriod(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        CoveragePeriodType coveragePeriod = (CoveragePeriodType) object;
        setStartPoint(coveragePeriod.getStartPoint());
        setEndPoint(coveragePeriod.getEndPoint());
    }

    /**
     * Uses the subscription object factory, not the datatype one, because this type lives in the
     * subscription schema.
     */
    public CoveragePeriodType getMarshallingObject() throws BindException {
        CoveragePeriodType coveragePeriod = getSubscriptionObjectFactory().createCoveragePeriodType();
        coveragePeriod.setStartPoint(startPoint);
        coveragePeriod.setEndPoint(endPoint);
        return coveragePeriod;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getSubscriptionObjectFactory().createCoveragePeriod(getMarshallingObject());
    }

    public XMLGregorianCalendar getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(XMLGregorianCalendar startPoint) {
        this.startPoint = startPoint;
    }

    public XMLGregorianCalendar getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(XMLGregorianCalendar endPoint) {
        this.endPoint = endPoint;
    }
}

/*
 * Converts a service-detail answer between its bound XML type and an operator, a truncated text
 * and a Vector of BusinessService wrappers. The constructors taking an Element or an already bound
 * ServiceDetailType copy the two strings and wrap each bound service. getMarshallingObject
 * reverses this, writing every Vector entry through that entry's own marshalling.
 * getMarshallingJAXBElement wraps the result as the named element.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.service.BusinessService;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.ServiceDetailType;

import org.w3c.dom.Element;

/**
 * Response holding the operator, the truncated flag as text and the BusinessService entries (get_serviceDetail, save_service).
 */
public class ServiceDetail extends AbstractRegistryObject {
    private String operator;
    private String truncated;
    /**
     * Starts empty. setBusinessServiceVector may replace it with null, which marshals as no
     * services.
     */
    private Vector businessServiceVector = new Vector();

    public ServiceDetail() {
    }

    public ServiceDetail(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public ServiceDetail(Object obj) {
        construct(obj);
    }

    /**
     * Each bound entry becomes a BusinessService, in list order.
     */
    private void construct(Object obj) {
        // Any other object type throws ClassCastException.
        ServiceDetailType _serviceDetail = (ServiceDetailType) obj;
        setOperator(_serviceDetail.getOperator());
        setTruncated(_serviceDetail.getTruncated());
        List types = _serviceDetail.getBusinessService();
        for (int i = 0; i < types.size(); i++) {
            // Entries are appended to the existing Vector.
            this.businessServiceVector.add(new BusinessService(types.get(i)));
        }
    }

    public ServiceDetailType getMarshallingObject() throws BindException {
        ServiceDetailType _serviceDetail = getObjectFactory().createServiceDetailType();
        // generic is always written as "2.0".
        _serviceDetail.setGeneric("2.0");
        // operator is required. Null throws BindException before any entry is marshalled.
        if (this.operator != null) {
            _serviceDetail.setOperator(this.operator);
        } else {
            throw new BindException("The attribute 'operator' is a required field.: 'operator' must not be null.");
        }
        // truncated is copied as text and may be null.
        _serviceDetail.setTruncated(this.truncated);
        if (this.businessServiceVector != null) {
            List list = _serviceDetail.getBusinessService();
            // Clearing the live list makes the output hold exactly the Vector's entries, in Vector
            // order.
            list.clear();
            for (int i = 0; i < this.businessServiceVector.size(); i++) {
                // An entry that is not a BusinessService throws ClassCastException, and a
                // BindException from any entry aborts the whole answer.
                list.add(((BusinessService) this.businessServiceVector.get(i)).getMarshallingObject());
            }
        }
        return _serviceDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createServiceDetail(getMarshallingObject());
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
        // Calling equals on the literal keeps a null flag from throwing. For example, null, "TRUE"
        // and "1" all give false.
        return "true".equals(this.truncated);
    }

    public void setTruncated(String truncated) {
        this.truncated = truncated;
    }

    public Vector getBusinessServiceVector() {
        return this.businessServiceVector;
    }

    /**
     * Keeps the caller's Vector itself. Entries must be BusinessService.
     */
    public void setBusinessServiceVector(Vector businessServiceVector) {
        this.businessServiceVector = businessServiceVector;
    }
}

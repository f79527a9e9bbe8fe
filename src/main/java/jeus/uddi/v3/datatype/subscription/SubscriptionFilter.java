/*
 * Wraps the single request a subscription watches, converting between a bound
 * SubscriptionFilterType, which has one field per allowed request type, and one query object.
 * construct picks the first non-null request field and wraps it in the matching request class;
 * getMarshallingObject does the reverse by testing the query's class and setting the matching
 * field. The query is typed as AbstractRegistryObject, so its kind is checked only when
 * marshalling.
 */
package jeus.uddi.v3.datatype.subscription;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.api.request.inquiry.FindBinding;
import jeus.uddi.v3.api.request.inquiry.FindBusiness;
import jeus.uddi.v3.api.request.inquiry.FindRelatedBusinesses;
import jeus.uddi.v3.api.request.inquiry.FindService;
import jeus.uddi.v3.api.request.inquiry.FindTModel;
import jeus.uddi.v3.api.request.inquiry.GetBindingDetail;
import jeus.uddi.v3.api.request.inquiry.GetBusinessDetail;
import jeus.uddi.v3.api.request.inquiry.GetServiceDetail;
import jeus.uddi.v3.api.request.inquiry.GetTModelDetail;
import jeus.uddi.v3.api.request.publication.GetAssertionStatusReport;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.subscription.SubscriptionFilterType;

import org.w3c.dom.Element;

/**
 * What a subscription watches: exactly one inquiry (find_binding, find_business,
 * find_relatedBusinesses, find_service, find_tModel, get_bindingDetail, get_businessDetail,
 * get_serviceDetail, get_tModelDetail) or get_assertionStatusReport request. The registry reports
 * the entities that request would return and that changed.
 *
 * @see SubscriptionFilterType
 */
public class SubscriptionFilter extends AbstractRegistryObject {
    /**
     * One of the request types above; any other object fails marshalling.
     */
    private AbstractRegistryObject query;

    /**
     * Leaves query null; marshalling throws until setQuery supplies a request.
     */
    public SubscriptionFilter() {
    }

    /**
     * Any AbstractRegistryObject is accepted here; an unsupported type is reported only by
     * getMarshallingObject.
     */
    public SubscriptionFilter(AbstractRegistryObject query) {
        setQuery(query);
    }

    public SubscriptionFilter(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public SubscriptionFilter(Object object) {
        construct(object);
    }

    /**
     * The first request present becomes the query.
     */
    private void construct(Object object) {
        // The checks run in a fixed order, so when the bound filter carries several requests the
        // earliest in this chain wins and the rest are dropped. When none is set the query stays
        // null and a later marshal throws.
        SubscriptionFilterType filter = (SubscriptionFilterType) object;
        if (filter.getFindBinding() != null) {
            setQuery(new FindBinding(filter.getFindBinding()));
        } else if (filter.getFindBusiness() != null) {
            setQuery(new FindBusiness(filter.getFindBusiness()));
        } else if (filter.getFindRelatedBusinesses() != null) {
            setQuery(new FindRelatedBusinesses(filter.getFindRelatedBusinesses()));
        } else if (filter.getFindService() != null) {
            setQuery(new FindService(filter.getFindService()));
        } else if (filter.getFindTModel() != null) {
            setQuery(new FindTModel(filter.getFindTModel()));
        } else if (filter.getGetBindingDetail() != null) {
            setQuery(new GetBindingDetail(filter.getGetBindingDetail()));
        } else if (filter.getGetBusinessDetail() != null) {
            setQuery(new GetBusinessDetail(filter.getGetBusinessDetail()));
        } else if (filter.getGetServiceDetail() != null) {
            setQuery(new GetServiceDetail(filter.getGetServiceDetail()));
        } else if (filter.getGetTModelDetail() != null) {
            setQuery(new GetTModelDetail(filter.getGetTModelDetail()));
        } else if (filter.getGetAssertionStatusReport() != null) {
            setQuery(new GetAssertionStatusReport(filter.getGetAssertionStatusReport()));
        }
    }

    public SubscriptionFilterType getMarshallingObject() throws BindException {
        SubscriptionFilterType filter = getSubscriptionObjectFactory().createSubscriptionFilterType();
        // Tested before the type chain so a missing query gets its own message.
        if (query == null) {
            throw new BindException("The subscriptionFilter must hold one inquiry or get_assertionStatusReport request.");
        }
        // Each branch casts to the matching request class, calls its getMarshallingObject and sets
        // only the matching field, so the result carries exactly one request; that request's
        // BindException propagates.
        if (query instanceof FindBinding) {
            filter.setFindBinding(((FindBinding) query).getMarshallingObject());
        } else if (query instanceof FindBusiness) {
            filter.setFindBusiness(((FindBusiness) query).getMarshallingObject());
        } else if (query instanceof FindRelatedBusinesses) {
            filter.setFindRelatedBusinesses(((FindRelatedBusinesses) query).getMarshallingObject());
        } else if (query instanceof FindService) {
            filter.setFindService(((FindService) query).getMarshallingObject());
        } else if (query instanceof FindTModel) {
            filter.setFindTModel(((FindTModel) query).getMarshallingObject());
        } else if (query instanceof GetBindingDetail) {
            filter.setGetBindingDetail(((GetBindingDetail) query).getMarshallingObject());
        } else if (query instanceof GetBusinessDetail) {
            filter.setGetBusinessDetail(((GetBusinessDetail) query).getMarshallingObject());
        } else if (query instanceof GetServiceDetail) {
            filter.setGetServiceDetail(((GetServiceDetail) query).getMarshallingObject());
        } else if (query instanceof GetTModelDetail) {
            filter.setGetTModelDetail(((GetTModelDetail) query).getMarshallingObject());
        } else if (query instanceof GetAssertionStatusReport) {
            filter.setGetAssertionStatusReport(((GetAssertionStatusReport) query).getMarshallingObject());
        } else {
            throw new BindException("A subscriptionFilter cannot hold " + query.getClass().getName() + ".");
        }
        return filter;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getSubscriptionObjectFactory().createSubscriptionFilter(getMarshallingObject());
    }

    public AbstractRegistryObject getQuery() {
        return query;
    }

    /**
     * Stores the object without checking its type.
     */
    public void setQuery(AbstractRegistryObject query) {
        this.query = query;
    }
}

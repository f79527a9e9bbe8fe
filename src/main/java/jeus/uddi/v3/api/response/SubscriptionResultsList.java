/*
 * Converts a subscription results response between its JAXB binding type and this object.
 * construct copies the chunk token and wraps the coverage period and subscription when present. It
 * picks at most one filter answer by testing the binding getters in a fixed order, collects every
 * key bag in order and keeps the unavailable flag. getMarshallingObject reverses this: it requires
 * coveragePeriod and subscription, maps results back by its runtime class, and writes the key bags
 * and the flag. Both directions use the subscription object factory rather than the general one.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.subscription.CoveragePeriod;
import jeus.uddi.v3.datatype.subscription.KeyBag;
import jeus.uddi.v3.datatype.subscription.Subscription;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.subscription.SubscriptionResultsListType;

import org.w3c.dom.Element;

/**
 * Response of get_subscriptionResults (urn:uddi-org:sub_v3): the subscription, the period
 * covered, and what changed in it. The changes are either the answer of the subscription's
 * filter request (a BindingDetail, BusinessDetail, ServiceDetail, TModelDetail, BusinessList,
 * RelatedBusinessesList, ServiceList, TModelList or AssertionStatusReport; null when nothing
 * changed) or, for a brief subscription and for deleted entities, KeyBag entries. A chunkToken
 * tells that more results follow; pass it to the next call.
 *
 * @see SubscriptionResultsListType
 */
public class SubscriptionResultsList extends AbstractRegistryObject {
    /**
     * Copied as is in both directions; null writes no chunk token.
     */
    private String chunkToken;
    private CoveragePeriod coveragePeriod;
    private Subscription subscription;
    /**
     * Holds one of the nine answer types or null; it is typed as the common base class so one
     * field can carry whichever answer the filter produced.
     */
    private AbstractRegistryObject results;
    /**
     * KeyBag objects in document order; they may sit alongside results, since construct and
     * marshalling handle the two independently.
     */
    private Vector keyBagVector = new Vector();
    /**
     * Null means the attribute was absent; marshalling passes it through and the getter reads it
     * as false.
     */
    private Boolean someResultsUnavailable;

    public SubscriptionResultsList() {
    }

    /**
     * Unmarshals base through the inherited helper, then reads the binding object exactly as the
     * Object constructor does.
     */
    public SubscriptionResultsList(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    /**
     * object must be a SubscriptionResultsListType; anything else fails the cast in construct with
     * ClassCastException.
     */
    public SubscriptionResultsList(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        SubscriptionResultsListType resultsList = (SubscriptionResultsListType) object;
        setChunkToken(resultsList.getChunkToken());
        if (resultsList.getCoveragePeriod() != null) {
            setCoveragePeriod(new CoveragePeriod(resultsList.getCoveragePeriod()));
        }
        if (resultsList.getSubscription() != null) {
            setSubscription(new Subscription(resultsList.getSubscription()));
        }
        // Only the first non-null answer in this order is kept. If a binding object carried both a
        // businessDetail and a serviceList, the serviceList would be dropped. With none set,
        // results stays null.
        if (resultsList.getBindingDetail() != null) {
            results = new BindingDetail(resultsList.getBindingDetail());
        } else if (resultsList.getBusinessDetail() != null) {
            results = new BusinessDetail(resultsList.getBusinessDetail());
        } else if (resultsList.getServiceDetail() != null) {
            results = new ServiceDetail(resultsList.getServiceDetail());
        } else if (resultsList.getTModelDetail() != null) {
            results = new TModelDetail(resultsList.getTModelDetail());
        } else if (resultsList.getBusinessList() != null) {
            results = new BusinessList(resultsList.getBusinessList());
        } else if (resultsList.getRelatedBusinessesList() != null) {
            results = new RelatedBusinessesList(resultsList.getRelatedBusinessesList());
        } else if (resultsList.getServiceList() != null) {
            results = new ServiceList(resultsList.getServiceList());
        } else if (resultsList.getTModelList() != null) {
            results = new TModelList(resultsList.getTModelList());
        } else if (resultsList.getAssertionStatusReport() != null) {
            results = new AssertionStatusReport(resultsList.getAssertionStatusReport());
        }
        List list = resultsList.getKeyBag();
        for (int i = 0; i < list.size(); i++)
            keyBagVector.add(new KeyBag(list.get(i)));
        someResultsUnavailable = resultsList.isSomeResultsUnavailable();
    }

    public SubscriptionResultsListType getMarshallingObject() throws BindException {
        SubscriptionResultsListType resultsList = getSubscriptionObjectFactory().createSubscriptionResultsListType();
        resultsList.setChunkToken(chunkToken);
        // Checked after the chunk token is set but before anything else, so a missing coverage
        // period is reported ahead of a missing subscription.
        if (coveragePeriod == null) {
            throw new BindException("The element 'coveragePeriod' is a required field.: 'coveragePeriod' must not be null.");
        }
        resultsList.setCoveragePeriod(coveragePeriod.getMarshallingObject());
        if (subscription == null) {
            throw new BindException("The element 'subscription' is a required field.: 'subscription' must not be null.");
        }
        resultsList.setSubscription(subscription.getMarshallingObject());
        // Tests run in the same order as in construct; through instanceof, a subclass of one of
        // these types matches the first test it passes.
        if (results instanceof BindingDetail) {
            resultsList.setBindingDetail(((BindingDetail) results).getMarshallingObject());
        } else if (results instanceof BusinessDetail) {
            resultsList.setBusinessDetail(((BusinessDetail) results).getMarshallingObject());
        } else if (results instanceof ServiceDetail) {
            resultsList.setServiceDetail(((ServiceDetail) results).getMarshallingObject());
        } else if (results instanceof TModelDetail) {
            resultsList.setTModelDetail(((TModelDetail) results).getMarshallingObject());
        } else if (results instanceof BusinessList) {
            resultsList.setBusinessList(((BusinessList) results).getMarshallingObject());
        } else if (results instanceof RelatedBusinessesList) {
            resultsList.setRelatedBusinessesList(((RelatedBusinessesList) results).getMarshallingObject());
        } else if (results instanceof ServiceList) {
            resultsList.setServiceList(((ServiceList) results).getMarshallingObject());
        } else if (results instanceof TModelList) {
            resultsList.setTModelList(((TModelList) results).getMarshallingObject());
        } else if (results instanceof AssertionStatusReport) {
            resultsList.setAssertionStatusReport(((AssertionStatusReport) results).getMarshallingObject());
        } else if (results != null) {
            throw new BindException("A subscriptionResultsList cannot hold " + results.getClass().getName() + ".");
        }
        // A null vector writes no key bags; it does not fail.
        if (keyBagVector != null) {
            List list = resultsList.getKeyBag();
            for (int i = 0; i < keyBagVector.size(); i++)
                list.add(((KeyBag) keyBagVector.get(i)).getMarshallingObject());
        }
        resultsList.setSomeResultsUnavailable(someResultsUnavailable);
        return resultsList;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getSubscriptionObjectFactory().createSubscriptionResultsList(getMarshallingObject());
    }

    public String getChunkToken() {
        return chunkToken;
    }

    public void setChunkToken(String chunkToken) {
        this.chunkToken = chunkToken;
    }

    public CoveragePeriod getCoveragePeriod() {
        return coveragePeriod;
    }

    public void setCoveragePeriod(CoveragePeriod coveragePeriod) {
        this.coveragePeriod = coveragePeriod;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * The answer of the filter request, of the class matching the filter, or null.
     */
    public AbstractRegistryObject getResults() {
        return results;
    }

    /**
     * No type check happens here; an unsupported class is rejected only when getMarshallingObject
     * runs.
     */
    public void setResults(AbstractRegistryObject results) {
        this.results = results;
    }

    public Vector getKeyBagVector() {
        return keyBagVector;
    }

    /**
     * Accepts null; marshalling then writes no key bags.
     */
    public void setKeyBagVector(Vector keyBagVector) {
        this.keyBagVector = keyBagVector;
    }

    /**
     * False when the attribute is absent.
     */
    public boolean isSomeResultsUnavailable() {
        return someResultsUnavailable != null && someResultsUnavailable.booleanValue();
    }

    public void setSomeResultsUnavailable(boolean someResultsUnavailable) {
        this.someResultsUnavailable = Boolean.valueOf(someResultsUnavailable);
    }
}

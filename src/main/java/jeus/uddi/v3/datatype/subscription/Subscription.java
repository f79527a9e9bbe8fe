/*
 * Converts a subscription between this object and a bound SubscriptionType. construct copies the
 * optional fields in and wraps the filter in a SubscriptionFilter; getMarshallingObject copies
 * them back out and marshals the filter through its own wrapper. maxEntities and brief are kept as
 * nullable wrappers so that a field that was absent stays absent on output, while their getters
 * report 0 and false for absence.
 */
package jeus.uddi.v3.datatype.subscription;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.subscription.SubscriptionType;

import org.w3c.dom.Element;

/**
 * A subscription: the filter of the entities watched and how the results are delivered. Every
 * part is optional in the schema; the registry requires the filter on a new subscription and
 * assigns the key when it is null. bindingKey and notificationInterval ask for asynchronous
 * notification to a subscriber listener; without them the results are fetched with
 * get_subscriptionResults. brief asks for keys only (keyBag) rather than full entities.
 *
 * @see SubscriptionType
 */
public class Subscription extends AbstractRegistryObject {
    private String subscriptionKey;
    private SubscriptionFilter subscriptionFilter;
    private String bindingKey;
    private Duration notificationInterval;
    /**
     * Null means the element is absent; the int setter can make it present but never absent again.
     */
    private Integer maxEntities;
    private XMLGregorianCalendar expiresAfter;
    private Boolean brief;

    public Subscription() {
    }

    public Subscription(SubscriptionFilter subscriptionFilter) {
        setSubscriptionFilter(subscriptionFilter);
    }

    public Subscription(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Subscription(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        SubscriptionType subscription = (SubscriptionType) object;
        setSubscriptionKey(subscription.getSubscriptionKey());
        // Only a present filter is wrapped; otherwise the field stays null and marshalling leaves
        // it out.
        if (subscription.getSubscriptionFilter() != null) {
            setSubscriptionFilter(new SubscriptionFilter(subscription.getSubscriptionFilter()));
        }
        setBindingKey(subscription.getBindingKey());
        setNotificationInterval(subscription.getNotificationInterval());
        // Assigned directly rather than through setMaxEntities, which takes an int and would turn
        // absence into a value.
        maxEntities = subscription.getMaxEntities();
        setExpiresAfter(subscription.getExpiresAfter());
        // Same for brief: a missing value stays null instead of becoming false.
        brief = subscription.isBrief();
    }

    /**
     * A null filter is written as absent; this method does not enforce the filter, and a
     * BindException from the filter's own marshalling propagates.
     */
    public SubscriptionType getMarshallingObject() throws BindException {
        SubscriptionType subscription = getSubscriptionObjectFactory().createSubscriptionType();
        subscription.setSubscriptionKey(subscriptionKey);
        if (subscriptionFilter != null) {
            subscription.setSubscriptionFilter(subscriptionFilter.getMarshallingObject());
        }
        subscription.setBindingKey(bindingKey);
        subscription.setNotificationInterval(notificationInterval);
        subscription.setMaxEntities(maxEntities);
        subscription.setExpiresAfter(expiresAfter);
        subscription.setBrief(brief);
        return subscription;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getSubscriptionObjectFactory().createSubscription(getMarshallingObject());
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    public SubscriptionFilter getSubscriptionFilter() {
        return subscriptionFilter;
    }

    public void setSubscriptionFilter(SubscriptionFilter subscriptionFilter) {
        this.subscriptionFilter = subscriptionFilter;
    }

    public String getBindingKey() {
        return bindingKey;
    }

    public void setBindingKey(String bindingKey) {
        this.bindingKey = bindingKey;
    }

    public Duration getNotificationInterval() {
        return notificationInterval;
    }

    public void setNotificationInterval(Duration notificationInterval) {
        this.notificationInterval = notificationInterval;
    }

    /**
     * Returns 0 when no limit is set.
     */
    public int getMaxEntities() {
        // Absent gives 0 and a stored 5 gives 5, so callers cannot tell an unset limit from an
        // explicit 0.
        return maxEntities == null ? 0 : maxEntities.intValue();
    }

    public void setMaxEntities(int maxEntities) {
        // Any value, 0 included, makes the element present in the marshalled output.
        this.maxEntities = Integer.valueOf(maxEntities);
    }

    public XMLGregorianCalendar getExpiresAfter() {
        return expiresAfter;
    }

    public void setExpiresAfter(XMLGregorianCalendar expiresAfter) {
        this.expiresAfter = expiresAfter;
    }

    /**
     * False when not set.
     */
    public boolean isBrief() {
        // Both null and an explicit false give false here.
        return brief != null && brief.booleanValue();
    }

    public void setBrief(boolean brief) {
        // After this call brief is always written, even when false.
        this.brief = Boolean.valueOf(brief);
    }
}

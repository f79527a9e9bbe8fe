/*
 * Converts a list of subscriptions between the JAXB subscription binding type and this object,
 * using the subscription object factory in both directions. construct wraps each bound
 * subscription in order. getMarshallingObject marshals them back in the same order, and an empty
 * or null vector yields an empty list rather than an error.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.subscription.Subscription;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.subscription.SubscriptionsType;

import org.w3c.dom.Element;

/**
 * Response of get_subscriptions and save_subscription (urn:uddi-org:sub_v3): the subscriptions,
 * as the registry holds them (with their keys); empty when there is none.
 *
 * @see SubscriptionsType
 */
public class Subscriptions extends AbstractRegistryObject {
    /**
     * Subscription objects only, since marshalling casts each entry; with no add method, callers
     * add through the Vector returned by getSubscriptionVector or replace it with
     * setSubscriptionVector.
     */
    private Vector subscriptionVector = new Vector();

    public Subscriptions() {
    }

    public Subscriptions(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public Subscriptions(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        SubscriptionsType subscriptions = (SubscriptionsType) object;
        List list = subscriptions.getSubscription();
        for (int i = 0; i < list.size(); i++)
            subscriptionVector.add(new Subscription(list.get(i)));
    }

    public SubscriptionsType getMarshallingObject() throws BindException {
        SubscriptionsType subscriptions = getSubscriptionObjectFactory().createSubscriptionsType();
        if (subscriptionVector != null) {
            List list = subscriptions.getSubscription();
            for (int i = 0; i < subscriptionVector.size(); i++)
                list.add(((Subscription) subscriptionVector.get(i)).getMarshallingObject());
        }
        return subscriptions;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getSubscriptionObjectFactory().createSubscriptions(getMarshallingObject());
    }

    public Subscription getSubscription(int index) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size() minus
        // 1.
        return (Subscription) subscriptionVector.get(index);
    }

    public Vector getSubscriptionVector() {
        return subscriptionVector;
    }

    public void setSubscriptionVector(Vector subscriptionVector) {
        this.subscriptionVector = subscriptionVector;
    }

    public int size() {
        return subscriptionVector == null ? 0 : subscriptionVector.size();
    }
}

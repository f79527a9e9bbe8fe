/*
 * Declares the client calls of the UDDI v3 subscription API, each taking the authInfo first. Both
 * delete_subscription overloads return void, and the other calls return typed response objects.
 */
package jeus.uddi.v3.api;

import java.util.Vector;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.v3.api.response.SubscriptionResultsList;
import jeus.uddi.v3.api.response.Subscriptions;
import jeus.uddi.v3.client.UDDIException;
import jeus.uddi.v3.datatype.subscription.CoveragePeriod;
import jeus.uddi.v3.datatype.subscription.Subscription;
import jeus.uddi.xmlbinding.BindException;

/**
 * The UDDI v3 subscription operations (urn:uddi-org:sub_v3). They go to the subscription URL.
 */
public interface SubscriptionAPI {
    /**
     * Returns nothing, so success shows only as the absence of an exception.
     */
    void delete_subscription(String authInfo, String subscriptionKey)
            throws BindException, UDDIException, TransportException;

    void delete_subscription(String authInfo, Vector subscriptionKeyVector)
            throws BindException, UDDIException, TransportException;

    SubscriptionResultsList get_subscriptionResults(String authInfo, String subscriptionKey, CoveragePeriod coveragePeriod, String chunkToken)
            throws BindException, UDDIException, TransportException;

    Subscriptions get_subscriptions(String authInfo)
            throws BindException, UDDIException, TransportException;

    /**
     * Both the single and the Vector save_subscription forms return a Subscriptions response.
     */
    Subscriptions save_subscription(String authInfo, Subscription subscription)
            throws BindException, UDDIException, TransportException;

    Subscriptions save_subscription(String authInfo, Vector subscriptionVector)
            throws BindException, UDDIException, TransportException;
}

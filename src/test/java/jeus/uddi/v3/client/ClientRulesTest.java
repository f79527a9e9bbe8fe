/*
 * Checks two client rules without contacting any registry. The subscription URL is read from the
 * properties given to UDDIClient: with no value, calls fail locally, and a value that is not a URL
 * fails construction. A null answer element is read as a success disposition report. The test also
 * fixes which v3 operations Verifier treats as answers to check for signatures, keyed by the
 * namespace and local name of the element it is given.
 */
package jeus.uddi.v3.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.util.Properties;

import jeus.uddi.client.CommonUDDIException;
import jeus.uddi.client.transport.TransportException;
import jeus.uddi.dsig.Verifier;
import jeus.uddi.util.xml.XMLUtils;
import jeus.uddi.v3.api.response.DispositionReport;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Rules of the v3 client that need no registry: where the subscription endpoint comes from, and
 * how an empty answer (a v3 registry's success for delete_xx, discard_authToken and
 * delete_subscription) is read.
 */
public class ClientRulesTest {

    @Test
    void subscriptionURLComesFromTheProperties() throws Exception {
        Properties properties = new Properties();
        properties.setProperty(UDDIClient.SUBSCRIPTION_URL_PROP_NAME, "http://registry.test/uddi/subscription");
        // The property string is parsed into a URL when the client is built, so the getter returns
        // an equal URL object.
        assertEquals(new URL("http://registry.test/uddi/subscription"), new UDDIClient(properties).getSubscriptionURL());

        // unset: subscription calls fail before anything is sent
        UDDIClient unset = new UDDIClient(new Properties());
        assertNull(unset.getSubscriptionURL());
        // Failing before sending shows up as a TransportException whose message begins with the
        // UDDI error code E_invalidURL, not as a registry fault.
        TransportException ex = assertThrows(TransportException.class, () -> unset.get_subscriptions("token"));
        assertTrue(ex.getMessage().startsWith("E_invalidURL"), ex.getMessage());

        properties.setProperty(UDDIClient.SUBSCRIPTION_URL_PROP_NAME, "no url");
        // The same Properties object is reused, so only this value differs; a malformed value
        // fails in the constructor instead of on the first call.
        assertThrows(IllegalArgumentException.class, () -> new UDDIClient(properties));
    }

    @Test
    void emptyAnswerIsSuccess() throws Exception {
        assertFalse(CommonUDDIException.isValidElement(null));
        // A report built from a null element stands for an empty answer and yields one result with
        // errno 0 and code E_success.
        DispositionReport report = new DispositionReport(null);
        assertEquals(0, report.getResult(0).getErrno());
        assertEquals("E_success", report.getResult(0).getErrInfo().getErrCode());

        // only the answers that carry entities are checked for signatures
        Document document = XMLUtils.createDocument();
        for (String api : new String[] {"delete_tModel", "discard_authToken", "add_publisherAssertions", "find_business"}) {
            // Each name is created in the api_v3 namespace; find_business shows that list answers
            // are not checked either.
            assertFalse(Verifier.needVerification(document.createElementNS("urn:uddi-org:api_v3", api)), api);
        }
        // delete_subscription is given in the sub_v3 namespace, the one its operation belongs to.
        assertFalse(Verifier.needVerification(document.createElementNS("urn:uddi-org:sub_v3", "delete_subscription")));
        for (String api : new String[] {"get_businessDetail", "save_tModel", "set_publisherAssertions"}) {
            // save_tModel and set_publisherAssertions are checked like get_businessDetail.
            assertTrue(Verifier.needVerification(document.createElementNS("urn:uddi-org:api_v3", api)), api);
        }
    }
}

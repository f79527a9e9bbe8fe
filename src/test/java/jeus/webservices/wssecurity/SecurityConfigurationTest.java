/*
 * Checks what SecurityConfiguration's calls leave in the handler setup of two kinds of client. For
 * a JAX-RPC BasicService the result is HandlerInfo entries with send.- or receive.-prefixed
 * options in the handler registry; for an Axis client Service it is WSDD handlers with plain
 * parameter names in the engine's deployment. Each test builds a fresh service and configuration
 * and makes its calls in a fixed order, because the assertions expect the first call that touches
 * a handler to create it and later calls to merge into it or add another. The last test expects
 * bad arguments and an unsupported service class to raise SecurityConfigurationException.
 */
package jeus.webservices.wssecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerInfo;

import org.apache.axis.WSDDEngineConfiguration;
import org.apache.axis.deployment.wsdd.WSDDHandler;
import org.apache.axis.deployment.wsdd.WSDDService;
import org.junit.jupiter.api.Test;

import jeus.webservices.jaxrpc.client.BasicService;

/** Which handler options each configuration call yields, for JAX-RPC and Axis clients. */
public class SecurityConfigurationTest {
    /**
     * Names the configured port: the JAX-RPC registry is keyed by this QName, and the Axis
     * deployment by its local part.
     */
    private static final QName PORT = new QName("urn:hello", "HelloIFPort");

    /**
     * Fails unless the chain holds exactly one handler, then returns that handler's option map;
     * later assertions on the returned map expect it to show the effect of later calls.
     */
    private static Map<?, ?> only(List<?> chain) {
        assertEquals(1, chain.size());
        return ((HandlerInfo) chain.get(0)).getHandlerConfig();
    }

    @Test
    void jaxRpcCallsYieldPrefixedHandlerOptions() throws Exception {
        BasicService svc = new BasicService(new QName("urn:t", "HelloService"));
        SecurityConfiguration sc = new SecurityConfiguration(svc, PORT);
        // the annotator is created by the first call, whichever it is
        sc.addTimeStampRequest(60);
        // A null part is expected to mean the body, giving {Content}{}Body; the timestamp and the
        // signature share one send handler, so its action lists both in call order.
        sc.addSignRequest(null, SecurityConfiguration.DIRECT_REFERENCE);
        List<?> chain = svc._getHandlerRegistry().getHandlerChain(PORT);
        Map<?, ?> send = only(chain);
        assertEquals("Timestamp Signature", send.get("send.action"));
        assertEquals("60", send.get("send.timeToLive"));
        assertEquals("{Content}{}Body", send.get("send.signatureParts"));
        assertEquals("DirectReference", send.get("send.signatureKeyIdentifier"));

        // the same key identifier merges the part; a second signature splits the handler
        sc.addSignRequest(new QName("urn:x", "Header"), "directreference");
        // The lower-case "directreference" is expected to match DIRECT_REFERENCE, so the Header
        // part is appended to the same signature after a semicolon.
        assertEquals("{Content}{}Body;{Content}{urn:x}Header", send.get("send.signatureParts"));
        // ISSUER_SERIAL differs from the first key identifier, so a second send handler is
        // expected, and the first handler's action gains NoSerialization.
        sc.addSignRequest(SecurityConfiguration.ISSUER_SERIAL);
        assertEquals("Timestamp Signature NoSerialization", send.get("send.action"));
        assertEquals(2, chain.size());
        assertEquals("Signature", ((HandlerInfo) chain.get(1)).getHandlerConfig().get("send.action"));

        // precision and properties reach the receive handler; properties also the send handler
        WSSProperties props = new WSSProperties();
        // A negative precision is expected to be stored without its sign: -5 becomes "5".
        sc.setClockPrecision(-5);
        sc.setWSSProperties(props);
        // Index 2: setting precision and properties adds a receive handler as the third entry, and
        // the first send map never gets a receive option.
        Map<?, ?> receive = ((HandlerInfo) chain.get(2)).getHandlerConfig();
        assertEquals("5", receive.get("receive.precision"));
        assertSame(props, receive.get("receive.jeus.webservices.wssecurity.WSSProperties"));
        assertSame(props, ((HandlerInfo) chain.get(1)).getHandlerConfig().get("send.jeus.webservices.wssecurity.WSSProperties"));
        assertNull(send.get("receive.precision"));
        // The properties call updates the second handler and does not add a fourth.
        assertEquals(3, chain.size());
    }

    @Test
    void axisCallsYieldWsddHandlerParameters() throws Exception {
        org.apache.axis.client.Service svc = new org.apache.axis.client.Service();
        SecurityConfiguration sc = new SecurityConfiguration(svc, PORT);
        // properties first: both handlers are new, without parameters yet
        sc.setWSSProperties(new WSSProperties());
        sc.setUsername("alice");
        // With these arguments the username token is expected to carry a digested password
        // (passwordType PasswordDigest).
        sc.addUTRequest(false, true);
        // Response-side options go to the response flow: aberration 30 and signTimestamp true.
        sc.addTimeStampResponse(30, true);
        // equal keystores merge the parts into one signature
        sc.addSignRequest(null, SecurityConfiguration.ISSUER_SERIAL, new Keystore(Keystore.KEYTYPE_JKS, "a.jks", "pw"));
        sc.addSignRequest(new QName("urn:x", "Header"), SecurityConfiguration.ISSUER_SERIAL, new Keystore(Keystore.KEYTYPE_JKS, "a.jks", "pw"));
        // The Axis deployment keys its WSDD service by the port's local part only, without the
        // namespace.
        WSDDService service = ((WSDDEngineConfiguration) svc.getEngine().getConfig()).getDeployment().getWSDDService(new QName(PORT.getLocalPart()));
        List<?> sentList = service.getRequestFlow().getHandlers();
        assertEquals(1, sentList.size());
        WSDDHandler[] sent = sentList.toArray(new WSDDHandler[1]);
        assertEquals("com.renmeno.ws.axis.security.WSDoAllSender", sent[0].getType().getLocalPart());
        assertEquals("alice", sent[0].getParameter("user"));
        assertEquals("UsernameToken Signature", sent[0].getParameter("action"));
        assertEquals("{Content}{}Body;{Content}{urn:x}Header", sent[0].getParameter("signatureParts"));
        assertEquals("a.jks", sent[0].getParameter("sigKeystoreFilename"));
        assertEquals("PasswordDigest", sent[0].getParameter("passwordType"));
        List<?> receivedList = service.getResponseFlow().getHandlers();
        assertEquals(1, receivedList.size());
        WSDDHandler[] received = receivedList.toArray(new WSDDHandler[1]);
        assertEquals("Timestamp", received[0].getParameter("action"));
        assertEquals("30", received[0].getParameter("aberration"));
        assertEquals("true", received[0].getParameter("signTimestamp"));
        // The properties object, set before any handler had parameters, is still expected in the
        // receiver's parameter table.
        assertTrue(received[0].getParametersTable().get("jeus.webservices.wssecurity.WSSProperties") instanceof WSSProperties);
    }

    @Test
    void rejectsMissingKeyIdentifierKeystoreAndUnknownClients() throws Exception {
        SecurityConfiguration sc = new SecurityConfiguration(new org.apache.axis.client.Service(), PORT);
        // A null key identifier is refused.
        assertThrows(SecurityConfigurationException.class, () -> sc.addSignRequest(null));
        // Encryption without a keystore is refused.
        assertThrows(SecurityConfigurationException.class, () -> sc.addEncryptRequest(null, "IssuerSerial", (Keystore) null, "u", null));
        // A negative time-to-live is refused.
        assertThrows(SecurityConfigurationException.class, () -> sc.addTimeStampRequest(-1, 0, false));
        // A com.sun BasicService is neither supported client kind, so construction itself is
        // expected to fail.
        assertThrows(SecurityConfigurationException.class,
                () -> new SecurityConfiguration(new com.sun.xml.rpc.client.BasicService(new QName("urn:t", "S")), PORT));
    }
}

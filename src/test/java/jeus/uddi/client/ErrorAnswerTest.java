/*
 * Builds SOAP faults and dispositionReports from strings, then checks how
 * CommonUDDIException.isValidElement classifies them and what UDDIException reads from them. It
 * also checks that UDDIClient throws a TransportException, without sending anything, for a request
 * with no endpoint URL or with version "3.0".
 */
package jeus.uddi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.datatype.RegistryObject;
import jeus.uddi.util.xml.XMLUtils;
import jeus.uddi.v2.client.UDDIClient;
import jeus.uddi.v2.client.UDDIException;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * Which answers the clients turn into exceptions, what those carry, and the checks made before a
 * request leaves the client.
 */
public class ErrorAnswerTest {
    /**
     * The SOAP 1.1 envelope namespace; a Fault outside it is not treated as a fault.
     */
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    private static Element parse(String xml) throws Exception {
        return XMLUtils.newDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    /**
     * A v2 dispositionReport with one result of the given errno and an E_unknownUser errInfo;
     * report(10150) goes inside a fault's detail, while report(10210) and report(0) stand alone.
     */
    private static String report(int errno) {
        return "<dispositionReport xmlns='urn:uddi-org:api_v2' generic='2.0' operator='op'><result errno='" + errno + "'>"
                        + "<errInfo errCode='E_unknownUser'>Unknown user: nobody</errInfo></result></dispositionReport>";
    }

    @Test
    void faultsAndFailedReportsAreErrors() throws Exception {
        Element v2Fault = parse("<s:Fault xmlns:s='" + SOAP + "'><faultcode>s:Client</faultcode><faultstring>Client Error</faultstring>"
                        + "<detail>" + report(10150) + "</detail></s:Fault>");
        assertTrue(CommonUDDIException.isValidElement(v2Fault));
        UDDIException ex = new UDDIException(v2Fault);
        assertEquals(10150, ex.getErrno());
        assertEquals("E_unknownUser", ex.getErrCode());
        // The message joins the errCode, the errno in parentheses and the errInfo text.
        assertEquals("E_unknownUser (errno=10150): Unknown user: nobody", ex.getMessage());

        Element plainFault = parse("<S:Fault xmlns:S='" + SOAP + "'><faultcode>S:Server</faultcode>"
                        + "<faultstring>Invalid authentication information</faultstring></S:Fault>");
        assertTrue(CommonUDDIException.isValidElement(plainFault));
        // A fault with no detail report has no errno, given as -1, and its message is the
        // faultstring.
        assertEquals(-1, new UDDIException(plainFault).getErrno());
        assertEquals("Invalid authentication information", new UDDIException(plainFault).getMessage());

        assertTrue(CommonUDDIException.isValidElement(parse(report(10210))));
        // Errno 0 reports success, so the report is not an error element.
        assertFalse(CommonUDDIException.isValidElement(parse(report(0))));
        assertFalse(CommonUDDIException.isValidElement(null));
        // An unqualified Fault element is not recognised.
        assertFalse(CommonUDDIException.isValidElement(parse("<Fault><faultstring>not SOAP</faultstring></Fault>")));
    }

    @Test
    void requestsWithoutEndpointOrOfAnotherVersionAreNotSent() throws Exception {
        // The no-argument client has no inquiry URL, so the call fails before sending with an
        // E_invalidURL message.
        TransportException noUrl = assertThrows(TransportException.class, () -> new UDDIClient().get_tModelDetail("uuid:1"));
        assertTrue(noUrl.getMessage().startsWith("E_invalidURL"), noUrl.getMessage());

        // RegistryObject is given as a lambda that returns the version string; the v2 client
        // refuses "3.0".
        RegistryObject v3Request = () -> "3.0";
        TransportException version = assertThrows(TransportException.class, () -> new UDDIClient().send(v3Request, null));
        assertTrue(version.getMessage().startsWith("E_unrecognizedVersion"), version.getMessage());
    }
}

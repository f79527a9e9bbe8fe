/*
 * Declares the client side of UDDI v2 publishing: saving, deleting and reading a publisher's
 * businesses, services, bindings, tModels and publisher assertions, plus getting and discarding
 * the auth token. The AuthToken from get_authToken supplies the authInfo string the other methods
 * take, so a session opens with that call and closes with discard_authToken. Most operations come
 * in pairs, one taking a single key or assertion and one taking a Vector of them. Every method may
 * throw BindException, which the request classes raise when a required part is missing at
 * marshalling, as well as UDDIException and TransportException.
 */
package jeus.uddi.v2.api;

import java.util.Vector;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.v2.api.response.AssertionStatusReport;
import jeus.uddi.v2.api.response.AuthToken;
import jeus.uddi.v2.api.response.BindingDetail;
import jeus.uddi.v2.api.response.BusinessDetail;
import jeus.uddi.v2.api.response.CompletionStatus;
import jeus.uddi.v2.api.response.DispositionReport;
import jeus.uddi.v2.api.response.PublisherAssertions;
import jeus.uddi.v2.api.response.RegisteredInfo;
import jeus.uddi.v2.api.response.ServiceDetail;
import jeus.uddi.v2.api.response.TModelDetail;
import jeus.uddi.v2.datatype.assertion.PublisherAssertion;
import jeus.uddi.v2.client.UDDIException;
import jeus.uddi.xmlbinding.BindException;

/**
 * The UDDI v2 publication operations, security calls (get_authToken, discard_authToken) included. All go to the publish URL; every call except get_authToken carries the authInfo token.
 */
public interface PublicationAPI {
    /**
     * Single-assertion form of the Vector overload below; both answer with a DispositionReport and
     * do not echo the assertions back.
     */
    DispositionReport add_publisherAssertions(String authInfo, PublisherAssertion publisherAssertion)
            throws BindException, UDDIException, TransportException;

    DispositionReport add_publisherAssertions(String authInfo, Vector publisherAssertionVector)
            throws BindException, UDDIException, TransportException;

    /**
     * Each delete_ operation takes either one key string or a Vector of key strings, so several
     * entities can be removed in one call.
     */
    DispositionReport delete_binding(String authInfo, String bindingKey)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_binding(String authInfo, Vector bindingKeyStrings)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_business(String authInfo, String businessKey)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_business(String authInfo, Vector businessKeyStrings)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_publisherAssertions(String authInfo, PublisherAssertion publisherAssertion)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_publisherAssertions(String authInfo, Vector publisherAssertionVector)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_service(String authInfo, String serviceKey)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_service(String authInfo, Vector serviceKeyStrings)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_tModel(String authInfo, String tModelKey)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_tModel(String authInfo, Vector tModelKeyStrings)
            throws BindException, UDDIException, TransportException;

    /**
     * The completionStatus filter comes either as a raw string or as a CompletionStatus value;
     * both overloads return an AssertionStatusReport.
     */
    AssertionStatusReport get_assertionStatusReport(String authInfo, String completionStatus)
            throws BindException, UDDIException, TransportException;

    AssertionStatusReport get_assertionStatusReport(String authInfo, CompletionStatus completionStatus)
            throws BindException, UDDIException, TransportException;

    /**
     * Takes only the token, so the publisher whose assertions come back is the one behind
     * authInfo.
     */
    PublisherAssertions get_publisherAssertions(String authInfo)
            throws BindException, UDDIException, TransportException;

    RegisteredInfo get_registeredInfo(String authInfo)
            throws BindException, UDDIException, TransportException;

    /**
     * The save_ operations have no single-item overload; each takes a Vector and returns the
     * matching detail type: BindingDetail, BusinessDetail, ServiceDetail or TModelDetail.
     */
    BindingDetail save_binding(String authInfo, Vector bindingTemplateVector)
            throws BindException, UDDIException, TransportException;

    BusinessDetail save_business(String authInfo, Vector businessEntityVector)
            throws BindException, UDDIException, TransportException;

    ServiceDetail save_service(String authInfo, Vector businessServiceVector)
            throws BindException, UDDIException, TransportException;

    TModelDetail save_tModel(String authInfo, Vector tModelVector)
            throws BindException, UDDIException, TransportException;

    /**
     * Unlike add_ and delete_, which answer with a DispositionReport, set_publisherAssertions
     * returns a PublisherAssertions result.
     */
    PublisherAssertions set_publisherAssertions(String authInfo, PublisherAssertion publisherAssertion)
            throws BindException, UDDIException, TransportException;

    PublisherAssertions set_publisherAssertions(String authInfo, Vector publisherAssertionVector)
            throws BindException, UDDIException, TransportException;

    /**
     * Takes a user ID and credential in place of authInfo.
     */
    AuthToken get_authToken(String userID, String cred)
            throws BindException, UDDIException, TransportException;

    /**
     * The token to discard is passed as authInfo; once the call succeeds, the registry no longer
     * accepts that token.
     */
    DispositionReport discard_authToken(String authInfo)
            throws BindException, UDDIException, TransportException;
}

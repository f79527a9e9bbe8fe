/*
 * Declares the client calls of the UDDI v3 publication API, each taking the authInfo as its first
 * argument. Deletions take one key or a Vector of keys and return a DispositionReport. Saves take
 * a Vector of entities and return the detail response for that kind of entity. Signing overloads
 * exist for the saves and for add and set of publisher assertions. They take either the data
 * object or a DOM Element, together with the PrivateKey and X509Certificate, and also declare
 * SignatureException.
 */
package jeus.uddi.v3.api;

import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Vector;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.v3.api.response.AssertionStatusReport;
import jeus.uddi.v3.api.response.BindingDetail;
import jeus.uddi.v3.api.response.BusinessDetail;
import jeus.uddi.v3.api.response.CompletionStatus;
import jeus.uddi.v3.api.response.DispositionReport;
import jeus.uddi.v3.api.response.PublisherAssertions;
import jeus.uddi.v3.api.response.RegisteredInfo;
import jeus.uddi.v3.api.response.ServiceDetail;
import jeus.uddi.v3.api.response.TModelDetail;
import jeus.uddi.v3.client.UDDIException;
import jeus.uddi.v3.datatype.assertion.PublisherAssertion;
import jeus.uddi.v3.datatype.binding.BindingTemplate;
import jeus.uddi.v3.datatype.business.BusinessEntity;
import jeus.uddi.v3.datatype.service.BusinessService;
import jeus.uddi.v3.datatype.tmodel.TModel;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * The UDDI v3 publication operations: save_xx, delete_xx, the publisher assertions and
 * get_registeredInfo. They go to the publish URL with the authInfo from get_authToken. The
 * overloads taking a PrivateKey and an X509Certificate sign the entity (XML-DSig, enveloped,
 * exclusive c14n) before it is sent; the entity must then carry its key.
 */
public interface PublicationAPI {
    /**
     * Single-assertion form; the Vector overload below takes several.
     */
    DispositionReport add_publisherAssertions(String authInfo, PublisherAssertion publisherAssertion)
            throws BindException, UDDIException, TransportException;

    DispositionReport add_publisherAssertions(String authInfo, Vector publisherAssertionVector)
            throws BindException, UDDIException, TransportException;

    /**
     * Signed form of the call above; SignatureException is added to the declared exceptions.
     */
    DispositionReport add_publisherAssertions(String authInfo, PublisherAssertion publisherAssertion, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    /**
     * Same as the overload above, except that the assertion comes as a DOM Element instead of a
     * PublisherAssertion.
     */
    DispositionReport add_publisherAssertions(String authInfo, Element publisherAssertion, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    /**
     * Takes one key; the Vector overload below takes several, and the other delete_xx pairs work
     * the same way.
     */
    DispositionReport delete_binding(String authInfo, String bindingKey)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_binding(String authInfo, Vector bindingKeyVector)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_business(String authInfo, String businessKey)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_business(String authInfo, Vector businessKeyVector)
            throws BindException, UDDIException, TransportException;

    /**
     * Assertions have no key, so deletion takes the PublisherAssertion objects themselves.
     */
    DispositionReport delete_publisherAssertions(String authInfo, PublisherAssertion publisherAssertion)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_publisherAssertions(String authInfo, Vector publisherAssertionVector)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_service(String authInfo, String serviceKey)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_service(String authInfo, Vector serviceKeyVector)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_tModel(String authInfo, String tModelKey)
            throws BindException, UDDIException, TransportException;

    DispositionReport delete_tModel(String authInfo, Vector tModelKeyVector)
            throws BindException, UDDIException, TransportException;

    /**
     * completionStatus is given here as a String, and in the overload below as a CompletionStatus
     * object.
     */
    AssertionStatusReport get_assertionStatusReport(String authInfo, String completionStatus)
            throws BindException, UDDIException, TransportException;

    AssertionStatusReport get_assertionStatusReport(String authInfo, CompletionStatus completionStatus)
            throws BindException, UDDIException, TransportException;

    /**
     * Takes nothing but the authInfo.
     */
    PublisherAssertions get_publisherAssertions(String authInfo)
            throws BindException, UDDIException, TransportException;

    /**
     * infoSelection is passed as a plain string.
     */
    RegisteredInfo get_registeredInfo(String authInfo, String infoSelection)
            throws BindException, UDDIException, TransportException;

    /**
     * There is no unsigned overload for a single entity, so to save one BindingTemplate, wrap it
     * in a Vector. The same holds for save_business, save_service and save_tModel.
     */
    BindingDetail save_binding(String authInfo, Vector bindingTemplateVector)
            throws BindException, UDDIException, TransportException;

    /**
     * Signing forms handle one entity at a time, given either as an object or as a DOM Element.
     */
    BindingDetail save_binding(String authInfo, BindingTemplate bindingTemplate, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    BindingDetail save_binding(String authInfo, Element bindingTemplate, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    BusinessDetail save_business(String authInfo, Vector businessEntityVector)
            throws BindException, UDDIException, TransportException;

    BusinessDetail save_business(String authInfo, BusinessEntity businessEntity, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    BusinessDetail save_business(String authInfo, Element businessEntity, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    ServiceDetail save_service(String authInfo, Vector businessServiceVector)
            throws BindException, UDDIException, TransportException;

    ServiceDetail save_service(String authInfo, BusinessService businessService, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    ServiceDetail save_service(String authInfo, Element businessService, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    TModelDetail save_tModel(String authInfo, Vector tModelVector)
            throws BindException, UDDIException, TransportException;

    /**
     * The TModel here is the v3 datatype class, not the v2 TModel.
     */
    TModelDetail save_tModel(String authInfo, TModel tModel, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    TModelDetail save_tModel(String authInfo, Element tModel, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    /**
     * Returns PublisherAssertions, unlike add and delete, which return a DispositionReport.
     */
    PublisherAssertions set_publisherAssertions(String authInfo, PublisherAssertion publisherAssertion)
            throws BindException, UDDIException, TransportException;

    PublisherAssertions set_publisherAssertions(String authInfo, Vector publisherAssertionVector)
            throws BindException, UDDIException, TransportException;

    /**
     * The signed forms follow the pattern of add_publisherAssertions: one assertion, given as an
     * object or as an Element.
     */
    PublisherAssertions set_publisherAssertions(String authInfo, PublisherAssertion publisherAssertion, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;

    PublisherAssertions set_publisherAssertions(String authInfo, Element publisherAssertion, PrivateKey privateKey, X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException;
}

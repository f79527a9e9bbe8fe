/*
 * Declares the UDDI v2 inquiry calls a client offers. Each find_ call takes find qualifiers,
 * search criteria and maxRows, and returns a list response. Each get_ call comes in a single-key
 * form and a form taking a Vector of key strings. Every method may throw BindException when a
 * request or answer cannot be bound, and TransportException when a request cannot be sent or its
 * answer read; it may also throw UDDIException.
 */
package jeus.uddi.v2.api;

import java.util.Vector;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.v2.api.response.BindingDetail;
import jeus.uddi.v2.api.response.BusinessDetail;
import jeus.uddi.v2.api.response.BusinessDetailExt;
import jeus.uddi.v2.api.response.BusinessList;
import jeus.uddi.v2.api.response.RelatedBusinessesList;
import jeus.uddi.v2.api.response.ServiceDetail;
import jeus.uddi.v2.api.response.ServiceList;
import jeus.uddi.v2.api.response.TModelDetail;
import jeus.uddi.v2.api.response.TModelList;
import jeus.uddi.v2.datatype.CategoryBag;
import jeus.uddi.v2.datatype.DiscoveryURLs;
import jeus.uddi.v2.datatype.FindQualifiers;
import jeus.uddi.v2.datatype.IdentifierBag;
import jeus.uddi.v2.datatype.KeyedReference;
import jeus.uddi.v2.datatype.TModelBag;
import jeus.uddi.v2.client.UDDIException;
import jeus.uddi.xmlbinding.BindException;

/**
 * The UDDI v2 inquiry operations: find_xx and get_xxDetail. They need no authInfo and go to the inquiry URL.
 */
public interface InquiryAPI {
    /**
     * The serviceKey scopes the search to the bindingTemplates of one service. Under UDDI v2,
     * maxRows caps how many results the registry returns.
     */
    BindingDetail find_binding(String serviceKey, FindQualifiers findQualifiers, TModelBag tModelBag, int maxRows)
            throws BindException, UDDIException, TransportException;

    /**
     * Searches by one name only; the overload below takes several names and other criteria.
     */
    BusinessList find_business(FindQualifiers findQualifiers, String name, int maxRows)
            throws BindException, UDDIException, TransportException;

    /**
     * Under UDDI v2, the names in nameVector are alternatives. Unless the find qualifiers say
     * otherwise, every keyed reference of categoryBag and every key of tModelBag must match.
     */
    BusinessList find_business(FindQualifiers findQualifiers, Vector nameVector, IdentifierBag identifierBag, CategoryBag categoryBag, TModelBag tModelBag, DiscoveryURLs discoveryURLs, int maxRows)
            throws BindException, UDDIException, TransportException;

    /**
     * Finds businesses linked to businessKey by publisher assertions that both sides have made.
     * When keyedReference is given, it limits the results to that kind of relation.
     */
    RelatedBusinessesList find_relatedBusinesses(FindQualifiers findQualifiers, String businessKey, KeyedReference keyedReference, int maxRows)
            throws BindException, UDDIException, TransportException;

    /**
     * The businessKey limits the search to the services of one business.
     */
    ServiceList find_service(String businessKey, FindQualifiers findQualifiers, String name, int maxRows)
            throws BindException, UDDIException, TransportException;

    ServiceList find_service(String businessKey, FindQualifiers findQualifiers, Vector nameVector, CategoryBag categoryBag, TModelBag tModelBag, int maxRows)
            throws BindException, UDDIException, TransportException;

    TModelList find_tModel(FindQualifiers findQualifiers, String name, CategoryBag categoryBag, IdentifierBag identifierBag, int maxRows)
            throws BindException, UDDIException, TransportException;

    BindingDetail get_bindingDetail(String bindingKey)
            throws BindException, UDDIException, TransportException;

    /**
     * Under UDDI v2, one unknown key in the Vector fails the whole call with E_invalidKeyPassed,
     * rather than the key being skipped.
     */
    BindingDetail get_bindingDetail(Vector bindingKeyStrings)
            throws BindException, UDDIException, TransportException;

    /**
     * The answers of get_xxDetail calls are among those that Verifier.needVerification marks as
     * possibly carrying signed entities.
     */
    BusinessDetail get_businessDetail(String businessKey)
            throws BindException, UDDIException, TransportException;

    BusinessDetail get_businessDetail(Vector businessKeyStrings)
            throws BindException, UDDIException, TransportException;

    /**
     * Returns the businessEntityExt form, which a registry may fill with data beyond what
     * get_businessDetail gives.
     */
    BusinessDetailExt get_businessDetailExt(String businessKey)
            throws BindException, UDDIException, TransportException;

    BusinessDetailExt get_businessDetailExt(Vector businessKeyStrings)
            throws BindException, UDDIException, TransportException;

    ServiceDetail get_serviceDetail(String serviceKey)
            throws BindException, UDDIException, TransportException;

    ServiceDetail get_serviceDetail(Vector serviceKeyStrings)
            throws BindException, UDDIException, TransportException;

    TModelDetail get_tModelDetail(String tModelKey)
            throws BindException, UDDIException, TransportException;

    TModelDetail get_tModelDetail(Vector tModelKeyStrings)
            throws BindException, UDDIException, TransportException;
}

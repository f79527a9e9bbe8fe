/*
 * Declares the client calls of the UDDI v3 inquiry API. Each method takes the parts of one request
 * message as arguments and returns the matching response object. The find methods take maxRows and
 * listHead as plain ints. The get_xx methods come in pairs: one overload takes a single key and
 * the other a Vector of keys for the same message. All methods declare the same three exceptions:
 * BindException, UDDIException and TransportException.
 */
package jeus.uddi.v3.api;

import java.util.Vector;

import jeus.uddi.client.transport.TransportException;
import jeus.uddi.v3.api.request.inquiry.FindRelatedBusinesses;
import jeus.uddi.v3.api.request.inquiry.FindTModel;
import jeus.uddi.v3.api.response.BindingDetail;
import jeus.uddi.v3.api.response.BusinessDetail;
import jeus.uddi.v3.api.response.BusinessList;
import jeus.uddi.v3.api.response.OperationalInfos;
import jeus.uddi.v3.api.response.RelatedBusinessesList;
import jeus.uddi.v3.api.response.ServiceDetail;
import jeus.uddi.v3.api.response.ServiceList;
import jeus.uddi.v3.api.response.TModelDetail;
import jeus.uddi.v3.api.response.TModelList;
import jeus.uddi.v3.client.UDDIException;
import jeus.uddi.v3.datatype.CategoryBag;
import jeus.uddi.v3.datatype.DiscoveryURLs;
import jeus.uddi.v3.datatype.FindQualifiers;
import jeus.uddi.v3.datatype.IdentifierBag;
import jeus.uddi.v3.datatype.KeyedReference;
import jeus.uddi.v3.datatype.TModelBag;
import jeus.uddi.xmlbinding.BindException;

/**
 * The UDDI v3 inquiry operations: find_xx, get_xxDetail and get_operationalInfo. They go to the
 * inquiry URL; authInfo is needed only by registries that restrict inquiry.
 */
public interface InquiryAPI {
    /**
     * The arguments match the fields of FindBinding in the same order; serviceKey may be null to
     * search across all services.
     */
    BindingDetail find_binding(String authInfo, String serviceKey, FindQualifiers findQualifiers, TModelBag tModelBag, FindTModel findTModel, CategoryBag categoryBag, int maxRows, int listHead)
            throws BindException, UDDIException, TransportException;

    /**
     * Searches by a single name string only; the overload below takes every criterion.
     */
    BusinessList find_business(String authInfo, FindQualifiers findQualifiers, String name, int maxRows, int listHead)
            throws BindException, UDDIException, TransportException;

    /**
     * The arguments follow the field order of FindBusiness, from authInfo through
     * findRelatedBusinesses to maxRows and listHead.
     */
    BusinessList find_business(String authInfo, FindQualifiers findQualifiers, Vector nameVector, IdentifierBag identifierBag, CategoryBag categoryBag, TModelBag tModelBag, FindTModel findTModel, DiscoveryURLs discoveryURLs, FindRelatedBusinesses findRelatedBusinesses, int maxRows, int listHead)
            throws BindException, UDDIException, TransportException;

    RelatedBusinessesList find_relatedBusinesses(String authInfo, FindQualifiers findQualifiers, String businessKey, String fromKey, String toKey, KeyedReference keyedReference, int maxRows, int listHead)
            throws BindException, UDDIException, TransportException;

    /**
     * As with find_business, one overload takes a single name and the other takes a name vector
     * plus the category, tModel and findTModel criteria.
     */
    ServiceList find_service(String authInfo, String businessKey, FindQualifiers findQualifiers, String name, int maxRows, int listHead)
            throws BindException, UDDIException, TransportException;

    ServiceList find_service(String authInfo, String businessKey, FindQualifiers findQualifiers, Vector nameVector, CategoryBag categoryBag, TModelBag tModelBag, FindTModel findTModel, int maxRows, int listHead)
            throws BindException, UDDIException, TransportException;

    /**
     * This method takes only a single name; there is no name vector overload.
     */
    TModelList find_tModel(String authInfo, FindQualifiers findQualifiers, String name, CategoryBag categoryBag, IdentifierBag identifierBag, int maxRows, int listHead)
            throws BindException, UDDIException, TransportException;

    /**
     * Single-key form of get_bindingDetail. The Vector overload below takes several keys, and the
     * other get_xx pairs follow the same pattern.
     */
    BindingDetail get_bindingDetail(String authInfo, String bindingKey)
            throws BindException, UDDIException, TransportException;

    BindingDetail get_bindingDetail(String authInfo, Vector bindingKeyVector)
            throws BindException, UDDIException, TransportException;

    BusinessDetail get_businessDetail(String authInfo, String businessKey)
            throws BindException, UDDIException, TransportException;

    BusinessDetail get_businessDetail(String authInfo, Vector businessKeyVector)
            throws BindException, UDDIException, TransportException;

    /**
     * The key is an entityKey, so it is not tied to one kind of entity.
     */
    OperationalInfos get_operationalInfo(String authInfo, String entityKey)
            throws BindException, UDDIException, TransportException;

    OperationalInfos get_operationalInfo(String authInfo, Vector entityKeyVector)
            throws BindException, UDDIException, TransportException;

    ServiceDetail get_serviceDetail(String authInfo, String serviceKey)
            throws BindException, UDDIException, TransportException;

    ServiceDetail get_serviceDetail(String authInfo, Vector serviceKeyVector)
            throws BindException, UDDIException, TransportException;

    TModelDetail get_tModelDetail(String authInfo, String tModelKey)
            throws BindException, UDDIException, TransportException;

    TModelDetail get_tModelDetail(String authInfo, Vector tModelKeyVector)
            throws BindException, UDDIException, TransportException;
}

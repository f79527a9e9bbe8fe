/*
 * Implements the UDDI version 2 client: each inquiry, publication and value-set method fills a
 * fresh request object, sends it, and wraps the reply element in a typed response object. Inquiry
 * and value-set calls go to getInquiryURL() and publication and token calls go to getPublishURL(),
 * both inherited from CommonUDDIClient. send(RegistryObject, URL) checks the request version,
 * builds it into a new DOM document and passes the root element to send(Element, URL). That method
 * canonicalizes the element to UTF-8 text, posts it through a transport made from the inherited
 * initProperties, and throws a UDDIException for a fault reply instead of returning it. The class
 * keeps no mutable state of its own, so calls share only the inherited configuration and endpoint
 * URLs.
 */
package jeus.uddi.v2.client;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import jeus.uddi.client.CommonUDDIClient;
import jeus.uddi.client.CommonUDDIException;
import jeus.uddi.client.transport.TransportException;
import jeus.uddi.client.transport.TransportFactory;
import jeus.uddi.datatype.RegistryObject;
import jeus.uddi.util.xml.XMLUtils;
import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.api.InquiryAPI;
import jeus.uddi.v2.api.PublicationAPI;
import jeus.uddi.v2.api.ValueSetAPI;
import jeus.uddi.v2.api.request.ValidateValues;
import jeus.uddi.v2.api.request.inquiry.FindBinding;
import jeus.uddi.v2.api.request.inquiry.FindBusiness;
import jeus.uddi.v2.api.request.inquiry.FindRelatedBusinesses;
import jeus.uddi.v2.api.request.inquiry.FindService;
import jeus.uddi.v2.api.request.inquiry.FindTModel;
import jeus.uddi.v2.api.request.inquiry.GetBindingDetail;
import jeus.uddi.v2.api.request.inquiry.GetBusinessDetail;
import jeus.uddi.v2.api.request.inquiry.GetBusinessDetailExt;
import jeus.uddi.v2.api.request.inquiry.GetServiceDetail;
import jeus.uddi.v2.api.request.inquiry.GetTModelDetail;
import jeus.uddi.v2.api.request.publication.AddPublisherAssertions;
import jeus.uddi.v2.api.request.publication.DeleteBinding;
import jeus.uddi.v2.api.request.publication.DeleteBusiness;
import jeus.uddi.v2.api.request.publication.DeletePublisherAssertions;
import jeus.uddi.v2.api.request.publication.DeleteService;
import jeus.uddi.v2.api.request.publication.DeleteTModel;
import jeus.uddi.v2.api.request.publication.DiscardAuthToken;
import jeus.uddi.v2.api.request.publication.GetAssertionStatusReport;
import jeus.uddi.v2.api.request.publication.GetAuthToken;
import jeus.uddi.v2.api.request.publication.GetPublisherAssertions;
import jeus.uddi.v2.api.request.publication.GetRegisteredInfo;
import jeus.uddi.v2.api.request.publication.SaveBinding;
import jeus.uddi.v2.api.request.publication.SaveBusiness;
import jeus.uddi.v2.api.request.publication.SaveService;
import jeus.uddi.v2.api.request.publication.SaveTModel;
import jeus.uddi.v2.api.request.publication.SetPublisherAssertions;
import jeus.uddi.v2.api.response.AssertionStatusReport;
import jeus.uddi.v2.api.response.AuthToken;
import jeus.uddi.v2.api.response.BindingDetail;
import jeus.uddi.v2.api.response.BusinessDetail;
import jeus.uddi.v2.api.response.BusinessDetailExt;
import jeus.uddi.v2.api.response.BusinessList;
import jeus.uddi.v2.api.response.CompletionStatus;
import jeus.uddi.v2.api.response.DispositionReport;
import jeus.uddi.v2.api.response.PublisherAssertions;
import jeus.uddi.v2.api.response.RegisteredInfo;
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
import jeus.uddi.v2.datatype.Name;
import jeus.uddi.v2.datatype.TModelBag;
import jeus.uddi.v2.datatype.assertion.PublisherAssertion;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A single object serves all three API interfaces, and every public call routes through the same
 * two send methods.
 */
public class UDDIClient extends CommonUDDIClient implements InquiryAPI,
         PublicationAPI, ValueSetAPI {
   /**
    * The only request version send accepts; a request whose getVersion() returns anything else is
    * rejected before any XML is built.
    */
   public static final String VERSION = "2.0";

   /**
    * Builds a client through the base class's no-argument constructor; no endpoints are given
    * here.
    */
   public UDDIClient() {
      super();
   }

   /**
    * Passes the inquiry and publish endpoints to the base class, which the getInquiryURL() and
    * getPublishURL() calls below then read.
    */
   public UDDIClient(URL inquiryURL, URL publishURL) {
      super(inquiryURL, publishURL);
   }

   /**
    * Hands the configuration properties to the base class; send later builds its TransportFactory
    * from the inherited initProperties.
    */
   public UDDIClient(Properties config) {
      super(config);
   }

   /**
    * Serializes a request object and delegates to send(Element, URL). The request must be an
    * AbstractRegistryObject, because it is cast to that type to write its XML; any other
    * RegistryObject fails with a ClassCastException after the version check passes.
    */
   public Element send(RegistryObject uddiRequest, URL endpointURL)
         throws BindException, TransportException, UDDIException {
      // Exact string match against VERSION: a request reporting "1.0", or a null version, ends in
      // a TransportException carrying E_unrecognizedVersion, not a UDDIException.
      if (!VERSION.equals(uddiRequest.getVersion())) {
         throw new TransportException("E_unrecognizedVersion: " + "RegistryObject.getVersion() = " + uddiRequest.getVersion());
      }

      // A fresh document per call, so no DOM nodes are shared between requests.
      Document document;
      try {
         document = XMLUtils.createDocument();
      } catch (ParserConfigurationException ex) {
         // The method does not declare ParserConfigurationException, so a parser setup failure
         // surfaces as an unchecked RuntimeException.
         throw new RuntimeException(ex);
      }
      ((AbstractRegistryObject) uddiRequest).toXML(document);

      // Takes the document's first child as the request root, which relies on toXML having
      // appended the request element as the first node of the empty document.
      return send((Element) document.getFirstChild(), endpointURL);
   }

   /**
    * Sends an already-built request element and returns the reply element, turning a reply that
    * CommonUDDIException.isValidElement accepts into a thrown UDDIException.
    */
   public Element send(Element request, URL endpointURL) throws TransportException, UDDIException {
      // Checked before the factory is created or anything is serialized, so a null endpoint costs
      // no transport work.
      if (endpointURL == null) {
         throw new TransportException("E_invalidURL: " + "endpointURL is null.");
      }
      // A new factory is built on every call from the inherited initProperties, so changes to
      // those properties affect the next request.
      TransportFactory transportFactory = TransportFactory.newInstance(initProperties);

      ByteArrayOutputStream os = new ByteArrayOutputStream();
      // Writes the canonical form of the element into an in-memory buffer; the buffer is decoded
      // into the text that goes on the wire.
      XMLUtils.canonicalize(request, os);

      Element response = null;
      try {
         // The buffered bytes are decoded as UTF-8 and the resulting string is sent to endpointURL
         // by the factory's transport; the transport returns the reply as a DOM element.
         response = transportFactory.getTransport().send(os.toString("UTF-8"), endpointURL);
      } catch (UnsupportedEncodingException ex) {
         // UTF-8 support is required of every Java platform, so in practice this wrapping into
         // TransportException is not reached.
         throw new TransportException(ex);
      }

      // A reply element recognised here is a registry fault; it is thrown with the element
      // attached, so callers see faults as exceptions and never as a returned element.
      if (CommonUDDIException.isValidElement(response)) {
         throw new UDDIException(response);
      } else {
         return response;
      }
   }

   // Inquiry API
   public BindingDetail find_binding(String serviceKey,
         FindQualifiers findQualifiers, TModelBag tModelBag, int maxRows)
         throws BindException, UDDIException, TransportException {
      // Searches for bindings under one service; findQualifiers and tModelBag are passed through
      // unchanged, null included.
      FindBinding request = new FindBinding();
      request.setServiceKey(serviceKey);
      request.setFindQualifiers(findQualifiers);
      request.setTModelBag(tModelBag);

      // A limit is set only for positive maxRows; 0 or -1, for example, leaves setMaxRows
      // uncalled, so the request carries no row limit. Every find method below applies the same
      // rule.
      if (maxRows > 0) {
         request.setMaxRows(maxRows);
      }
      // Inquiry calls go to the inquiry endpoint, and the reply element is wrapped as the typed
      // result.
      return new BindingDetail(send(request, getInquiryURL()));
   }

   public BusinessList find_business(FindQualifiers findQualifiers, String name,
         int maxRows) throws BindException, UDDIException, TransportException {
      // Single-name convenience form of the business search: the one name string becomes the
      // request's only Name entry.
      FindBusiness request = new FindBusiness();
      request.setFindQualifiers(findQualifiers);
      // The string is wrapped in a Name even when it is null, so the request always gets exactly
      // one name entry from this overload.
      request.addName(new Name(name));
      if (maxRows > 0) {
         request.setMaxRows(maxRows);
      }
      return new BusinessList(send(request, getInquiryURL()));
   }

   public BusinessList find_business(FindQualifiers findQualifiers,
         Vector nameVector, IdentifierBag identifierBag,
         CategoryBag categoryBag, TModelBag tModelBag,
         DiscoveryURLs discoveryURLs, int maxRows) throws BindException,
         UDDIException, TransportException {
      // Full business search: each argument is passed to its own setter, and the nameVector
      // replaces any names rather than adding one.
      FindBusiness request = new FindBusiness();
      request.setFindQualifiers(findQualifiers);
      request.setNameVector(nameVector);
      request.setIdentifierBag(identifierBag);
      request.setCategoryBag(categoryBag);
      request.setTModelBag(tModelBag);
      request.setDiscoveryURLs(discoveryURLs);
      if (maxRows > 0) {
         request.setMaxRows(maxRows);
      }
      return new BusinessList(send(request, getInquiryURL()));
   }

   public RelatedBusinessesList find_relatedBusinesses(
         FindQualifiers findQualifiers, String businessKey,
         KeyedReference keyedReference, int maxRows) throws BindException,
         UDDIException, TransportException {
      // Looks for businesses related to businessKey, optionally narrowed by a single
      // keyedReference, and returns a RelatedBusinessesList.
      FindRelatedBusinesses request = new FindRelatedBusinesses();
      request.setFindQualifiers(findQualifiers);
      request.setBusinessKey(businessKey);
      request.setKeyedReference(keyedReference);
      if (maxRows > 0) {
         request.setMaxRows(maxRows);
      }
      return new RelatedBusinessesList(send(request, getInquiryURL()));
   }

   public ServiceList find_service(String businessKey,
         FindQualifiers findQualifiers, String name, int maxRows)
         throws BindException, UDDIException, TransportException {
      // Searches services, optionally within one business, by a single name that is wrapped in a
      // Name as in find_business.
      FindService request = new FindService();
      request.setBusinessKey(businessKey);
      request.setFindQualifiers(findQualifiers);
      request.addName(new Name(name));
      if (maxRows > 0) {
         request.setMaxRows(maxRows);
      }
      return new ServiceList(send(request, getInquiryURL()));
   }

   public ServiceList find_service(String businessKey,
         FindQualifiers findQualifiers, Vector nameVector,
         CategoryBag categoryBag, TModelBag tModelBag, int maxRows)
         throws BindException, UDDIException, TransportException {
      // Multi-criteria service search; nameVector is set as a whole, along with the category and
      // tModel bags.
      FindService request = new FindService();
      request.setBusinessKey(businessKey);
      request.setFindQualifiers(findQualifiers);
      request.setNameVector(nameVector);
      request.setCategoryBag(categoryBag);
      request.setTModelBag(tModelBag);
      if (maxRows > 0) {
         request.setMaxRows(maxRows);
      }
      return new ServiceList(send(request, getInquiryURL()));
   }

   public TModelList find_tModel(FindQualifiers findQualifiers, String name,
         CategoryBag categoryBag, IdentifierBag identifierBag, int maxRows)
         throws BindException, UDDIException, TransportException {
      // Searches tModels; the name is set as a plain string here, not wrapped in a Name as the
      // business and service searches do.
      FindTModel request = new FindTModel();
      request.setFindQualifiers(findQualifiers);
      request.setName(name);
      request.setCategoryBag(categoryBag);
      request.setIdentifierBag(identifierBag);
      if (maxRows > 0) {
         request.setMaxRows(maxRows);
      }
      return new TModelList(send(request, getInquiryURL()));
   }

   public BindingDetail get_bindingDetail(String bindingKey)
         throws BindException, UDDIException, TransportException {
      // Single-key detail lookup: the key is added as the request's only binding key.
      GetBindingDetail request = new GetBindingDetail();
      request.addBindingKeyString(bindingKey);
      return new BindingDetail(send(request, getInquiryURL()));
   }

   public BindingDetail get_bindingDetail(Vector bindingKeyStrings)
         throws BindException, UDDIException, TransportException {
      // Multi-key form: the whole vector of binding key strings is set on the request in one call.
      GetBindingDetail request = new GetBindingDetail();
      request.setBindingKeyStrings(bindingKeyStrings);
      return new BindingDetail(send(request, getInquiryURL()));
   }

   public BusinessDetail get_businessDetail(String businessKey)
         throws BindException, UDDIException, TransportException {
      // Fetches full business entities for one key; the following overload takes a vector of keys.
      GetBusinessDetail request = new GetBusinessDetail();
      request.addBusinessKeyString(businessKey);
      return new BusinessDetail(send(request, getInquiryURL()));
   }

   public BusinessDetail get_businessDetail(Vector businessKeyStrings)
         throws BindException, UDDIException, TransportException {
      GetBusinessDetail request = new GetBusinessDetail();
      request.setBusinessKeyStrings(businessKeyStrings);
      return new BusinessDetail(send(request, getInquiryURL()));
   }

   public BusinessDetailExt get_businessDetailExt(String businessKey)
         throws BindException, UDDIException, TransportException {
      // The extended business detail request, built the same way as get_businessDetail but replied
      // to as a BusinessDetailExt.
      GetBusinessDetailExt request = new GetBusinessDetailExt();
      request.addBusinessKeyString(businessKey);
      return new BusinessDetailExt(send(request, getInquiryURL()));
   }

   public BusinessDetailExt get_businessDetailExt(Vector businessKeyStrings)
         throws BindException, UDDIException, TransportException {
      GetBusinessDetailExt request = new GetBusinessDetailExt();
      request.setBusinessKeyStrings(businessKeyStrings);
      return new BusinessDetailExt(send(request, getInquiryURL()));
   }

   public ServiceDetail get_serviceDetail(String serviceKey)
         throws BindException, UDDIException, TransportException {
      // Service detail lookup for one key; the vector overload below sets all keys at once.
      GetServiceDetail request = new GetServiceDetail();
      request.addServiceKeyString(serviceKey);
      return new ServiceDetail(send(request, getInquiryURL()));
   }

   public ServiceDetail get_serviceDetail(Vector serviceKeyStrings)
         throws BindException, UDDIException, TransportException {
      GetServiceDetail request = new GetServiceDetail();
      request.setServiceKeyStrings(serviceKeyStrings);
      return new ServiceDetail(send(request, getInquiryURL()));
   }

   public TModelDetail get_tModelDetail(String tModelKey)
         throws BindException, UDDIException, TransportException {
      // tModel detail lookup for one key; as with the other detail calls, the reply is wrapped
      // without inspecting how many entries came back.
      GetTModelDetail request = new GetTModelDetail();
      request.addTModelKeyString(tModelKey);
      return new TModelDetail(send(request, getInquiryURL()));
   }

   public TModelDetail get_tModelDetail(Vector tModelKeyStrings)
         throws BindException, UDDIException, TransportException {
      GetTModelDetail request = new GetTModelDetail();
      request.setTModelKeyStrings(tModelKeyStrings);
      return new TModelDetail(send(request, getInquiryURL()));
   }

   // Publish API
   public DispositionReport add_publisherAssertions(String authInfo,
         PublisherAssertion publisherAssertion) throws BindException,
         UDDIException, TransportException {
      // Every publication call carries authInfo, the token obtained from get_authToken, and is
      // sent to the publish endpoint rather than the inquiry one.
      AddPublisherAssertions request = new AddPublisherAssertions();
      request.setAuthInfo(authInfo);
      // Adds the single assertion as the request's only one; the next overload sets a whole vector
      // instead.
      request.addPublisherAssertion(publisherAssertion);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport add_publisherAssertions(String authInfo,
         Vector publisherAssertionVector) throws BindException, UDDIException,
         TransportException {
      AddPublisherAssertions request = new AddPublisherAssertions();
      request.setAuthInfo(authInfo);
      request.setPublisherAssertionVector(publisherAssertionVector);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport delete_binding(String authInfo, String bindingKey)
         throws BindException, UDDIException, TransportException {
      // Deletes one binding by key; the registry's DispositionReport is returned only when it is
      // not a fault, since faults are thrown by send.
      DeleteBinding request = new DeleteBinding();
      request.setAuthInfo(authInfo);
      request.addBindingKeyString(bindingKey);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport delete_binding(String authInfo,
         Vector bindingKeyStrings) throws BindException, UDDIException,
         TransportException {
      // Deletes several bindings in one request by setting the whole key vector.
      DeleteBinding request = new DeleteBinding();
      request.setAuthInfo(authInfo);
      request.setBindingKeyStrings(bindingKeyStrings);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport delete_business(String authInfo, String businessKey)
         throws BindException, UDDIException, TransportException {
      // Deletes one business entity; the same authInfo and key pattern is used for services and
      // tModels below.
      DeleteBusiness request = new DeleteBusiness();
      request.setAuthInfo(authInfo);
      request.addBusinessKeyString(businessKey);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport delete_business(String authInfo,
         Vector businessKeyStrings) throws BindException, UDDIException,
         TransportException {
      DeleteBusiness request = new DeleteBusiness();
      request.setAuthInfo(authInfo);
      request.setBusinessKeyStrings(businessKeyStrings);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport delete_publisherAssertions(String authInfo,
         PublisherAssertion publisherAssertion) throws BindException,
         UDDIException, TransportException {
      // Removes one publisher assertion; the vector overload removes several in one request.
      DeletePublisherAssertions request = new DeletePublisherAssertions();
      request.setAuthInfo(authInfo);
      request.addPublisherAssertion(publisherAssertion);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport delete_publisherAssertions(String authInfo,
         Vector publisherAssertionVector) throws BindException, UDDIException,
         TransportException {
      DeletePublisherAssertions request = new DeletePublisherAssertions();
      request.setAuthInfo(authInfo);
      request.setPublisherAssertionVector(publisherAssertionVector);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport delete_service(String authInfo, String serviceKey)
         throws BindException, UDDIException, TransportException {
      // Deletes one business service by key and returns the registry's DispositionReport.
      DeleteService request = new DeleteService();
      request.setAuthInfo(authInfo);
      request.addServiceKeyString(serviceKey);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport delete_service(String authInfo,
         Vector serviceKeyStrings) throws BindException, UDDIException,
         TransportException {
      DeleteService request = new DeleteService();
      request.setAuthInfo(authInfo);
      request.setServiceKeyStrings(serviceKeyStrings);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport delete_tModel(String authInfo, String tModelKey)
         throws BindException, UDDIException, TransportException {
      // Deletes one tModel by key using the same request pattern as the other delete calls.
      DeleteTModel request = new DeleteTModel();
      request.setAuthInfo(authInfo);
      request.addTModelKeyString(tModelKey);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public DispositionReport delete_tModel(String authInfo, Vector tModelKeyStrings)
         throws BindException, UDDIException, TransportException {
      DeleteTModel request = new DeleteTModel();
      request.setAuthInfo(authInfo);
      request.setTModelKeyStrings(tModelKeyStrings);
      return new DispositionReport(send(request, getPublishURL()));
   }

   public AssertionStatusReport get_assertionStatusReport(String authInfo,
         String completionStatus) throws BindException, UDDIException,
         TransportException {
      // Completion status given as a raw string and passed to the request unchanged.
      GetAssertionStatusReport request = new GetAssertionStatusReport();
      request.setAuthInfo(authInfo);
      request.setCompletionStatus(completionStatus);
      return new AssertionStatusReport(send(request, getPublishURL()));
   }

   public AssertionStatusReport get_assertionStatusReport(String authInfo,
         CompletionStatus completionStatus) throws BindException, UDDIException,
         TransportException {
      // Same report request, with the status given as a CompletionStatus object instead of a
      // string.
      GetAssertionStatusReport request = new GetAssertionStatusReport();
      request.setAuthInfo(authInfo);
      request.setCompletionStatus(completionStatus);
      return new AssertionStatusReport(send(request, getPublishURL()));
   }

   public PublisherAssertions get_publisherAssertions(String authInfo)
         throws BindException, UDDIException, TransportException {
      // Needs only the authInfo token; the reply lists the caller's current assertions.
      GetPublisherAssertions request = new GetPublisherAssertions();
      request.setAuthInfo(authInfo);
      return new PublisherAssertions(send(request, getPublishURL()));
   }

   public RegisteredInfo get_registeredInfo(String authInfo)
         throws BindException, UDDIException, TransportException {
      // Asks for the business and tModel registrations of the publisher identified by authInfo.
      GetRegisteredInfo request = new GetRegisteredInfo();
      request.setAuthInfo(authInfo);
      return new RegisteredInfo(send(request, getPublishURL()));
   }

   public BindingDetail save_binding(String authInfo,
         Vector bindingTemplateVector) throws BindException, UDDIException,
         TransportException {
      // Saves a vector of binding templates and returns the registry's BindingDetail for them; the
      // save calls below follow the same request pattern for businesses, services and tModels.
      SaveBinding request = new SaveBinding();
      request.setAuthInfo(authInfo);
      request.setBindingTemplateVector(bindingTemplateVector);
      return new BindingDetail(send(request, getPublishURL()));
   }

   public BusinessDetail save_business(String authInfo,
         Vector businessEntityVector) throws BindException, UDDIException,
         TransportException {
      // Saves business entities; the reply is read as a BusinessDetail.
      SaveBusiness request = new SaveBusiness();
      request.setAuthInfo(authInfo);
      request.setBusinessEntityVector(businessEntityVector);
      return new BusinessDetail(send(request, getPublishURL()));
   }

   public ServiceDetail save_service(String authInfo,
         Vector businessServiceVector) throws BindException, UDDIException,
         TransportException {
      // Saves business services; the reply is read as a ServiceDetail.
      SaveService request = new SaveService();
      request.setAuthInfo(authInfo);
      request.setBusinessServiceVector(businessServiceVector);
      return new ServiceDetail(send(request, getPublishURL()));
   }

   public TModelDetail save_tModel(String authInfo, Vector tModelVector)
         throws BindException, UDDIException, TransportException {
      // Saves tModels; the reply is read as a TModelDetail.
      SaveTModel request = new SaveTModel();
      request.setAuthInfo(authInfo);
      request.setTModelVector(tModelVector);
      return new TModelDetail(send(request, getPublishURL()));
   }

   public PublisherAssertions set_publisherAssertions(String authInfo,
         PublisherAssertion publisherAssertion) throws BindException,
         UDDIException, TransportException {
      // Unlike the add form, the reply here is a PublisherAssertions list rather than a
      // DispositionReport.
      SetPublisherAssertions request = new SetPublisherAssertions();
      request.setAuthInfo(authInfo);
      request.addPublisherAssertion(publisherAssertion);
      return new PublisherAssertions(send(request, getPublishURL()));
   }

   public PublisherAssertions set_publisherAssertions(String authInfo,
         Vector publisherAssertionVector) throws BindException, UDDIException,
         TransportException {
      // Vector form of set_publisherAssertions: the whole assertion vector is set on the request
      // in one call.
      SetPublisherAssertions request = new SetPublisherAssertions();
      request.setAuthInfo(authInfo);
      request.setPublisherAssertionVector(publisherAssertionVector);
      return new PublisherAssertions(send(request, getPublishURL()));
   }

   public AuthToken get_authToken(String userID, String cred)
         throws BindException, UDDIException, TransportException {
      // Carries userID and cred instead of authInfo and goes to the publish endpoint; the
      // AuthToken it returns supplies the authInfo the other publication calls need.
      GetAuthToken request = new GetAuthToken();
      request.setUserID(userID);
      request.setCred(cred);
      return new AuthToken(send(request, getPublishURL()));
   }

   public DispositionReport discard_authToken(String authInfo)
         throws BindException, UDDIException, TransportException {
      // Sends the token to be discarded; after this call that authInfo should not be reused for
      // publishing.
      DiscardAuthToken request = new DiscardAuthToken();
      request.setAuthInfo(authInfo);
      return new DispositionReport(send(request, getPublishURL()));
   }

   // ValueSet API
   public DispositionReport validate_values_businessEntity(
         Vector businessEntityVector) throws BindException, UDDIException,
         TransportException {
      // Value-set validation is sent to the inquiry endpoint, not the publish one, and carries no
      // authInfo.
      ValidateValues request = new ValidateValues();
      // Only the business entity vector is filled; the service and tModel forms below each fill
      // only their own vector.
      request.setBusinessEntityVector(businessEntityVector);
      return new DispositionReport(send(request, getInquiryURL()));
   }

   public DispositionReport validate_values_businessService(
         Vector businessServiceVector) throws BindException, UDDIException,
         TransportException {
      // Validates business services with the same request type, filling only the service vector.
      ValidateValues request = new ValidateValues();
      request.setBusinessServiceVector(businessServiceVector);
      return new DispositionReport(send(request, getInquiryURL()));
   }

   public DispositionReport validate_values_TModel(Vector tModelVector)
         throws BindException, UDDIException, TransportException {
      // Validates tModels with the same request type, filling only the tModel vector.
      ValidateValues request = new ValidateValues();
      request.setTModelVector(tModelVector);
      return new DispositionReport(send(request, getInquiryURL()));
   }
}

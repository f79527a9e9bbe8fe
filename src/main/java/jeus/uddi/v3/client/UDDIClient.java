package jeus.uddi.v3.client;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import jeus.uddi.client.CommonUDDIClient;
import jeus.uddi.client.CommonUDDIException;
import jeus.uddi.client.transport.TransportException;
import jeus.uddi.client.transport.TransportFactory;
import jeus.uddi.datatype.RegistryObject;
import jeus.uddi.dsig.Signer;
import jeus.uddi.dsig.Verifier;
import jeus.uddi.util.xml.XMLUtils;
import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.api.InquiryAPI;
import jeus.uddi.v3.api.PublicationAPI;
import jeus.uddi.v3.api.SecurityAPI;
import jeus.uddi.v3.api.SubscriptionAPI;
import jeus.uddi.v3.api.ValueSetAPI;
import jeus.uddi.v3.api.request.inquiry.FindBinding;
import jeus.uddi.v3.api.request.inquiry.FindBusiness;
import jeus.uddi.v3.api.request.inquiry.FindRelatedBusinesses;
import jeus.uddi.v3.api.request.inquiry.FindService;
import jeus.uddi.v3.api.request.inquiry.FindTModel;
import jeus.uddi.v3.api.request.inquiry.GetBindingDetail;
import jeus.uddi.v3.api.request.inquiry.GetBusinessDetail;
import jeus.uddi.v3.api.request.inquiry.GetOperationalInfo;
import jeus.uddi.v3.api.request.inquiry.GetServiceDetail;
import jeus.uddi.v3.api.request.inquiry.GetTModelDetail;
import jeus.uddi.v3.api.request.publication.AddPublisherAssertions;
import jeus.uddi.v3.api.request.publication.DeleteBinding;
import jeus.uddi.v3.api.request.publication.DeleteBusiness;
import jeus.uddi.v3.api.request.publication.DeletePublisherAssertions;
import jeus.uddi.v3.api.request.publication.DeleteService;
import jeus.uddi.v3.api.request.publication.DeleteTModel;
import jeus.uddi.v3.api.request.publication.GetAssertionStatusReport;
import jeus.uddi.v3.api.request.publication.GetPublisherAssertions;
import jeus.uddi.v3.api.request.publication.GetRegisteredInfo;
import jeus.uddi.v3.api.request.publication.SaveBinding;
import jeus.uddi.v3.api.request.publication.SaveBusiness;
import jeus.uddi.v3.api.request.publication.SaveService;
import jeus.uddi.v3.api.request.publication.SaveTModel;
import jeus.uddi.v3.api.request.publication.SetPublisherAssertions;
import jeus.uddi.v3.api.request.security.DiscardAuthToken;
import jeus.uddi.v3.api.request.security.GetAuthToken;
import jeus.uddi.v3.api.request.subscription.DeleteSubscription;
import jeus.uddi.v3.api.request.subscription.GetSubscriptionResults;
import jeus.uddi.v3.api.request.subscription.GetSubscriptions;
import jeus.uddi.v3.api.request.subscription.SaveSubscription;
import jeus.uddi.v3.api.request.valueset.ValidateValues;
import jeus.uddi.v3.api.response.AssertionStatusReport;
import jeus.uddi.v3.api.response.AuthToken;
import jeus.uddi.v3.api.response.BindingDetail;
import jeus.uddi.v3.api.response.BusinessDetail;
import jeus.uddi.v3.api.response.BusinessList;
import jeus.uddi.v3.api.response.CompletionStatus;
import jeus.uddi.v3.api.response.DispositionReport;
import jeus.uddi.v3.api.response.OperationalInfos;
import jeus.uddi.v3.api.response.PublisherAssertions;
import jeus.uddi.v3.api.response.RegisteredInfo;
import jeus.uddi.v3.api.response.RelatedBusinessesList;
import jeus.uddi.v3.api.response.ServiceDetail;
import jeus.uddi.v3.api.response.ServiceList;
import jeus.uddi.v3.api.response.SubscriptionResultsList;
import jeus.uddi.v3.api.response.Subscriptions;
import jeus.uddi.v3.api.response.TModelDetail;
import jeus.uddi.v3.api.response.TModelList;
import jeus.uddi.v3.datatype.CategoryBag;
import jeus.uddi.v3.datatype.DiscoveryURLs;
import jeus.uddi.v3.datatype.FindQualifiers;
import jeus.uddi.v3.datatype.IdentifierBag;
import jeus.uddi.v3.datatype.KeyedReference;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.v3.datatype.TModelBag;
import jeus.uddi.v3.datatype.assertion.PublisherAssertion;
import jeus.uddi.v3.datatype.binding.BindingTemplate;
import jeus.uddi.v3.datatype.business.BusinessEntity;
import jeus.uddi.v3.datatype.service.BusinessService;
import jeus.uddi.v3.datatype.subscription.CoveragePeriod;
import jeus.uddi.v3.datatype.subscription.Subscription;
import jeus.uddi.v3.datatype.tmodel.TModel;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The SDK provides an API for invoking UDDI operations. 
 * The SDK is based on a set of common API classes that represent UDDI operations and data elements.
 * UDDIClient supports UDDI v3 and subscription API. 
 */
public class UDDIClient extends CommonUDDIClient implements InquiryAPI, PublicationAPI, SecurityAPI, SubscriptionAPI, ValueSetAPI {
	/**
	 * Indicates the version of the UDDI protocol. 
	 * The string value of this field MUST be <CODE>"3.0"</CODE>.
	 */
	public final static String VERSION = "3.0";

	/**
	 * name of the property to store the url to subscription Web Service.
	 */
	public final static String SUBSCRIPTION_URL_PROP_NAME = "jeus.uddi.client.subscriptionURL";
	/**
	 * Set from SUBSCRIPTION_URL_PROP_NAME by the Properties constructor, or by one of the
	 * setSubscriptionURL methods; null until then. All subscription operations are sent to this
	 * URL.
	 */
	private URL subscriptionURL;

	public UDDIClient() {
		super();
	}

	/**
	 * Initializes UDDIServices to the inquiry Web Service 
	 * that has the URL <CODE>inquiryURL</CODE> and to the publish Web Service that has <CODE>publishURL</CODE>.
	 * 
	 * @param inquiryURL
	 *                   url to the inquiry Web Service.
	 * @param publishURL
	 *                   url to the publish Web Service.
	 */
	public UDDIClient(URL inquiryURL, URL publishURL) {
		// Only the inquiry and publish URLs are passed on here; the subscription URL has to be set
		// separately through setSubscriptionURL.
		super(inquiryURL, publishURL);
	}

	/**
	 * Initializes UDDIServices from <CODE>configuration</CODE>: the inquiry, publish and
	 * subscription URLs are read from INQUIRY_URL_PROP_NAME, PUBLISH_URL_PROP_NAME and
	 * SUBSCRIPTION_URL_PROP_NAME; a missing or blank one stays unset.
	 * 
	 * @param configuration
	 *            the configuration to initialize <CODE>UDDIServices</CODE>.
	 * @throws IllegalArgumentException
	 *            if a URL is malformed.
	 */
	public UDDIClient(Properties configuration) {
		super(configuration);
		subscriptionURL = toURL(initProperties.getProperty(SUBSCRIPTION_URL_PROP_NAME));
	}

    /**
     * Returns url to the Subscription Web Service for business registry.
     * 
     * @return url to the Subscription Web Service for business registry.
     */
    public URL getSubscriptionURL() {
        // May return null when no subscription URL has been set.
        return subscriptionURL;
    }

    /**
     * Sets <CODE>url</CODE> as url to the Subscription Web Service for business registry.
     * 
     * @param url
     *            url to the Subscription Web Service for business registry.
     * @throws MalformedURLException
     *             If <CODE>url</CODE> is not valid.
     * @throws NullPointerException
     *             if <CODE>url</CODE> is null.
     */
    public void setSubscriptionURL(String url) throws MalformedURLException {
        if (url == null) {
            throw new NullPointerException("url is null.");
        }
        // A blank or whitespace-only string is ignored and keeps the current subscription URL.
        // Only a non-blank value is parsed, and a malformed one throws MalformedURLException
        // without changing the field.
        if (url.trim().length() > 0) {
            setSubscriptionURL(new URL(url));
        }
    }

    /**
     * Sets <CODE>url</CODE> as url to the Subscription Web Service for business registry.
     * 
     * @param url
     *            url to the Subscription Web Service for business registry.
     */
	public void setSubscriptionURL(URL url) {
	    // Unlike the String overload, this accepts null. It clears the URL, after which
	    // subscription calls fail with E_invalidURL.
	    subscriptionURL = url;
	}

    /**
     * Sends a request to the endpoint that makes request processed by registry and returns a response.
     * 
     * @param uddiRequest
     *            the request to send.
     * @param endpointURL
     *            the endpoint to send the request.
     * @return a response to the request.
     * @throws BindException
     *             if an exception occurs during marshalling arguments.
     * @throws jeus.uddi.client.transport.TransportException
     *             if errors occurs during sending request.
     * @throws jeus.uddi.v3.client.UDDIException
     *             if business registry returns dispositionReport.
     */
    public Element send(RegistryObject uddiRequest, URL endpointURL) throws BindException,
			TransportException, UDDIException {
        try {
            // The cast requires an AbstractRegistryObject; any other RegistryObject fails with
            // ClassCastException. With a null key and certificate no signing code runs, so the
            // SignatureException branch cannot be reached from this call.
            return send((AbstractRegistryObject) uddiRequest, endpointURL, null, null);
        } catch (SignatureException ex) {
            // cannot happen.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Sends a request to the endpoint and returns a response.
     * If both privateKey and certificate are given, 
     * the signable elements of the request are signed with them.
     * If response contains a disposition report, throw UDDIException.
     * If response is marked as digitally signed (content of response is associated with ds:Signature element),
     * this method verify the signature referenced by ds:Signature in response.
     * If verification is failed, a RuntimeException is thrown.
     *
	 * @param uddiRequest
     *            the request to send.
     * @param endpointURL
     *            the endpoint to send the request.
     * @param privateKey
     *            the privateKey with which request is signed.
     * @param certificate
     *            the certificate associated with the privateKey.
     * @return a response from business registry.
     * @throws BindException
     *             if an exception occurs during marshalling arguments.
     * @throws jeus.uddi.client.transport.TransportException
     *             if errors occurs during sending request.
     * @throws jeus.uddi.v3.client.UDDIException
     *             if business registry returns dispositionReport.
	 * @throws java.security.SignatureException
     */
    private Element send(AbstractRegistryObject uddiRequest, URL endpointURL, PrivateKey privateKey,
                         X509Certificate certificate)
            throws BindException, SignatureException, TransportException, UDDIException {
        // The version is checked before any XML is built or any key is used. A request object of
        // another version fails here with a TransportException whose message starts with
        // E_unrecognizedVersion, and nothing is sent.
        if (!VERSION.equals(uddiRequest.getVersion())) {
            throw new TransportException("E_unrecognizedVersion: RegistryObject.getVersion() = " +
                    uddiRequest.getVersion());
        }
        Document request;
        try {
            request = XMLUtils.createDocument();
        } catch (ParserConfigurationException ex) {
            // cannot happen
            throw new RuntimeException(ex);
        }
		uddiRequest.toXML(request);
        // Signing happens only when both the key and the certificate are non-null. If only one of
        // them is given, the request is sent unsigned without any error.
        if (privateKey != null && certificate != null) {
            // The document's first child is the root element that toXML just wrote, so the name to
            // sign is derived from the request's own root element.
            String topElementName = Signer.getSigningElementName((Element) request.getFirstChild());
            // A null name means this request type has no element to sign. The request then goes
            // out unsigned even though a key and certificate were supplied, and no error is
            // raised.
            if (topElementName != null) {
                // Every element with that name in the UDDI v3 namespace is signed on its own. A
                // request holding several entities of that kind gets one signature per entity, not
                // one over the whole request.
                NodeList topElements = request.getElementsByTagNameNS("urn:uddi-org:api_v3", topElementName);
                for (int i = 0; i < topElements.getLength(); i++) {
                    Element topElement = (Element) topElements.item(i);
                    Signer signer = new Signer(topElement);
                    Element signedElement = signer.sign(privateKey, certificate);

                    // The signed element takes the place of the original under the same parent, so
                    // document order is kept and the copy that goes out is the signed one.
                    topElement.getParentNode().replaceChild(signedElement, topElement);
                }
            }
        }
		// Signing must be finished before this call, because the canonical form that is sent is
		// produced from the tree exactly as it stands here.
		return send((Element) request.getFirstChild(), endpointURL);
	}

	/**
	 * Sends a caller-built element as the only payload of a new request named requestAPI. The
	 * element is signed on its own before it is wrapped, so the signature covers the payload but
	 * not the authInfo added around it.
	 */
	private Element send(String requestAPI, String authInfo, Element element, PrivateKey privateKey,
			X509Certificate certificate) throws SignatureException, TransportException, UDDIException {
	    Element _element = element;
       
        // As in the object path, both key and certificate are needed for signing; with either one
        // null the element is sent exactly as given.
        if(privateKey != null && certificate != null) {
        	Signer signer = new Signer(_element);
            _element = signer.sign(privateKey, certificate);
        }

        Document doc;
        try {
            doc = XMLUtils.createDocument();
        } catch (ParserConfigurationException ex) {
            // this cannot be happened.
            throw new RuntimeException(ex);
        }

        // The wrapper is created in the UDDI v3 namespace and given an explicit xmlns attribute,
        // so the serialized request declares that namespace as the default for its unprefixed
        // children.
        Element request = doc.createElementNS("urn:uddi-org:api_v3", requestAPI);
        request.setAttribute("xmlns", "urn:uddi-org:api_v3");
        // A null authInfo leaves the authInfo element out entirely. An empty string still produces
        // an authInfo element, with empty text.
        if (authInfo != null) {
            Element authInfoEl = doc.createElementNS("urn:uddi-org:api_v3", "authInfo");
            authInfoEl.appendChild(doc.createTextNode(authInfo));
            // authInfo is appended before the payload, so it is always the first child of the
            // request when present.
            request.appendChild(authInfoEl);
        }
        // The element belongs to the caller's document (or, once signed, to the signer's copy
        // imported back there), so the request carries an imported copy.
        _element = (Element) doc.importNode(_element, true);
        request.appendChild(_element);
        // The wrapper becomes the document root only after its children are attached, so the first
        // child read on the next line is always this wrapper.
        doc.appendChild(request);
        // Every caller of this overload is a publication operation, so the target is always the
        // publish URL, whatever requestAPI names.
        return send((Element) doc.getFirstChild(), getPublishURL());
    }

	/**
	 * Sends <CODE>request</CODE> to <CODE>endpoint</CODE> and 
	 * returns response <CODE>Element</CODE> to <CODE>request</CODE>. 
	 * If response contains dispositionReport element, an exception is thrown.
	 * If response is digitally signed, signature is verified in this method.
	 * If verification is failed, exception is thrown.
	 * 
	 * @param request
	 *            The request to send.
	 * @param endpointURL
	 *            The url to the web service.
	 * @return response element to <CODE>request</CODE>.
	 * @throws jeus.uddi.client.transport.TransportException
	 * 				if some errors occurs during sending <CODE>request</CODE>.
	 * @throws jeus.uddi.v3.client.UDDIException
	 * 				if <CODE>response</CODE> contains fatal errors. 
	 */
	public Element send(Element request, URL endpointURL)
			throws TransportException, UDDIException {
		// A null endpoint fails here, before anything is serialized or any transport is obtained.
		// Subscription operations reach this check with null when no subscription URL has been
		// set, since that field starts out null.
		if (endpointURL == null) {
			throw new TransportException("E_invalidURL: endpointURL is null.");
		}

		// A transport factory is obtained anew for each request, from initProperties.
		TransportFactory transportFactory 
			= TransportFactory.newInstance(initProperties);
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The request is written in canonical XML form. Canonical XML output is UTF-8, which is
		// why the bytes are decoded with that charset below.
		XMLUtils.canonicalize(request, os);

		Element response = null;
		try {
			// UTF-8 is a charset every Java platform is required to support, so the
			// UnsupportedEncodingException branch only wraps a broken runtime.
			response = transportFactory.getTransport().send(
					os.toString("UTF-8"), endpointURL);
		} catch (UnsupportedEncodingException ex) {
			// It must be an JVM error as this case UTF-8 isn't supported.
			throw new TransportException(ex);
		}
		
		// An error response becomes a UDDIException before any signature check. A disposition
		// report therefore never reaches the verification step, signed or not.
		if (CommonUDDIException.isValidElement(response)) {
			throw new UDDIException(response);
		}

		// Whether to verify is decided from the request, not from the response. When the request
		// does not call for verification, a signed response is returned without any signature
		// check.
		// A null response is an empty SOAP Body, how v3 registries answer a successful delete_xx,
		// discard_authToken or delete_subscription; there is nothing to verify in it.
		if(response != null && Verifier.needVerification(request)) {
			Vector topElements = null;
			NodeList signatureElements
				= response.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
			// topElements stays null when the response carries no ds:Signature element, and the
			// response is then returned without any verification.
			if(signatureElements != null 
                && signatureElements.getLength() > 0 ) {
                topElements = new Vector();
                for(int i = 0; i < signatureElements.getLength(); i++) {
                    // The parent of each Signature element is taken as the element it signs, as
                    // with enveloped signatures; each of those parents gets one verifier.
                    Element parent = (Element)signatureElements.item(i)
						.getParentNode();
                    // each signed element is verified only once
                    if(!topElements.contains(parent)) {
                        topElements.add(parent);
                    }
                }
            }
			
			// A response without signatures skips this loop, so verification is only as strict as
			// the signatures the response actually carries.
			if (topElements != null && !topElements.isEmpty()) {
                for (int i = 0; i < topElements.size(); i++) {
                    Element responseTopElement = (Element) topElements.get(i);
                    Verifier verifier = new Verifier(responseTopElement);
                    try {
                        // A failed verification leaves this method as an unchecked
                        // RuntimeException, not as UDDIException or TransportException. Callers
                        // that catch only the declared exceptions will not handle it, and the
                        // response is not returned.
                        verifier.verify();
                    } catch (SignatureException ex) {
                        // This must not happen.
                        throw new RuntimeException(ex);
                    }
                }
            }
        }

        // The returned element is the response as received from the transport, with any signatures
        // still in place.
        return response;
    }

    //////////////////////////////////////////////////////////////////////////
    // Inquiry API
    //////////////////////////////////////////////////////////////////////////
    /**
     * Finds bindings that related to a publisher's tModel within serviceKey.
     *
     * @param authInfo
     *            authentication token that user received. if you are not registered user, then "" may be used.
     * @param serviceKey
     *            key of the businessService that owns the bindings to find.
     * @param findQualifiers
     * @param tModelBag
     * @param findTModel
     * @param categoryBag
     *            categories that bindings to find must have.
     * @param maxRows
     *            max records to be returned.
     * @param listHead
     *            start index to be returned.
     * @return bindings that have tModelKeys in <CODE>tModelBag</CODE>, <CODE>categoryBag</CODE>,
     *         <CODE>identifierBag</CODE>(findTmodel), and are described by <CODE>name</CODE>.
     * @throws BindException
     *             if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException
     *             if any errors occur during sending <CODE>SOAPEnvelope</CODE>.
     */
    public BindingDetail find_binding(String authInfo,
                                      String serviceKey,
                                      FindQualifiers findQualifiers,
                                      TModelBag tModelBag,
                                      FindTModel findTModel,
                                      CategoryBag categoryBag,
                                      int maxRows,
                                      int listHead)
            throws BindException, UDDIException, TransportException {

        FindBinding request = new FindBinding();
        request.setAuthInfo(authInfo);
        request.setServiceKey(serviceKey);
        request.setFindQualifiers(findQualifiers);
        request.setTModelBag(tModelBag);
        request.setFindTModel(findTModel);
        request.setCategoryBag(categoryBag);
        // maxRows is only set when positive. Zero or a negative value is never set on the request,
        // so the caller cannot ask for zero rows.
        if (maxRows > 0) {
            request.setMaxRows(maxRows);
        }
        // listHead is only set when positive, so 0 and negative values are treated alike and are
        // never set on the request.
        if (listHead > 0) {
            request.setListHead(listHead);
        }
        // Inquiry requests go to the inquiry URL, unsigned.
        return new BindingDetail(send(request, getInquiryURL()));
    }

    /**
     * Returns rows of BusinessList that are related to publisher's <CODE>name</CODE>.
     * 
     * @param findQualifiers
     *            the flags to indicate some UDDIClient preferences.
     * @param name
     *            list of keywords as publisher's name. Wildcards may be included.
     * @param maxRows
     *            specifies the maximum number of rows to be returned in list.
     * @param listHead
     *            specifies the starting number of the first row to be counted in the list.
     * @return list of business information information.
     * @throws BindException
     *             if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException
     *             if error occurs during sending request.
     */
    public BusinessList find_business(String authInfo,
                                      FindQualifiers findQualifiers,
                                      String name,
                                      int maxRows,
                                      int listHead)
            throws BindException, UDDIException, TransportException {
        FindBusiness request = new FindBusiness();
        request.setAuthInfo(authInfo);
        request.setFindQualifiers(findQualifiers);
        // Exactly one name is always added, even when name is null. Use the Vector overload to
        // search by several names.
        request.addName(new Name(name));
        // Same paging rule as find_binding: only positive maxRows and listHead are set on the
        // request.
        if (maxRows > 0) {
            request.setMaxRows(maxRows);
        }
        if (listHead > 0) {
            request.setListHead(listHead);
        }
        return new BusinessList(send(request, getInquiryURL()));
    }

    /**
     * Returns information about the businesses whose registrations match the conditions given as arguments. 
     * Returns a list of information about businesses that are related to the registered, identified publisher. 
     * If no data matches the selection criteria, an empty businessList will be returned rather than an error.
     * 
     * @param findQualifiers
     *            the flags to indicate some UDDIClient preferences.
     * @param nameVector
     *            list of keywords as publisher's name. Wildcards may be included.
     * @param identifierBag
     * @param categoryBag
     * @param tModelBag
     * @param findTModel
     * @param discoveryURLs
     * @param findRelatedBusinesses
     * @param maxRows
     *            specifies the maximum number of rows to be returned in list.
     * @param listHead
     *            specifies the starting number of the first row to be counted in the list.
     * @return list of business information information.
     * @throws BindException
     *             if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException
     *             if error occurs during sending request.
     */
    public BusinessList find_business(String authInfo,
                                      FindQualifiers findQualifiers,
                                      Vector nameVector,
                                      IdentifierBag identifierBag,
                                      CategoryBag categoryBag,
                                      TModelBag tModelBag,
                                      FindTModel findTModel,
                                      DiscoveryURLs discoveryURLs,
                                      FindRelatedBusinesses findRelatedBusinesses,
                                      int maxRows,
                                      int listHead)
            throws BindException, UDDIException, TransportException {
        FindBusiness request = new FindBusiness();
        request.setAuthInfo(authInfo);
        request.setFindQualifiers(findQualifiers);
        // The whole name list comes from the vector passed in, unlike the single-name form, which
        // builds one Name.
        request.setNameVector(nameVector);
        request.setIdentifierBag(identifierBag);
        request.setCategoryBag(categoryBag);
        request.setTModelBag(tModelBag);
        request.setFindTModel(findTModel);
        request.setDiscoveryURLs(discoveryURLs);
        request.setFindRelatedBusinesses(findRelatedBusinesses);
        // Only positive values of maxRows and listHead are set; zero or less leaves them unset.
        if (maxRows > 0) {
            request.setMaxRows(maxRows);
        }
        if (listHead > 0) {
            request.setListHead(listHead);
        }
        return new BusinessList(send(request, getInquiryURL()));
    }

    /**
     * Business relationships are symmetric. 
     * When a relationship exists between two businesses it is visible when finding related businesses for one or both parties, 
     * as long as relationships that have not been published by both parties are not included in the response. 
     * The find_relatedBusinesses API call provides a simple way to find businesses that are related to a specific business, which is identified by businessKey. 
     * An optionalKeyedReference qualifier is available that allows searches limited to only those relationships that have a specific set of keyedReference values. 
     * This call also provides fromKey and toKey qualifiers that can be used to limit searches to only those relationships that have been published by one party or the other. 
     * Ordinarily, this should not be needed, but it can be used to limit search results, if for example one party to the relationship has published a large number of relationships.
     * 
     * @param authInfo
     * @param findQualifiers
     * @param businessKey
     * @param fromKey
     * @param toKey
     * @param keyedReference
     * @param maxRows
     * @param listHead
     * @return a relatedBusinessList structure containing the businessKeys of the participating businesses in the relationships that match the conditions of the call and relationship information by reference to the equivalent businesses in the set.
     * @throws jeus.uddi.xmlbinding.BindException
     * @throws jeus.uddi.v3.client.UDDIException
     * @throws jeus.uddi.client.transport.TransportException
     */
    public RelatedBusinessesList find_relatedBusinesses(String authInfo,
                                                        FindQualifiers findQualifiers,
                                                        String businessKey,
                                                        String fromKey,
                                                        String toKey,
                                                        KeyedReference keyedReference,
                                                        int maxRows,
                                                        int listHead)
            throws BindException, UDDIException, TransportException {

        FindRelatedBusinesses request = new FindRelatedBusinesses();
        request.setAuthInfo(authInfo);
        request.setFindQualifiers(findQualifiers);
        request.setBusinessKey(businessKey);
        request.setFromKey(fromKey);
        request.setToKey(toKey);
        request.setKeyedReference(keyedReference);
        // Paging follows the same rule: non-positive maxRows and listHead are not set.
        if (maxRows > 0) {
            request.setMaxRows(maxRows);
        }
        if (listHead > 0) {
            request.setListHead(listHead);
        }
        return new RelatedBusinessesList(send(request, getInquiryURL()));
    }

    /**
     * Returns rows of ServiceList that are related to businessService's <CODE>name</CODE>.
     * 
     * @param findQualifiers
     *            the flags to indicate some UDDIClient preferences.
     * @param name
     *            list of keywords as businessService's name. Wildcards may be included.
     * @param maxRows
     *            specifies the maximum number of rows to be returned in list.
     * @param listHead
     *            specifies the starting number of the first row to be counted in the list.
     * @return list of business information information.
     * @throws BindException
     *             if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException
     *             if error occurs during sending request.
     */
    public ServiceList find_service(String authInfo,
                                    String businessKey,
                                    FindQualifiers findQualifiers,
                                    String name,
                                    int maxRows,
                                    int listHead)
            throws BindException, UDDIException, TransportException {
        FindService request = new FindService();
        request.setAuthInfo(authInfo);
        request.setBusinessKey(businessKey);
        request.setFindQualifiers(findQualifiers);
        // One name is always added, even when name is null, as in find_business.
        request.addName(new Name(name));
        if (maxRows > 0) {
            request.setMaxRows(maxRows);
        }
        if (listHead > 0) {
            request.setListHead(listHead);
        }
        return new ServiceList(send(request, getInquiryURL()));
    }

    /**
     * Returns rows of ServiceList. The matching can also be limited or influenced by the inclusion of value sets in the various collections, 
     * such as categoryBag and identifierBag. If no data matches the selection criteria, an empty serviceList will be returned rather than an error.
     * 
     * @param findQualifiers
     *            the flags to indicate some UDDIClient preferences.
     * @param nameVector
     *            list of keywords as businessService's name. Wildcards may be included.
     * @param maxRows
     *            specifies the maximum number of rows to be returned in list.
     * @param listHead
     *            specifies the starting number of the first row to be counted in the list.
     * @return list of business information information.
     * @throws BindException
     *             if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException
     *             if error occurs during sending request.
     */
    public ServiceList find_service(String authInfo,
                                    String businessKey,
                                    FindQualifiers findQualifiers,
                                    Vector nameVector,
                                    CategoryBag categoryBag,
									TModelBag tModelBag,
									FindTModel findTModel,
									int maxRows,
                                    int listHead)
            throws BindException, UDDIException, TransportException {
        FindService request = new FindService();
        request.setAuthInfo(authInfo);
        request.setBusinessKey(businessKey);
        request.setFindQualifiers(findQualifiers);
        // The name list is taken from the vector as given, alongside the category bag, tModel bag
        // and nested tModel search.
        request.setNameVector(nameVector);
        request.setCategoryBag(categoryBag);
        request.setTModelBag(tModelBag);
        request.setFindTModel(findTModel);
        // Paging values below 1 are not set on the request.
        if (maxRows > 0) {
            request.setMaxRows(maxRows);
        }
        if (listHead > 0) {
            request.setListHead(listHead);
        }
        return new ServiceList(send(request, getInquiryURL()));
    }

    /**
     * Returns rows of TModelList that are related to tModel's <CODE>name</CODE>.
     * 
     * @param findQualifiers
     *            the flags to indicate some UDDIClient preferences.
     * @param categoryBag
     *            categories that tModels to find must have.
     * @param maxRows
     *            specifies the maximum number of rows to be returned in list.
     * @param listHead
     *            specifies the starting number of the first row to be counted in the list.
     * @return list of business information information.
     * @throws BindException
     *             if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException
     *             if error occurs during sending request.
     */
    public TModelList find_tModel(String authInfo,
                                  FindQualifiers findQualifiers,
                                  String name,
                                  CategoryBag categoryBag,
                                  IdentifierBag identifierBag,
                                  int maxRows,
                                  int listHead)
            throws BindException, UDDIException, TransportException {
        FindTModel request = new FindTModel();
        request.setAuthInfo(authInfo);
        request.setFindQualifiers(findQualifiers);
        // Unlike find_business and find_service, the tModel name is set directly as a string
        // rather than wrapped in a Name.
        request.setName(name);
        request.setCategoryBag(categoryBag);
        request.setIdentifierBag(identifierBag);
        // As in the other find operations, only positive maxRows and listHead are set.
        if (maxRows > 0) {
            request.setMaxRows(maxRows);
        }
        if (listHead > 0) {
            request.setListHead(listHead);
        }
        return new TModelList(send(request, getInquiryURL()));
    }

    /**
     * Returns all of detail information of bindingTemplate (bindingTemplate element itself) which bindingKey is <CODE>bindingKey</CODE>.
     * 
     * @param bindingKey
     *            key of bindingTemplate to be retrieved.
     * @return structure of bindingTemplate that has the key, <CODE>bindingKey</CODE>.
     * @throws BindException
     *             if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException
     *             if error occurs during sending request.
     */
    public BindingDetail get_bindingDetail(String authInfo,
                                           String bindingKey)
            throws BindException, UDDIException, TransportException {
        GetBindingDetail request = new GetBindingDetail();
        request.setAuthInfo(authInfo);
        // The single-key form adds one key. The Vector form below sets the whole key list instead.
        request.addBindingKeyString(bindingKey);

        return new BindingDetail(send(request, getInquiryURL()));
    }

    /**
     * Returns all bindingTemplate that bindingKeys are in <CODE>bindingKeyVector</CODE>.
     * @param bindingKeyVector vector to store bindingKey.
     * @return structure of set of bindingTemplate that have a key in <CODE>bindingKeyVector</CODE>.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if error occurs during sending request.
     */
    public BindingDetail get_bindingDetail(String authInfo,
                                           Vector bindingKeyVector)
            throws BindException, UDDIException, TransportException {

        GetBindingDetail request = new GetBindingDetail();

        request.setAuthInfo(authInfo);
        // The key list comes entirely from the vector passed in.
        request.setBindingKeyStrings(bindingKeyVector);
        return new BindingDetail(send(request, getInquiryURL()));
    }

    public BusinessDetail get_businessDetail(String authInfo,
                                             String businessKey)
            throws BindException, UDDIException, TransportException {
        GetBusinessDetail request = new GetBusinessDetail();
        request.setAuthInfo(authInfo);
        // One business key is added; the Vector overload sets the whole list instead.
        request.addBusinessKeyString(businessKey);
        return new BusinessDetail(send(request, getInquiryURL()));
    }

    /**
     * Returns all businesses that their businesskeys are in <CODE>businessKeyVector</CODE>.
     * @param authInfo The authentication token that user received.
     * @param businessKeyVector vector to store businessKey.
     * @return structure of businessEntity for registers in <CODE>businessKeyVector</CODE>.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if error occurs during sending request.
     */
    public BusinessDetail get_businessDetail(String authInfo,
                                             Vector businessKeyVector)
            throws BindException, UDDIException, TransportException {
        GetBusinessDetail request = new GetBusinessDetail();
        request.setAuthInfo(authInfo);
        request.setBusinessKeyStrings(businessKeyVector);
        return new BusinessDetail(send(request, getInquiryURL()));
    }

    public OperationalInfos get_operationalInfo(String authInfo,
                                                String entityKey)
            throws BindException, UDDIException, TransportException {
        GetOperationalInfo request = new GetOperationalInfo();
        request.setAuthInfo(authInfo);
        // A single entity key is added here; the Vector overload sets them all at once.
        request.addEntityKey(entityKey);
        return new OperationalInfos(send(request, getInquiryURL()));
    }

    public OperationalInfos get_operationalInfo(String authInfo,
                                                Vector entityKeyVector)
            throws BindException, UDDIException, TransportException {
        GetOperationalInfo request = new GetOperationalInfo();
        request.setAuthInfo(authInfo);
        request.setEntityKeyStrings(entityKeyVector);
        return new OperationalInfos(send(request, getInquiryURL()));
    }

    public ServiceDetail get_serviceDetail(String authInfo,
                                           String serviceKey)
            throws BindException, UDDIException, TransportException {
        GetServiceDetail request = new GetServiceDetail();
        request.setAuthInfo(authInfo);
        // A single service key is added; the Vector overload sets the list.
        request.addServiceKeyString(serviceKey);
        return new ServiceDetail(send(request, getInquiryURL()));
    }

    public ServiceDetail get_serviceDetail(String authInfo,
                                           Vector serviceKeyVector)
            throws BindException, UDDIException, TransportException {
        GetServiceDetail request = new GetServiceDetail();
        request.setAuthInfo(authInfo);
        request.setServiceKeyStrings(serviceKeyVector);
        return new ServiceDetail(send(request, getInquiryURL()));
    }

    public TModelDetail get_tModelDetail(String authInfo,
                                         String tModelKey)
            throws BindException, UDDIException, TransportException {
        GetTModelDetail request = new GetTModelDetail();
        request.setAuthInfo(authInfo);
        // A single tModel key is added; the Vector overload sets the list.
        request.addTModelKeyString(tModelKey);
        return new TModelDetail(send(request, getInquiryURL()));
    }

    public TModelDetail get_tModelDetail(String authInfo,
                                         Vector tModelKeyVector)
            throws BindException, UDDIException, TransportException {
        GetTModelDetail request = new GetTModelDetail();
        request.setAuthInfo(authInfo);
        request.setTModelKeyStrings(tModelKeyVector);
        return new TModelDetail(send(request, getInquiryURL()));
    }

    //////////////////////////////////////////////////////////////////////////
    // Publication API
    //////////////////////////////////////////////////////////////////////////

    /**
     * Adds assertion that relationship exists between two businesses.
     * It is through <CODE>publisherAssertion</CODE> that relationship is possible.
     * Publisher first publish relationship with the request <CODE>add_publisherAssertions</CODE>,
     * and counter party must publish it with the same request.
     * In other words, both publishers must always publish assertion with the request if they want
     * to complete relationship exists.
     *
     * @param authInfo              authentication token that user received.
     * @param publisherAssertion    an assertion that relationship exists between two businesses.
	 * @throws BindException if error occurs during invoking service.
	 * @throws UDDIException
	 * @throws TransportException if any errors occur during sending 
     * @return a disposition report indicating the outcome of the invocation.
     */
    public DispositionReport add_publisherAssertions(String authInfo,
                                                     PublisherAssertion publisherAssertion)
			throws BindException, UDDIException, TransportException {
        try {
            // With a null key and certificate the signing branch of send is skipped, so no
            // SignatureException can come out of this delegation.
            return add_publisherAssertions(authInfo, publisherAssertion, null, null);
        } catch (SignatureException ex) {
            // cannot happen
            throw new RuntimeException(ex);
        }
	}

    /**
     * Adds assertion that relationship exists between two businesses.
     * It is through <CODE>publisherAssertion</CODE> that relationship is possible.
     * Publisher first publish relationship with the request <CODE>add_publisherAssertions</CODE>,
     * and counter party must publish it with the same request.
     * In other words, both publishers must always publish assertion with the request if they want
     * to complete relationship exists.
     *
     * @param authInfo                  authentication token that user received.
     * @param publisherAssertionVector  a set of publisherAssertion.
	 * @throws BindException if error occurs during invoking service.
	 * @throws UDDIException
	 * @throws TransportException if any errors occur during sending 
     * @return a disposition report indicating the outcome of the invocation.
     */
    public DispositionReport add_publisherAssertions(String authInfo,
                                                     Vector publisherAssertionVector)
            throws BindException, UDDIException, TransportException {
		AddPublisherAssertions request = new AddPublisherAssertions();
        request.setAuthInfo(authInfo);
        request.setPublisherAssertionVector(publisherAssertionVector);
        // The Vector form never signs; only the single-assertion form accepts a key and
        // certificate.
        return new DispositionReport(send(request, getPublishURL()));
    }

    /**
     * Adds assertion that relationship exists between two businesses.
     * It is through <CODE>publisherAssertion</CODE> that relationship is possible.
     * Publisher first publish relationship with the request <CODE>add_publisherAssertions</CODE>,
     * and counter party must publish it with the same request.
     * In other words, both publishers must always publish assertion with the request if they want
     * to complete relationship exists.
     *
     * @param authInfo              authentication token that user received.
     * @param publisherAssertion    an assertion that relationship exists between two businesses.
     * @param privateKey            the key to sign <CODE>publisherAssertion</CODE>
     * @param certificate           the certificate to make a pair with <CODE>privateKey</CODE>.
     * @throws BindException        if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException   if any errors occur during sending
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public DispositionReport add_publisherAssertions(String authInfo,
                                                     PublisherAssertion publisherAssertion,
                                                     PrivateKey privateKey,
                                                     X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        AddPublisherAssertions request = new AddPublisherAssertions();
        request.setAuthInfo(authInfo);
        request.addPublisherAssertion(publisherAssertion);
        // The single-assertion form goes through the signing path. With a null key or certificate
        // it sends the same request unsigned.
        return new DispositionReport(send(request, getPublishURL(), privateKey, certificate));
    }

    /**
     * Adds assertion that relationship exists between two businesses.
     * It is through <CODE>publisherAssertion</CODE> that relationship is possible.
     * Publisher first publish relationship with the request <CODE>add_publisherAssertions</CODE>,
     * and counter party must publish it with the same request.
     * In other words, both publishers must always publish assertion with the request if they want
     * to complete relationship exists.
     *
     * @param authInfo              authentication token that user received.
     * @param publisherAssertion    an assertion that relationship exists between two businesses.
     * @param privateKey            the key to sign <CODE>publisherAssertion</CODE>
     * @param certificate           the certificate to make a pair with <CODE>privateKey</CODE>.
     * @throws BindException        if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException   if any errors occur during sending
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public DispositionReport add_publisherAssertions(String authInfo,
                                                     Element publisherAssertion,
                                                     PrivateKey privateKey,
                                                     X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        // Only the local name is checked, not the namespace. A wrong element fails with
        // RuntimeException before anything is signed or sent, and a null element fails with
        // NullPointerException.
        if(!"publisherAssertion".equals(publisherAssertion.getLocalName())) {
            throw new RuntimeException("Invalid Element: " + publisherAssertion.getLocalName());
        }

        // The element path names the operation as a string because the wrapper request is built by
        // hand around the element.
        return new DispositionReport(send("add_publisherAssertions", authInfo, publisherAssertion, privateKey, certificate));
    }

    public DispositionReport delete_binding(String authInfo,
                                            String bindingKey)
            throws BindException, UDDIException, TransportException {

        DeleteBinding request = new DeleteBinding();
        request.setAuthInfo(authInfo);
        request.addBindingKeyString(bindingKey);
        // Publication requests are sent to the publish URL, unsigned.
        return new DispositionReport(send(request, getPublishURL()));
    }

    /**
     * Deletes several bindingTemplates at once.
     * @param bindingKeyVector vector to store bindingKey.
     * @return a disposition report indicating the outcome of the invocation.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if errors occur during sending request.
     */
    public DispositionReport delete_binding(String authInfo,
                                            Vector bindingKeyVector)
            throws BindException, UDDIException, TransportException {
        DeleteBinding request = new DeleteBinding();
        request.setAuthInfo(authInfo);
        request.setBindingKeyStrings(bindingKeyVector);
        return new DispositionReport(send(request, getPublishURL()));
    }

    /**
     * Deletes businessEntity and bindingTemplates and tModelInstanceInfo owned by businessEntity.
     * @param businessKey key of businessEntity to be removed.
     * @return a disposition report indicating the outcome of the invocation.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if errors occur during sending request.
     */
    public DispositionReport delete_business(String authInfo,
                                             String businessKey)
            throws BindException, UDDIException, TransportException {
        DeleteBusiness request = new DeleteBusiness();
        request.setAuthInfo(authInfo);
        request.addBusinessKeyString(businessKey);
        return new DispositionReport(send(request, getPublishURL()));
    }

    /**
     * Deletes several businesses at once.
     * @param businessKeyVector vector to store businessKey.
     * @return a disposition report indicating the outcome of the invocation.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if errors occur during sending request.
     */
    public DispositionReport delete_business(String authInfo,
                                             Vector businessKeyVector)
            throws BindException, UDDIException, TransportException {
        DeleteBusiness request = new DeleteBusiness();
        request.setAuthInfo(authInfo);
        request.setBusinessKeyStrings(businessKeyVector);
        return new DispositionReport(send(request, getPublishURL()));
    }

    /**
     * Removes the specified publisherAssertion.
     * @param publisherAssertion The publisherAssertion to be deleted.
     * @return a disposition report indicating the outcome of the invocation.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if errors occur during sending request.
     */
    public DispositionReport delete_publisherAssertions(String authInfo,
                                                        PublisherAssertion publisherAssertion)
            throws BindException, UDDIException, TransportException {
        DeletePublisherAssertions request = new DeletePublisherAssertions();
        request.setAuthInfo(authInfo);
        request.addPublisherAssertion(publisherAssertion);
        return new DispositionReport(send(request, getPublishURL()));
    }

    /**
     * Removes several publisherAssertions at once.
     * @param publisherAssertionVector The set of publisherAssertion to be deleted.
     * @return a disposition report indicating the outcome of the invocation.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if errors occur during sending request.
     */
    public DispositionReport delete_publisherAssertions(String authInfo,
                                                        Vector publisherAssertionVector)
            throws BindException, UDDIException, TransportException {
        DeletePublisherAssertions request = new DeletePublisherAssertions();
        request.setAuthInfo(authInfo);
        request.setPublisherAssertionVector(publisherAssertionVector);
        return new DispositionReport(send(request, getPublishURL()));
    }

    /**
     * Deletes a businessService.
     * @param serviceKey key of businessService to be deleted.
     * @return a disposition report indicating the outcome of the invocation.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException 
     * @throws TransportException if errors occur during sending request.
     */
    public DispositionReport delete_service(String authInfo,
                                            String serviceKey)
            throws BindException, UDDIException, TransportException {
        DeleteService request = new DeleteService();
        request.setAuthInfo(authInfo);
        request.addServiceKeyString(serviceKey);
        return new DispositionReport(send(request, getPublishURL()));
    }

    /**
     * Deletes several businessServices at once.
     * @param serviceKeyVector vector to store serviceKey.
     * @return a disposition report indicating the outcome of the invocation.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException 
     * @throws TransportException if errors occur during sending request.
     */
    public DispositionReport delete_service(String authInfo,
                                            Vector serviceKeyVector)
            throws BindException, UDDIException, TransportException {
        DeleteService request = new DeleteService();
        request.setAuthInfo(authInfo);
        request.setServiceKeyStrings(serviceKeyVector);
        return new DispositionReport(send(request, getPublishURL()));
    }

    public DispositionReport delete_tModel(String authInfo,
                                           String tModelKey)
            throws BindException, UDDIException, TransportException {
        DeleteTModel request = new DeleteTModel();
        request.setAuthInfo(authInfo);
        request.addTModelKeyString(tModelKey);
        return new DispositionReport(send(request, getPublishURL()));
    }

    /**
     * Deletes several tModels at once.
     * @param tModelKeyVector vector to store tModelKey.
     * @return a disposition report indicating the outcome of the invocation.
     * @throws BindException 
     * @throws UDDIException if error occurs during invoking service.
     * @throws TransportException if errors occur during sending request.
     */
    public DispositionReport delete_tModel(String authInfo,
                                           Vector tModelKeyVector)
            throws BindException, UDDIException, TransportException {
        DeleteTModel request = new DeleteTModel();
        request.setAuthInfo(authInfo);
        request.setTModelKeyStrings(tModelKeyVector);
        return new DispositionReport(send(request, getPublishURL()));
    }

    public AssertionStatusReport get_assertionStatusReport(String authInfo,
                                                           String completionStatus)
            throws BindException, UDDIException, TransportException {
        GetAssertionStatusReport request = new GetAssertionStatusReport();
        request.setAuthInfo(authInfo);
        // The completion status is passed on as a plain string; the overload below takes a
        // CompletionStatus instead.
        request.setCompletionStatus(completionStatus);
        return new AssertionStatusReport(send(request, getPublishURL()));
    }

    public AssertionStatusReport get_assertionStatusReport(String authInfo,
                                                           CompletionStatus completionStatus)
            throws BindException, UDDIException, TransportException {
        GetAssertionStatusReport request = new GetAssertionStatusReport();
        request.setAuthInfo(authInfo);
        request.setCompletionStatus(completionStatus);
        return new AssertionStatusReport(send(request, getPublishURL()));
    }

    public PublisherAssertions get_publisherAssertions(String authInfo)
            throws BindException, UDDIException, TransportException {
        GetPublisherAssertions request = new GetPublisherAssertions();
        request.setAuthInfo(authInfo);
        // Only authInfo is sent; the registry decides which assertions belong to the caller.
        return new PublisherAssertions(send(request, getPublishURL()));
    }

    /**
     * Returns registered information.
     * @param infoSelection
     * @return responses registered information.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException 
     * @throws TransportException  if errors occur during sending request.
     */
    public RegisteredInfo get_registeredInfo(String authInfo,
                                             String infoSelection)
            throws BindException, UDDIException, TransportException {
        GetRegisteredInfo request = new GetRegisteredInfo();
        request.setAuthInfo(authInfo);
        request.setInfoSelection(infoSelection);
        // infoSelection is passed on as given, without any check here.
        return new RegisteredInfo(send(request, getPublishURL()));
    }

    /**
     * Registers a businessTemplate or updates its data.
     * @param authInfo
     * @param bindingTemplateVector vector to store bindingTemplates to be saved(published).
     * @return structure of bindingTemplate for registers in <CODE>bindingKeyVector</CODE>.
     * @throws BindException 
     * @throws UDDIException if error occurs during invoking service.
     * @throws TransportException if errors occur during sending request.
     */
    public BindingDetail save_binding(String authInfo,
                                      Vector bindingTemplateVector)
            throws BindException, UDDIException, TransportException {
        SaveBinding request = new SaveBinding();
        request.setAuthInfo(authInfo);
        request.setBindingTemplateVector(bindingTemplateVector);
        return new BindingDetail(send(request, getPublishURL()));
    }

    /**
     * Registers a businessTemplate or updates its data.
     * If <CODE>privateKey</CODE> and <CODE>certficate</CODE> are given, 
     * signs <CODE>bindingTemplate<CODE/> with privateKey and certificate.
     * 
     * @param authInfo         authentication token that user received.
     * @param bindingTemplate  bindingTemplate to be saved(published).
     * @param privateKey       the key to sign <CODE>bindingTemplate</CODE>
     * @param certificate      the certificate to make a pair with <CODE>privateKey</CODE>.
     * @return structure of bindingTemplate for registers in <CODE>bindingKeyVector</CODE>.
     * @throws BindException        if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException   if errors occur during sending request.
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public BindingDetail save_binding(String authInfo,
                                      BindingTemplate bindingTemplate,
                                      PrivateKey privateKey,
                                      X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        // When signing, the entity's keys must already be set; null and empty string both count as
        // missing. The check runs before any request is built, so nothing is sent. It is reported
        // as SignatureException even though no signing has started.
        if(privateKey != null && certificate != null) {
            if(bindingTemplate.getBindingKey() == null || bindingTemplate.getBindingKey().equals("")) {
                throw new SignatureException("bindingKey MUST be provided.");
            }
            // A bindingTemplate needs its serviceKey as well as its bindingKey before it can be
            // signed.
            if(bindingTemplate.getServiceKey() == null || bindingTemplate.getServiceKey().equals("")) {
                throw new SignatureException("serviceKey MUST be provided.");
            }
        }
        SaveBinding request = new SaveBinding();
        request.setAuthInfo(authInfo);
        request.addBindingTemplate(bindingTemplate);
        // When key and certificate are null, the key checks above are skipped and the template is
        // sent unsigned.
        return new BindingDetail(send(request, getPublishURL(), privateKey, certificate));
    }

    /**
     * Registers a businessTemplate or updates its data.
     * If <CODE>privateKey</CODE> and <CODE>certficate</CODE> are given, 
     * signs <CODE>bindingTemplate<CODE/> with privateKey and certificate.
     * 
     * @param authInfo         authentication token that user received.
     * @param bindingTemplate  bindingTemplate to be saved(published).
     * @param privateKey       the key to sign <CODE>bindingTemplate</CODE>
     * @param certificate      the certificate to make a pair with <CODE>privateKey</CODE>.
	 * @return structure of bindingTemplate for registers in <CODE>bindingKeyVector</CODE>.
     * @throws BindException        if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException   if errors occur during sending request.
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public BindingDetail save_binding(String authInfo,
                                      Element bindingTemplate,
                                      PrivateKey privateKey,
                                      X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        // Only the local name is checked. A mismatch throws RuntimeException before signing, and
        // the element is otherwise sent as given.
        if(!"bindingTemplate".equals(bindingTemplate.getLocalName())) {
            throw new RuntimeException("Invalid Element: " + bindingTemplate.getLocalName());
        }
        return new BindingDetail(send("save_binding", authInfo, bindingTemplate, privateKey, certificate));
    }

    /**
     * Registers a businessEntity or updates it.
     * @param businessEntityVector vector to store businesses to be saved(published).
     * @return a detail information of businessEntity that has key, <CODE>businessKey</CODE>.
     * @throws BindException 
     * @throws UDDIException if error occurs during invoking service.
     * @throws TransportException 
     */
    public BusinessDetail save_business(String authInfo,
                                        Vector businessEntityVector)
            throws BindException, UDDIException, TransportException {
        SaveBusiness request = new SaveBusiness();
        request.setAuthInfo(authInfo);
        request.setBusinessEntityVector(businessEntityVector);
        // The Vector form never signs.
        return new BusinessDetail(send(request, getPublishURL()));
    }

    /**
     * Registers a businessEntity or updates it.
     * If <CODE>privateKey</CODE> and <CODE>certficate</CODE> are given, 
     * signs <CODE>businessEntity<CODE/> with privateKey and certificate.
     * 
     * @param authInfo         authentication token that user received.
     * @param businessEntity   businessEntity to be saved(published).
     * @param privateKey       the key to sign <CODE>businessEntity</CODE>
     * @param certificate      the certificate to make a pair with <CODE>privateKey</CODE>.
     * @return a detail information of businessEntity that has key, <CODE>businessKey</CODE>.
     * @throws BindException            if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException       if errors occur during sending request.
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public BusinessDetail save_business(String authInfo,
                                        BusinessEntity businessEntity,
                                        PrivateKey privateKey,
                                        X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        if(privateKey != null && certificate != null) {
            // A businessEntity to be signed must carry its businessKey; null or empty fails here
            // before any request is built.
            if (businessEntity.getBusinessKey() == null || businessEntity.getBusinessKey().equals("")) {
                throw new SignatureException("businessKey MUST be provided.");
            }
        }
        SaveBusiness request = new SaveBusiness();
        request.setAuthInfo(authInfo);
        request.addBusinessEntity(businessEntity);
        return new BusinessDetail(send(request, getPublishURL(), privateKey, certificate));
    }

    /**
     * Registers a businessEntity or updates it.
     * If <CODE>privateKey</CODE> and <CODE>certficate</CODE> are given, 
     * signs <CODE>businessEntity<CODE/> with privateKey and certificate.
     * 
     * @param authInfo         authentication token that user received.
     * @param businessEntity   businessEntity to be saved(published).
     * @param privateKey       the key to sign <CODE>businessEntity</CODE>
     * @param certificate      the certificate to make a pair with <CODE>privateKey</CODE>.
     * @return a detail information of businessEntity that has key, <CODE>businessKey</CODE>.
     * @throws BindException            if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException       if errors occur during sending request.
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public BusinessDetail save_business(String authInfo,
                                        Element businessEntity,
                                        PrivateKey privateKey,
                                        X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        // Only the local name is checked; a mismatch throws RuntimeException and nothing is sent.
        if(!"businessEntity".equals(businessEntity.getLocalName())) {
            throw new RuntimeException("Invalid Element: " + businessEntity.getLocalName());
        }
        return new BusinessDetail(send("save_business", authInfo, businessEntity, privateKey, certificate));
    }

    /**
     * Registers a businessService or updates it.
     * @param businessServiceVector vector to store businessServices to be saved(published).
     * @return structure of businessService that has a key in <CODE>serviceKeyVector</CODE>.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException 
     * @throws TransportException if errors occur during sending request.
     */
    public ServiceDetail save_service(String authInfo,
                                      Vector businessServiceVector)
            throws BindException, UDDIException, TransportException {
        SaveService request = new SaveService();
        request.setAuthInfo(authInfo);
        request.setBusinessServiceVector(businessServiceVector);
        // The Vector form never signs.
        return new ServiceDetail(send(request, getPublishURL()));
    }

    /**
     * Registers a businessService or updates it.
     * If <CODE>privateKey</CODE> and <CODE>certficate</CODE> are given, 
     * signs <CODE>businessService<CODE/> with privateKey and certificate.
     * 
     * @param authInfo          authentication token that user received.
     * @param businessService   businessService to be saved(published).
     * @param privateKey        the key to sign <CODE>businessService</CODE>.
     * @param certificate       the certificate to make a pair with <CODE>privateKey</CODE>.
     * @return structure of businessService that has a key in <CODE>serviceKeyVector</CODE>.
     * @throws BindException            if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException       if errors occur during sending request.
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public ServiceDetail save_service(String authInfo,
                                      BusinessService businessService,
                                      PrivateKey privateKey,
                                      X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        if(privateKey != null && certificate != null) {
            // A businessService to be signed needs both its serviceKey and its businessKey; either
            // one null or empty fails before any request is built.
            if (businessService.getServiceKey() == null || businessService.getServiceKey().equals("")) {
                throw new SignatureException("serviceKey MUST be provided.");
            }
            if (businessService.getBusinessKey() == null || businessService.getBusinessKey().equals("")) {
                throw new SignatureException("businessKey MUST be provided.");
            }
        }

        SaveService request = new SaveService();
        request.setAuthInfo(authInfo);
        request.addBusinessService(businessService);
        return new ServiceDetail(send(request, getPublishURL(), privateKey, certificate));
    }

    /**
     * Registers a businessService or updates it.
     * If <CODE>privateKey</CODE> and <CODE>certficate</CODE> are given, 
     * signs <CODE>businessService<CODE/> with privateKey and certificate.
     * 
     * @param authInfo          authentication token that user received.
     * @param businessService   businessService to be saved(published).
     * @param privateKey        the key to sign <CODE>businessService</CODE>.
     * @param certificate       the certificate to make a pair with <CODE>privateKey</CODE>.
     * @return structure of businessService that has a key in <CODE>serviceKeyVector</CODE>.
     * @throws BindException            if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException       if errors occur during sending request.
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public ServiceDetail save_service(String authInfo,
                                      Element businessService,
                                      PrivateKey privateKey,
                                      X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        // Only the local name is checked; a mismatch throws RuntimeException before signing.
        if(!"businessService".equals(businessService.getLocalName())) {
            throw new RuntimeException("Invalid Element: " + businessService.getLocalName());
        }
        return new ServiceDetail(send("save_service", authInfo, businessService, privateKey, certificate));
    }

    /**
     * Registers several tModels or updates it.
     *
     * @param authInfo 
     * @param tModelVector vector to store tModels to be saved(published).
     * @return structure of tModel that has a key in <CODE>tModelKeyVector</CODE>.
     * @throws BindException 
     * @throws UDDIException if error occurs during invoking service.
     * @throws TransportException if errors occur during sending request.
     */
    public TModelDetail save_tModel(String authInfo,
                                    Vector tModelVector)
            throws BindException, UDDIException, TransportException {
        SaveTModel request = new SaveTModel();
        request.setAuthInfo(authInfo);
        request.setTModelVector(tModelVector);
        // The Vector form never signs.
        return new TModelDetail(send(request, getPublishURL()));
    }

    /**
     * Registers a tModel or updates it.
     * 
     * @param authInfo      authentication token that user received.
     * @param tModel        tModel to be saved(published).
     * @param privateKey    the key to sign <CODE>tModel</CODE>.
     * @param certificate   the certificate to make a pair with <CODE>privateKey</CODE>.
     * @return structure of tModel that has a key in <CODE>tModelKeyVector</CODE>.
     * @throws BindException             if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException        if errors occur during sending request.
     * @throws java.security.SignatureException  if an error occurs during signing process.
     */
    public TModelDetail save_tModel(String authInfo,
                                    TModel tModel,
                                    PrivateKey privateKey,
                                    X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        if(privateKey != null && certificate != null) {
            // A tModel to be signed must carry its tModelKey; null or empty fails here, before the
            // request is built.
            if (tModel.getTModelKey() == null || tModel.getTModelKey().equals("")) {
                throw new SignatureException("tModelKey MUST be provided.");
            }
        }

        SaveTModel request = new SaveTModel();
        request.setAuthInfo(authInfo);
        request.addTModel(tModel);
        return new TModelDetail(send(request, getPublishURL(), privateKey, certificate));
    }

    /**
     * Registers a tModel or updates it.
     * 
     * @param authInfo         authentication token that user received.
     * @param tModel           tModel to be saved(published).
     * @param privateKey       the key to sign <CODE>tModel</CODE>.
     * @param certificate      the certificate to make a pair with <CODE>privateKey</CODE>.
     * @return structure of tModel that has a key in <CODE>tModelKeyVector</CODE>.
     * @throws BindException        if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException   if errors occur during sending request.
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public TModelDetail save_tModel(String authInfo,
                                    Element tModel,
                                    PrivateKey privateKey,
                                    X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        // Only the local name is checked; a mismatch throws RuntimeException before anything is
        // sent.
        if(!"tModel".equals(tModel.getLocalName())) {
            throw new RuntimeException("Invalid Element: " + tModel.getLocalName());
        }
        return new TModelDetail(send("save_tModel", authInfo, tModel, privateKey, certificate));
    }

    /**
     * Adds assertion that relationship exists between two businesses.
     * It is through <CODE>publisherAssertion</CODE> that relationship is possible.
     * Publisher first publish relationship with the request <CODE>set_publisherAssertions</CODE>,
     * and counter party must publish it with the same request.
     * In other words, both publishers must always publish assertion with the request if they want
     * to complete relationship exists.
     *
     * @param authInfo              authentication token that user received.
     * @param publisherAssertion    an assertion that relationship exists between two businesses.
	 * @throws BindException if error occurs during invoking service.
	 * @throws UDDIException
	 * @throws TransportException if any errors occur during sending
     * @return publisherAssertions.
     */
    public PublisherAssertions set_publisherAssertions(String authInfo,
                                                       PublisherAssertion publisherAssertion)
			throws BindException, UDDIException, TransportException {
        try {
            // Same reasoning as the add form: null key and certificate mean nothing is signed, so
            // the SignatureException branch cannot be reached.
            return set_publisherAssertions(authInfo, publisherAssertion, null, null);
        } catch (SignatureException ex) {
            // cannot happen
            throw new RuntimeException(ex);
        }
	}

    /**
     * Adds assertion that relationship exists between two businesses.
     * It is through <CODE>publisherAssertion</CODE> that relationship is possible.
     * Publisher first publish relationship with the request <CODE>set_publisherAssertions</CODE>,
     * and counter party must publish it with the same request.
     * In other words, both publishers must always publish assertion with the request if they want
     * to complete relationship exists.
     *
     * @param authInfo              authentication token that user received.
     * @param publisherAssertionVector  a set of publisherAssertion.
	 * @throws BindException if error occurs during invoking service.
	 * @throws UDDIException
	 * @throws TransportException if any errors occur during sending 
     * @return publisherAssertions.
     */
    public PublisherAssertions set_publisherAssertions(String authInfo,
                                                       Vector publisherAssertionVector)
            throws BindException, UDDIException, TransportException {
		SetPublisherAssertions request = new SetPublisherAssertions();
        request.setAuthInfo(authInfo);
        request.setPublisherAssertionVector(publisherAssertionVector);
        // Unlike add_publisherAssertions, this returns the resulting PublisherAssertions rather
        // than a disposition report.
        return new PublisherAssertions(send(request, getPublishURL()));
    }

    /**
     * Adds assertion that relationship exists between two businesses.
     * It is through <CODE>publisherAssertion</CODE> that relationship is possible.
     * Publisher first publish relationship with the request <CODE>set_publisherAssertions</CODE>,
     * and counter party must publish it with the same request.
     * In other words, both publishers must always publish assertion with the request if they want
     * to complete relationship exists.
     *
     * @param authInfo              authentication token that user received.
     * @param publisherAssertion    an assertion that relationship exists between two businesses.
     * @param privateKey            the key to sign <CODE>publisherAssertion</CODE>
     * @param certificate           the certificate to make a pair with <CODE>privateKey</CODE>.
     * @throws BindException        if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException   if any errors occur during sending
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public PublisherAssertions set_publisherAssertions(String authInfo,
                                                       PublisherAssertion publisherAssertion,
                                                       PrivateKey privateKey,
                                                       X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        SetPublisherAssertions request = new SetPublisherAssertions();
        request.setAuthInfo(authInfo);
        request.addPublisherAssertion(publisherAssertion);
        // With a null key or certificate this sends the single assertion unsigned.
        return new PublisherAssertions(send(request, getPublishURL(), privateKey, certificate));
    }

    /**
     * Adds assertion that relationship exists between two businesses.
     * It is through <CODE>publisherAssertion</CODE> that relationship is possible.
     * Publisher first publish relationship with the request <CODE>set_publisherAssertions</CODE>,
     * and counter party must publish it with the same request.
     * In other words, both publishers must always publish assertion with the request if they want
     * to complete relationship exists.
     *
     * @param authInfo              authentication token that user received.
     * @param publisherAssertion    an assertion that relationship exists between two businesses.
     * @param privateKey            the key to sign <CODE>publisherAssertion</CODE>
     * @param certificate           the certificate to make a pair with <CODE>privateKey</CODE>.
     * @throws BindException        if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException   if any errors occur during sending
     * @throws java.security.SignatureException if an error occurs during signing process.
     */
    public PublisherAssertions set_publisherAssertions(String authInfo,
                                                     Element publisherAssertion,
                                                     PrivateKey privateKey,
                                                     X509Certificate certificate)
            throws SignatureException, BindException, UDDIException, TransportException {
        // Only the local name is checked; a mismatch throws RuntimeException before signing or
        // sending.
        if(!"publisherAssertion".equals(publisherAssertion.getLocalName())) {
            throw new RuntimeException("Invalid Element: " + publisherAssertion.getLocalName());
        }

        return new PublisherAssertions(send("set_publisherAssertions", authInfo, publisherAssertion, privateKey, certificate));
    }

    //////////////////////////////////////////////////////////////////////////
	// Security API
    //////////////////////////////////////////////////////////////////////////

    /**
     * Returns user like authorized user's username and password to an authentication token.
     * @param userID unmodified case sensitive user name for the person.
     * @param cred unmodified case sensitive password of the person.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if errors occur during sending request.
     * @return <CODE>authToken</CODE> string that corresponds with userID and password.
     */
    public AuthToken get_authToken(String userID, 
                                   String cred)
			throws BindException, 
            UDDIException, TransportException {

        GetAuthToken request = new GetAuthToken();
        request.setUserID(userID);
        request.setCred(cred);
        // No authInfo is set on this request, and it goes to the publish URL, as every security
        // operation does here.
        return new AuthToken(send(request, getPublishURL()));
	}
    
    /**
     * Discards an authentication token that user received.
     * @param authInfo An authentication token that user received.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if errors occur during sending request.
     * @return a disposition report indicating the outcome of the invocation.
     */
    public DispositionReport discard_authToken(String authInfo) 
    	throws BindException, UDDIException, TransportException {

        DiscardAuthToken request = new DiscardAuthToken();
        request.setAuthInfo(authInfo);
        // Discarding a token is sent to the publish URL, like get_authToken.
        return new DispositionReport(send(request, getPublishURL()));
    }

    //////////////////////////////////////////////////////////////////////////
    // Subscription API
    //////////////////////////////////////////////////////////////////////////

    /**
     * Deletes a subscription.
     *
     * @param authInfo the authentication token that user received.
     * @param subscriptionKey key of subscription to delete.
     */
    public void delete_subscription(String authInfo,
                                    String subscriptionKey) throws
            BindException, UDDIException, TransportException {
        DeleteSubscription request = new DeleteSubscription();
        request.setAuthInfo(authInfo);
        request.addSubscriptionKeyString(subscriptionKey);

        // The response is discarded. A normal return means only that no disposition report came
        // back, which would have thrown UDDIException. A null subscription URL fails with
        // TransportException first.
        send(request, getSubscriptionURL());
    }

    /**
     * Deletes subscriptions.
     * @param authInfo the authentication token that user received.
     * @param subscriptionKeyVector the vector containing subscriptionKey to delete.
     */
    public void delete_subscription(String authInfo,
                                    Vector subscriptionKeyVector) throws
            BindException, UDDIException, TransportException {
        DeleteSubscription request = new DeleteSubscription();
        request.setAuthInfo(authInfo);
        request.setSubscriptionKeyStrings(subscriptionKeyVector);

        // Same as the single-key form: the result is discarded, and errors arrive as exceptions.
        send(request, getSubscriptionURL());
    }


    /**
     * Returns a subscriptionResults structure.
     * @param authInfo the authentication token that user received.
     * @param subscriptionKey a string uniquely identifying the subscription.
     * @param coveragePeriod a typed value containing the start and end dates formatting the coverage period.
     * @param chunkToken a string that is included in successful responses if the total size of the subscriptionResultsList exceeded an implementation determined threshold. This string indicates that there is still one or more chunks of information remaining to be transferred.
     * @return a subscriptionResults structure.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if errors occur during sending request.
     */
    public SubscriptionResultsList get_subscriptionResults(String authInfo,
                                                           String subscriptionKey,
                                                           CoveragePeriod coveragePeriod,
                                                           String chunkToken)
            throws BindException, UDDIException, TransportException {
        GetSubscriptionResults request = new GetSubscriptionResults();
        request.setAuthInfo(authInfo);
        request.setSubscriptionKey(subscriptionKey);
        request.setCoveragePeriod(coveragePeriod);
        request.setChunkToken(chunkToken);
        // chunkToken is set as given, so a caller fetching later chunks passes back the token from
        // the previous response.
        return new SubscriptionResultsList(send(request, getSubscriptionURL()));
    }

    /**
     * Returns all existing subscriptions.
     * @param authInfo authentication token that user received.
     * @return existing subscriptions.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException
     * @throws TransportException if errors occur during sending request.
     */
    public Subscriptions get_subscriptions(String authInfo)
        throws BindException, UDDIException, TransportException {
        GetSubscriptions request = new GetSubscriptions();
        request.setAuthInfo(authInfo);
        // Subscription reads go to the subscription URL, which must have been set beforehand.
        return new Subscriptions(send(request, getSubscriptionURL()));
    }

    public Subscriptions save_subscription(String authInfo,
                                           Subscription subscription)
            throws BindException, UDDIException, TransportException {
        SaveSubscription request = new SaveSubscription();
        request.setAuthInfo(authInfo);
        request.addSubscription(subscription);
        // One subscription is added; the Vector overload sets the whole list instead.
        return new Subscriptions(send(request, getSubscriptionURL()));
    }

    public Subscriptions save_subscription(String authInfo,
                                           Vector subscriptionVector)
            throws BindException, UDDIException, TransportException {
        SaveSubscription request = new SaveSubscription();
        request.setAuthInfo(authInfo);
        request.setSubscriptionVector(subscriptionVector);
        return new Subscriptions(send(request, getSubscriptionURL()));
    }

    //////////////////////////////////////////////////////////////////////////
	// Value Set API
    //////////////////////////////////////////////////////////////////////////
    /**
     * Tests values in set of businessEntity.
     * @param businessEntityVector vector to store businesses to be checked.
     * @return success indicator.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException 
     * @throws TransportException if errors occur during sending request.
     */
    public DispositionReport validate_values_businessEntity(Vector businessEntityVector)
			throws BindException,
			UDDIException,
			TransportException {

		ValidateValues request = new ValidateValues();
		request.setBusinessEntityVector(businessEntityVector);
		// Value-set validation carries no authInfo and is sent to the inquiry URL, not the publish
		// URL.
		return new DispositionReport(send(request, getInquiryURL()));
	}

    /**
     * Tests values in set of businessService.
     * @param businessServiceVector vector to store businessService to be checked.
     * @return success indicator.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException 
     * @throws TransportException if errors occur during sending
     */
    public DispositionReport validate_values_businessService(Vector businessServiceVector)
			throws BindException, UDDIException, TransportException {
		ValidateValues request = new ValidateValues();
		request.setBusinessServiceVector(businessServiceVector);
		// Same as the businessEntity form: no authInfo, inquiry URL.
		return new DispositionReport(send(request, getInquiryURL()));
	}

    /**
     * Tests values in set of bindingTemplates.
     * @param bindingTemplateVector a vector to store set of bindingTemplate to be checked.
     * @return a disposition report indicating the outcome of the invocation.
     * @throws BindException if error occurs during invoking service.
     * @throws UDDIException 
     * @throws TransportException  if errors occur during sending request.
     */

    public DispositionReport validate_values_bindingTemplate(Vector bindingTemplateVector)
			throws BindException, UDDIException, TransportException {
		ValidateValues request = new ValidateValues();
		request.setBindingTemplateVector(bindingTemplateVector);
		// Same as the other validate_values forms: no authInfo, sent to the inquiry URL.
		return new DispositionReport(send(request, getInquiryURL()));
	}
    
    public DispositionReport validate_values_TModel(Vector tModelVector)
	throws BindException, UDDIException, TransportException {
        ValidateValues request = new ValidateValues();
        request.setTModelVector(tModelVector);
        // tModels are validated through the same request type, with only the tModel list set.
        return new DispositionReport(send(request, getInquiryURL()));
    }

    public DispositionReport validate_values_publisherAssertion(Vector publisherAssertionVector)
	throws BindException, UDDIException, TransportException {
        ValidateValues request = new ValidateValues();
        request.setPublisherAssertionVector(publisherAssertionVector);
        // Publisher assertions are validated through the same request type, with no authInfo, on
        // the inquiry URL.
        return new DispositionReport(send(request, getInquiryURL()));
    }
}

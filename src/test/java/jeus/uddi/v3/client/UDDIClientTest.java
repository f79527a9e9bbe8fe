/*
 * Runs the v3 UDDIClient against an in-process registry started once for the class. The client is
 * pointed at the registry's inquiry, publish and subscription URLs, and both are static and shared
 * by every test. The main test walks a full life cycle in order, since each step uses keys
 * returned by the one before. It authenticates, saves, subscribes, finds, reads details,
 * operational info and subscription results, then deletes in reverse and discards the token.
 * Another test saves a signed business and checks the signature on the raw answer; a third checks
 * that an unknown key surfaces as a registry error.
 */
package jeus.uddi.v3.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.xml.datatype.DatatypeFactory;

import jeus.uddi.dsig.Verifier;
import jeus.uddi.util.xml.XMLUtils;
import jeus.uddi.v3.api.request.inquiry.FindBusiness;
import jeus.uddi.v3.api.request.inquiry.GetBusinessDetail;
import jeus.uddi.v3.api.response.BindingDetail;
import jeus.uddi.v3.api.response.BusinessDetail;
import jeus.uddi.v3.api.response.BusinessInfo;
import jeus.uddi.v3.api.response.BusinessList;
import jeus.uddi.v3.api.response.DispositionReport;
import jeus.uddi.v3.api.response.OperationalInfo;
import jeus.uddi.v3.api.response.ServiceInfo;
import jeus.uddi.v3.api.response.SubscriptionResultsList;
import jeus.uddi.v3.api.response.Subscriptions;
import jeus.uddi.v3.api.response.TModelList;
import jeus.uddi.v3.datatype.FindQualifier;
import jeus.uddi.v3.datatype.FindQualifiers;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.v3.datatype.TModelBag;
import jeus.uddi.v3.datatype.binding.AccessPoint;
import jeus.uddi.v3.datatype.binding.BindingTemplate;
import jeus.uddi.v3.datatype.binding.TModelInstanceDetails;
import jeus.uddi.v3.datatype.binding.TModelInstanceInfo;
import jeus.uddi.v3.datatype.business.BusinessEntity;
import jeus.uddi.v3.datatype.service.BusinessService;
import jeus.uddi.v3.datatype.subscription.CoveragePeriod;
import jeus.uddi.v3.datatype.subscription.Subscription;
import jeus.uddi.v3.datatype.subscription.SubscriptionFilter;
import jeus.uddi.v3.datatype.tmodel.TModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The v3 client against a real UDDI v3 registry (juddi-core, see Registry3), configured through
 * its properties, including the subscription URL.
 */
public class UDDIClientTest {
    private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";

    private static Registry3 registry;
    private static UDDIClient client;

    @BeforeAll
    static void startRegistry() throws Exception {
        // Registry3 picks a free port during start, so the URLs can only be read from it
        // afterwards.
        registry = new Registry3();
        registry.start();
        Properties properties = new Properties();
        properties.setProperty(UDDIClient.INQUIRY_URL_PROP_NAME, registry.url("inquiry").toString());
        properties.setProperty(UDDIClient.PUBLISH_URL_PROP_NAME, registry.url("publish").toString());
        properties.setProperty(UDDIClient.SUBSCRIPTION_URL_PROP_NAME, registry.url("subscription").toString());
        client = new UDDIClient(properties);
    }

    @AfterAll
    static void stopRegistry() throws Exception {
        // The registry is assigned before start runs, so stop also runs after a failed start and
        // stops any endpoints already published.
        if (registry != null) {
            registry.stop();
        }
    }

    @Test
    void publishFindSubscribeDelete() throws Exception {
        // The registry hands out tokens that begin with authtoken:, and the client returns the
        // token string unchanged.
        String token = client.get_authToken("uddi", "any").getAuthInfoString();
        assertTrue(token.startsWith("authtoken:"), token);

        // the tModel goes through the Element overload (a caller's document)
        Document own = XMLUtils.createDocument();
        // The tModel has a null key, so the registry assigns one in its own juddi.apache.org
        // partition, as checked below.
        new TModel(null, "v3client-tmodel").toXML(own);
        // The registry's answer comes back as TModel objects, and the assigned key is read from
        // the first one.
        String tModelKey = ((TModel) client.save_tModel(token, own.getDocumentElement(), null, null).getTModelVector().get(0)).getTModelKey();
        assertTrue(tModelKey.startsWith("uddi:juddi.apache.org:"), tModelKey);
        // The save overloads used here take a raw Vector, so vector wraps the single entity.
        String businessKey = ((BusinessEntity) client.save_business(token, vector(new BusinessEntity(null, "v3client-business")))
                .getBusinessEntityVector().get(0)).getBusinessKey();
        // The service carries the business key just returned, which links it to that business; its
        // own key is null for the registry to assign.
        String serviceKey = ((BusinessService) client.save_service(token, vector(new BusinessService(businessKey, null, "v3client-service")))
                .getBusinessServiceVector().get(0)).getServiceKey();
        TModelInstanceDetails details = new TModelInstanceDetails();
        details.addTModelInstanceInfo(new TModelInstanceInfo(tModelKey));
        // The binding has no key of its own; its serviceKey and tModel reference tie it to the
        // entities saved above, and find_binding later searches by that reference.
        BindingTemplate template = new BindingTemplate(null, new AccessPoint("http://svc.test/echo", AccessPoint.END_POINT));
        template.setServiceKey(serviceKey);
        template.setTModelInstanceDetails(details);
        String bindingKey = ((BindingTemplate) client.save_binding(token, vector(template)).getBindingTemplateVector().get(0)).getBindingKey();

        FindBusiness watched = new FindBusiness();
        // approximateMatch makes % a wildcard, so the subscription covers any business named
        // v3client- plus anything, including the one already saved.
        watched.setFindQualifiers(qualifiers(FindQualifier.approximateMatch));
        watched.addName(new Name("v3client-%"));
        Subscriptions saved = client.save_subscription(token, new Subscription(new SubscriptionFilter(watched)));
        String subscriptionKey = saved.getSubscription(0).getSubscriptionKey();
        assertNotNull(subscriptionKey);
        // With one subscription saved, the first one listed must be the one just saved.
        assertEquals(subscriptionKey, client.get_subscriptions(token).getSubscription(0).getSubscriptionKey());

        FindQualifiers exact = qualifiers(FindQualifier.exactMatch);
        TModelList tModels = client.find_tModel(token, exact, "v3client-tmodel", null, null, 10, 0);
        assertEquals(tModelKey, tModels.getTModelInfos().getTModelInfo(0).getTModelKey());
        BusinessList businesses = client.find_business(token, exact, "v3client-business", 10, 0);
        assertEquals(businessKey, businesses.getBusinessInfos().getBusinessInfo(0).getBusinessKey());
        ServiceInfo serviceInfo = client.find_service(token, businessKey, exact, "v3client-service", 10, 0).getServiceInfos().getServiceInfo(0);
        assertEquals(serviceKey, serviceInfo.getServiceKey());
        TModelBag bag = new TModelBag();
        bag.addTModelKeyString(tModelKey);
        // The binding is searched within the service by the tModel key listed in its instance
        // details.
        BindingDetail found = client.find_binding(token, serviceKey, null, bag, null, null, 10, 0);
        assertEquals(bindingKey, found.getBindingTemplate(0).getBindingKey());

        BusinessEntity business = (BusinessEntity) client.get_businessDetail(token, businessKey).getBusinessEntityVector().get(0);
        assertEquals("v3client-business", business.getNameString());
        // The business detail includes the service that was saved separately, found through the
        // business key it carries.
        assertEquals(serviceKey, business.getBusinessServices().getBusinessService(0).getServiceKey());
        BusinessService service = (BusinessService) client.get_serviceDetail(token, serviceKey).getBusinessServiceVector().get(0);
        assertEquals(bindingKey, service.getBindingTemplates().getBindingTemplate(0).getBindingKey());
        BindingTemplate binding = client.get_bindingDetail(token, bindingKey).getBindingTemplate(0);
        assertEquals("http://svc.test/echo", binding.getAccessPoint().getValue());
        assertEquals(tModelKey, ((TModelInstanceInfo) binding.getTModelInstanceDetails().getTModelInstanceInfoVector().get(0)).getTModelKey());
        assertEquals("v3client-tmodel", ((TModel) client.get_tModelDetail(token, tModelKey).getTModelVector().get(0)).getNameString());

        // Operational info records the publisher that saved the business, the user uddi named in
        // get_authToken.
        OperationalInfo operational = client.get_operationalInfo(token, businessKey).getOperationalInfo(0);
        assertEquals(businessKey, operational.getEntityKey());
        assertEquals("uddi", operational.getAuthorizedName());
        assertNotNull(operational.getCreated());

        // The coverage period runs from one hour back to one minute ahead, so it includes the
        // saves made moments ago.
        GregorianCalendar start = new GregorianCalendar();
        start.add(GregorianCalendar.HOUR, -1);
        GregorianCalendar end = new GregorianCalendar();
        end.add(GregorianCalendar.MINUTE, 1);
        DatatypeFactory dates = DatatypeFactory.newInstance();
        SubscriptionResultsList results = client.get_subscriptionResults(token, subscriptionKey,
                new CoveragePeriod(dates.newXMLGregorianCalendar(start), dates.newXMLGregorianCalendar(end)), null);
        // The subscription filter is a find_business, so its results are a BusinessList; the cast
        // depends on that filter.
        BusinessInfo changed = ((BusinessList) results.getResults()).getBusinessInfos().getBusinessInfo(0);
        assertEquals(businessKey, changed.getBusinessKey());

        // No result of this call is checked; its effect is shown by the empty list that follows.
        client.delete_subscription(token, subscriptionKey);
        assertEquals(0, client.get_subscriptions(token).size());
        // Entities are deleted in the reverse of the order they were created, binding first and
        // tModel last.
        assertSuccess(client.delete_binding(token, bindingKey));
        assertSuccess(client.delete_service(token, serviceKey));
        assertSuccess(client.delete_business(token, businessKey));
        assertSuccess(client.delete_tModel(token, tModelKey));
        // The deleted business now gives errno 10210, the value unknownKeyIsRegistryError pairs
        // with E_invalidKeyPassed.
        UDDIException gone = assertThrows(UDDIException.class, () -> client.get_businessDetail(token, businessKey));
        assertEquals(10210, gone.getErrno());
        // A v3 registry answers discard_authToken with nothing, which the client reports as
        // success.
        assertSuccess(client.discard_authToken(token));
    }

    @Test
    void signedBusinessIsVerifiedWhenReadBack() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = UDDIClientTest.class.getResourceAsStream("/uddi/v3/uddi-test.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        PrivateKey key = (PrivateKey) keyStore.getKey("k", "changeit".toCharArray());
        X509Certificate certificate = (X509Certificate) keyStore.getCertificate("k");
        // only the root publisher may choose keys in the registry's own partition
        String token = client.get_authToken("root", "any").getAuthInfoString();
        // The key is fixed before signing because the businessKey attribute is covered by the
        // signature, as changedEntityFailsVerification in SignatureTest shows.
        String businessKey = "uddi:juddi.apache.org:v3client-signed";

        // the client checks the signature of the entity the registry answers with
        BusinessDetail saved = client.save_business(token, new BusinessEntity(businessKey, "v3client-signed"), key, certificate);
        assertEquals(businessKey, ((BusinessEntity) saved.getBusinessEntityVector().get(0)).getBusinessKey());

        GetBusinessDetail request = new GetBusinessDetail();
        request.addBusinessKeyString(businessKey);
        // send returns the answer as a raw element, so the Signature the registry stored can be
        // inspected directly.
        Element answer = client.send(request, client.getInquiryURL());
        Element entity = (Element) answer.getElementsByTagNameNS("urn:uddi-org:api_v3", "businessEntity").item(0);
        // Exactly one Signature shows that the registry returned the signature that was sent, with
        // none added or dropped.
        assertEquals(1, entity.getElementsByTagNameNS(DSIG, "Signature").getLength());
        new Verifier(entity).verify();
        Element name = (Element) entity.getElementsByTagNameNS("urn:uddi-org:api_v3", "name").item(0);
        // Altering the answer in memory must make the same check fail, so the earlier pass is not
        // trivially true.
        name.setTextContent("v3client-forged");
        assertThrows(SignatureException.class, () -> new Verifier(entity).verify());

        assertSuccess(client.delete_business(token, businessKey));
    }

    @Test
    void unknownKeyIsRegistryError() {
        // No token is passed, yet the call reaches the registry, and its error comes back as a
        // UDDIException carrying the registry's errno and errCode.
        UDDIException ex = assertThrows(UDDIException.class, () -> client.get_tModelDetail(null, "uddi:nope:x"));
        assertEquals(10210, ex.getErrno());
        assertEquals("E_invalidKeyPassed", ex.getErrCode());
    }

    /**
     * Raw Vector, matching the type the client's save overloads take.
     */
    private static Vector vector(Object element) {
        Vector vector = new Vector();
        vector.add(element);
        return vector;
    }

    private static FindQualifiers qualifiers(String qualifier) {
        FindQualifiers qualifiers = new FindQualifiers();
        qualifiers.addFindQualifier(new FindQualifier(qualifier));
        return qualifiers;
    }

    /**
     * Only the first result's errno is checked; 0 means success whether the registry sent a report
     * or an empty answer.
     */
    private static void assertSuccess(DispositionReport report) {
        assertEquals(0, report.getResult(0).getErrno());
    }
}

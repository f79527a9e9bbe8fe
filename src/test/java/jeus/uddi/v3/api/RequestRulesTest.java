/*
 * Marshals v3 request, entity and subscription objects to DOM elements and parses them back, and
 * checks which missing or conflicting fields make toXML throw BindException. Unlike v2, keys and
 * authInfo may be left out, and several elements require exactly one of two fields. Subscription
 * and value set messages are written in their own namespaces, while the inquiry and entity
 * elements nested inside them stay in api_v3. A subscription results answer is parsed from literal
 * XML to check that its result list and key bags come back typed by their content.
 */
package jeus.uddi.v3.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.xml.datatype.DatatypeFactory;

import jeus.uddi.util.xml.XMLUtils;
import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.api.request.inquiry.FindBusiness;
import jeus.uddi.v3.api.request.inquiry.FindRelatedBusinesses;
import jeus.uddi.v3.api.request.inquiry.FindService;
import jeus.uddi.v3.api.request.inquiry.FindTModel;
import jeus.uddi.v3.api.request.publication.DeleteTModel;
import jeus.uddi.v3.api.request.publication.GetAssertionStatusReport;
import jeus.uddi.v3.api.request.publication.SaveBusiness;
import jeus.uddi.v3.api.request.subscription.SaveSubscription;
import jeus.uddi.v3.api.request.valueset.ValidateValues;
import jeus.uddi.v3.api.response.BusinessList;
import jeus.uddi.v3.api.response.SubscriptionResultsList;
import jeus.uddi.v3.datatype.FindQualifier;
import jeus.uddi.v3.datatype.FindQualifiers;
import jeus.uddi.v3.datatype.Name;
import jeus.uddi.v3.datatype.binding.AccessPoint;
import jeus.uddi.v3.datatype.binding.BindingTemplate;
import jeus.uddi.v3.datatype.binding.HostingRedirector;
import jeus.uddi.v3.datatype.binding.InstanceParms;
import jeus.uddi.v3.datatype.business.BusinessEntity;
import jeus.uddi.v3.datatype.subscription.KeyBag;
import jeus.uddi.v3.datatype.subscription.Subscription;
import jeus.uddi.v3.datatype.subscription.SubscriptionFilter;
import jeus.uddi.v3.datatype.tmodel.TModel;
import jeus.uddi.xmlbinding.BindException;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The rules of the v3 request classes: what they write and read back, and the fields whose
 * absence makes marshalling fail.
 */
public class RequestRulesTest {
    /**
     * The api_v3 namespace, used to look up both top-level requests and the entity and inquiry
     * elements nested inside other messages.
     */
    private static final String UDDI = "urn:uddi-org:api_v3";

    private static Element toElement(AbstractRegistryObject object) throws Exception {
        Document document = XMLUtils.createDocument();
        object.toXML(document);
        return document.getDocumentElement();
    }

    /**
     * Wraps a single object in a raw Vector, the collection type that the vector setters used here
     * take.
     */
    private static Vector vector(Object element) {
        Vector vector = new Vector();
        vector.add(element);
        return vector;
    }

    @Test
    void findBusinessRoundTripKeepsQualifiersNamesPagingAndNestedFind() throws Exception {
        FindQualifiers qualifiers = new FindQualifiers();
        qualifiers.addFindQualifier(new FindQualifier(FindQualifier.approximateMatch));
        qualifiers.addFindQualifier(new FindQualifier(FindQualifier.sortByNameDesc));
        FindTModel byTModel = new FindTModel();
        // The nested find_tModel carries its own name, which must survive inside the find_business
        // element.
        byTModel.setName("wsdl%");
        FindBusiness request = new FindBusiness();
        request.setAuthInfo("token");
        request.setFindQualifiers(qualifiers);
        request.addName(new Name("acme%"));
        request.addName(new Name((String) null));
        request.setFindTModel(byTModel);
        request.setMaxRows(5);
        request.setListHead(11);

        Element element = toElement(request);
        assertEquals(UDDI, element.getNamespaceURI());
        assertEquals("find_business", element.getLocalName());
        // Unlike the v2 request, no generic attribute is written.
        assertFalse(element.hasAttribute("generic"));

        FindBusiness read = new FindBusiness(element);
        assertEquals("token", read.getAuthInfoString());
        assertEquals(FindQualifier.sortByNameDesc, read.getFindQualifiers().getFindQualifier(1).getValue());
        // a name without value (find_business(.., null, ..)) is left out
        assertEquals(1, read.getNameVector().size());
        assertEquals("acme%", ((Name) read.getNameVector().get(0)).getValue());
        assertEquals("wsdl%", read.getFindTModel().getNameString());
        // Both paging fields, maxRows and listHead, read back with the values set above.
        assertEquals(5, read.getMaxRows());
        assertEquals(11, read.getListHead());
    }

    @Test
    void keylessEntitiesAndMissingAuthInfoAreLeftOut() throws Exception {
        SaveBusiness save = new SaveBusiness();
        save.addBusinessEntity(new BusinessEntity(null, "new business"));
        // getElementsByTagNameNS searches all descendants, so the businessEntity nested inside
        // save_business is found.
        Element entity = (Element) toElement(save).getElementsByTagNameNS(UDDI, "businessEntity").item(0);
        // no key asks the registry for one (v2 wrote an empty key)
        assertFalse(entity.hasAttribute("businessKey"));
        // A standalone keyless TModel likewise writes no tModelKey attribute.
        assertFalse(toElement(new TModel(null, "t")).hasAttribute("tModelKey"));

        // authInfo is optional in v3: registries that need none accept the request as it is
        DeleteTModel delete = new DeleteTModel();
        delete.addTModelKeyString("uddi:test.example:t");
        Element written = toElement(delete);
        assertEquals(0, written.getElementsByTagNameNS(UDDI, "authInfo").getLength());
        // The key reads back from the written element even though no authInfo was set.
        assertEquals("uddi:test.example:t", new DeleteTModel(written).getTModelKeyStrings().get(0));
    }

    @Test
    void assertionStatusReportWithoutStatusLeavesTheFilterOut() throws Exception {
        // A null completion status writes no completionStatus element, so the request carries no
        // status filter.
        Element written = toElement(new GetAssertionStatusReport("token", null));
        assertEquals(0, written.getElementsByTagNameNS(UDDI, "completionStatus").getLength());
    }

    @Test
    void requiredFieldsFailMarshalling() throws Exception {
        // An empty business entity or tModel fails even though keys are optional, and so do a
        // delete with no key and a save_subscription with no subscription.
        assertThrows(BindException.class, () -> toElement(new BusinessEntity()));
        assertThrows(BindException.class, () -> toElement(new TModel()));
        assertThrows(BindException.class, () -> toElement(new DeleteTModel()));
        DeleteTModel nullKey = new DeleteTModel();
        nullKey.addTModelKeyString(null);
        // A null key entry fails just as an empty key list does.
        assertThrows(BindException.class, () -> toElement(nullKey));
        assertThrows(BindException.class, () -> toElement(new SaveSubscription()));

        // a binding points either to its access point or to another binding
        BindingTemplate neither = new BindingTemplate();
        assertThrows(BindException.class, () -> toElement(neither));
        BindingTemplate both = new BindingTemplate(null, new AccessPoint("http://svc.test/echo"));
        both.setHostingRedirector(new HostingRedirector("uddi:test.example:b"));
        // Setting both the access point and the redirector fails, just as setting neither does.
        assertThrows(BindException.class, () -> toElement(both));
        both.setAccessPoint(null);
        // With the access point cleared, only the redirector remains, and it marshals and reads
        // back its binding key.
        assertEquals("uddi:test.example:b", new BindingTemplate(toElement(both)).getHostingRedirector().getBindingKey());

        // find_relatedBusinesses names its business by exactly one key
        FindRelatedBusinesses related = new FindRelatedBusinesses();
        assertThrows(BindException.class, () -> toElement(related));
        related.setBusinessKey("uddi:test.example:a");
        related.setToKey("uddi:test.example:b");
        // Setting both businessKey and toKey fails like setting neither; only toKey alone
        // marshals.
        assertThrows(BindException.class, () -> toElement(related));
        related.setBusinessKey(null);
        assertEquals("uddi:test.example:b", new FindRelatedBusinesses(toElement(related)).getToKey());

        // validate_values carries entities of one kind, in the value set namespace
        ValidateValues validate = new ValidateValues();
        validate.setBusinessEntityVector(vector(new BusinessEntity(null, "b")));
        validate.setTModelVector(vector(new TModel(null, "t")));
        // Businesses and tModels together fail, so the tModels are cleared before the message is
        // written.
        assertThrows(BindException.class, () -> toElement(validate));
        validate.setTModelVector(null);
        Element written = toElement(validate);
        // validate_values is written in the value set namespace rather than api_v3.
        assertEquals("urn:uddi-org:vs_v3", written.getNamespaceURI());
        assertEquals(1, new ValidateValues(written).getBusinessEntityVector().size());
    }

    @Test
    void subscriptionsKeepTheirFilterAndResultsTheirKind() throws Exception {
        FindService watched = new FindService();
        watched.setBusinessKey("uddi:test.example:a");
        // The filter wraps a find_service inquiry, and after reading back, getQuery yields the
        // same inquiry type with its business key.
        Subscription subscription = new Subscription(new SubscriptionFilter(watched));
        subscription.setBrief(true);
        subscription.setMaxEntities(10);
        // The notification interval is an XML duration, and PT1H reads back as the same string.
        subscription.setNotificationInterval(DatatypeFactory.newInstance().newDuration("PT1H"));
        SaveSubscription save = new SaveSubscription();
        save.addSubscription(subscription);

        Element element = toElement(save);
        // save_subscription sits in the subscription namespace, while the nested find_service
        // stays in api_v3, as the lookup below shows.
        assertEquals("urn:uddi-org:sub_v3", element.getNamespaceURI());
        assertEquals(1, element.getElementsByTagNameNS(UDDI, "find_service").getLength());
        Subscription read = (Subscription) new SaveSubscription(element).getSubscriptionVector().get(0);
        assertEquals("uddi:test.example:a", ((FindService) read.getSubscriptionFilter().getQuery()).getBusinessKey());
        assertTrue(read.isBrief());
        assertEquals(10, read.getMaxEntities());
        assertEquals("PT1H", read.getNotificationInterval().toString());
        assertNull(read.getSubscriptionKey());

        // a filter holds an inquiry, nothing else
        assertThrows(BindException.class, () -> toElement(new SubscriptionFilter(new DeleteTModel())));

        // A registry answer written by hand, with subscription elements in the sub_v3 default
        // namespace and the business list and business key in api_v3 under the u prefix.
        String answer = "<subscriptionResultsList xmlns='urn:uddi-org:sub_v3' xmlns:u='urn:uddi-org:api_v3'>"
                + "<coveragePeriod><startPoint>2026-01-01T00:00:00Z</startPoint><endPoint>2026-01-02T00:00:00Z</endPoint></coveragePeriod>"
                + "<subscription><subscriptionKey>uddi:test.example:s</subscriptionKey></subscription>"
                + "<u:businessList><u:businessInfos><u:businessInfo businessKey='uddi:test.example:a'><u:name>a</u:name></u:businessInfo></u:businessInfos></u:businessList>"
                + "<keyBag><deleted>true</deleted><u:businessKey>uddi:test.example:gone</u:businessKey></keyBag>"
                + "</subscriptionResultsList>";
        SubscriptionResultsList results = new SubscriptionResultsList(
                XMLUtils.newDocument(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
        assertEquals("uddi:test.example:s", results.getSubscription().getSubscriptionKey());
        // getResults returns the result list found in the answer, which here is a business list,
        // so the cast holds.
        assertEquals("uddi:test.example:a", ((BusinessList) results.getResults()).getBusinessInfos().getBusinessInfo(0).getBusinessKey());
        KeyBag gone = (KeyBag) results.getKeyBagVector().get(0);
        // The key bag flagged deleted lists the business key that is reported as gone.
        assertTrue(gone.isDeleted());
        assertEquals("uddi:test.example:gone", gone.getBusinessKeyStrings().get(0));
    }

    @Test
    void instanceParmsAreWrittenAsCdata() throws Exception {
        // The markup is kept as a single CDATA node and reads back as the same string.
        Node text = toElement(new InstanceParms("<parm a=\"1\"/>")).getFirstChild();
        assertEquals(Node.CDATA_SECTION_NODE, text.getNodeType());
        assertEquals("<parm a=\"1\"/>", new InstanceParms(toElement(new InstanceParms("<parm a=\"1\"/>"))).getValue());
    }
}

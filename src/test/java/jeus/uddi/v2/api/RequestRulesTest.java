/*
 * Marshals v2 request and response objects to DOM elements through toElement, then parses them
 * back through their element constructors to check that names, attributes and values survive.
 * Other cases check that toXML throws BindException when a field the v2 schema requires is
 * missing, or when a value is outside its allowed set. toElement writes into a fresh document, so
 * the object's own element becomes the document element that gets inspected.
 */
package jeus.uddi.v2.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import jeus.uddi.util.xml.XMLUtils;
import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.api.request.ValidateValues;
import jeus.uddi.v2.api.request.inquiry.FindBinding;
import jeus.uddi.v2.api.request.inquiry.FindBusiness;
import jeus.uddi.v2.api.request.publication.DeleteTModel;
import jeus.uddi.v2.api.request.publication.GetAuthToken;
import jeus.uddi.v2.api.request.publication.SaveTModel;
import jeus.uddi.v2.api.response.SharedRelationships;
import jeus.uddi.v2.datatype.FindQualifier;
import jeus.uddi.v2.datatype.FindQualifiers;
import jeus.uddi.v2.datatype.KeyedReference;
import jeus.uddi.v2.datatype.Name;
import jeus.uddi.v2.datatype.binding.InstanceParms;
import jeus.uddi.v2.datatype.business.BusinessEntity;
import jeus.uddi.v2.datatype.tmodel.TModel;
import jeus.uddi.xmlbinding.BindException;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The rules of the v2 request classes: what they write and read back, and the fields whose
 * absence makes marshalling fail.
 */
public class RequestRulesTest {

    private static Element toElement(AbstractRegistryObject object) throws Exception {
        Document document = XMLUtils.createDocument();
        object.toXML(document);
        return document.getDocumentElement();
    }

    @Test
    void findBusinessRoundTripKeepsQualifiersNamesAndMaxRows() throws Exception {
        FindQualifiers qualifiers = new FindQualifiers();
        qualifiers.addFindQualifier(new FindQualifier(FindQualifier.exactNameMatch));
        qualifiers.addFindQualifier(new FindQualifier(FindQualifier.sortByNameDesc));
        FindBusiness request = new FindBusiness();
        request.setFindQualifiers(qualifiers);
        request.addName(new Name("acme"));
        request.addName(new Name((String) null));
        request.setMaxRows(5);

        Element element = toElement(request);
        assertEquals("urn:uddi-org:api_v2", element.getNamespaceURI());
        assertEquals("find_business", element.getLocalName());
        // The v2 request is written with generic set to 2.0, whereas the v3 test checks that this
        // attribute is absent.
        assertEquals("2.0", element.getAttribute("generic"));

        FindBusiness read = new FindBusiness(element);
        assertEquals(5, read.getMaxRows());
        // Qualifiers come back in the order they were added, so index 0 and index 1 keep their
        // values.
        assertEquals(2, read.getFindQualifiers().size());
        assertEquals(FindQualifier.exactNameMatch, read.getFindQualifiers().getFindQualifier(0).getValue());
        assertEquals(FindQualifier.sortByNameDesc, read.getFindQualifiers().getFindQualifier(1).getValue());
        // a name without value (find_business(q, null, n)) is left out
        assertEquals(1, read.getNameVector().size());
        assertEquals("acme", ((Name) read.getNameVector().get(0)).getValue());
    }

    @Test
    void requiredFieldsFailMarshalling() throws Exception {
        // Each request below lacks one required piece in turn: authInfo, a tModel name, any tModel
        // key, a non-null key, the tModel bag that v2 find_binding requires, a credential, and a
        // business name.
        SaveTModel noAuth = new SaveTModel();
        // The tModel has a name but no key, so the missing authInfo is the only reason for the
        // failure here.
        noAuth.addTModel(new TModel(null, "t"));
        assertThrows(BindException.class, () -> toElement(noAuth));

        SaveTModel noName = new SaveTModel();
        noName.setAuthInfo("token");
        noName.addTModel(new TModel());
        assertThrows(BindException.class, () -> toElement(noName));

        DeleteTModel noKey = new DeleteTModel();
        noKey.setAuthInfo("token");
        assertThrows(BindException.class, () -> toElement(noKey));
        // Adding a null key does not help, because the key list is no longer empty but its one
        // entry still has no value.
        noKey.addTModelKeyString(null);
        assertThrows(BindException.class, () -> toElement(noKey));

        FindBinding noBag = new FindBinding();
        noBag.setServiceKey("uuid:1");
        assertThrows(BindException.class, () -> toElement(noBag));

        // A null credential makes get_authToken fail to marshal, just as missing fields do in the
        // other requests.
        assertThrows(BindException.class, () -> toElement(new GetAuthToken("jdoe", null)));

        // validate_values fails twice: first because the business has no name, then because
        // businesses and tModels are both set.
        BusinessEntity nameless = new BusinessEntity();
        Vector entities = new Vector();
        entities.add(nameless);
        ValidateValues validate = new ValidateValues();
        validate.setBusinessEntityVector(entities);
        assertThrows(BindException.class, () -> toElement(validate));
        nameless.addName(new Name("b"));
        Vector tModels = new Vector();
        tModels.add(new TModel(null, "t"));
        validate.setTModelVector(tModels);
        // one kind of entity per message
        assertThrows(BindException.class, () -> toElement(validate));
        // Clearing the tModels leaves only businesses, so the message marshals and reads back with
        // one entity.
        validate.setTModelVector(null);
        assertEquals(1, new ValidateValues(toElement(validate)).getBusinessEntityVector().size());
    }

    @Test
    void sharedRelationshipsDirectionIsFromKeyOrToKey() throws Exception {
        SharedRelationships relationships = new SharedRelationships();
        relationships.addKeyedReference(new KeyedReference("uuid:807a2c6a-ee22-470d-adc7-e0424a337c03", "rel", "peer-peer"));
        // Each of the two direction constants is written and parsed back unchanged.
        for (String direction : new String[] {SharedRelationships.DIRECTION_FROM_KEY, SharedRelationships.DIRECTION_TO_KEY}) {
            relationships.setDirection(direction);
            assertEquals(direction, new SharedRelationships(toElement(relationships)).getDirection());
        }
        // Any other value, including the empty string, fails marshalling, and the third argument
        // names the failing direction in the assertion message.
        for (String direction : new String[] {"", "y", "Key", "tokey"}) {
            relationships.setDirection(direction);
            assertThrows(BindException.class, () -> toElement(relationships), direction);
        }
    }

    @Test
    void instanceParmsAreWrittenAsCdata() throws Exception {
        // The parameter markup is written as a CDATA section, so it stays raw text rather than
        // turning into child elements. The ampersand case checks that the value reads back
        // unchanged.
        Node text = toElement(new InstanceParms("<parm a=\"1\"/>")).getFirstChild();
        assertEquals(Node.CDATA_SECTION_NODE, text.getNodeType());
        assertEquals("<parm a=\"1\"/>", text.getNodeValue());
        assertTrue(new InstanceParms(toElement(new InstanceParms("x&y"))).getValue().equals("x&y"));
    }
}

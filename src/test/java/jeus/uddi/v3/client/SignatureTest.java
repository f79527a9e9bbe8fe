/*
 * Signs a businessEntity inside a save_business built by the client's request classes. It then
 * checks, with Verifier and with the JDK's standard XML-DSig API, that the signature survives
 * copying under other prefixes and nesting, and that it breaks on any change. The key and
 * certificate are loaded once per class and shared by every test. signedEntity builds a fresh
 * signed element on each call, so tests that alter the result cannot affect one another.
 * reprefixed rebuilds an element tree with new prefixes and line breaks to imitate how a registry
 * serializes its answer.
 */
package jeus.uddi.v3.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import jeus.uddi.dsig.Signer;
import jeus.uddi.dsig.Verifier;
import jeus.uddi.util.xml.XMLUtils;
import jeus.uddi.v3.api.request.publication.SaveBusiness;
import jeus.uddi.v3.datatype.business.BusinessEntity;
import jeus.uddi.v3.datatype.service.BusinessService;
import jeus.uddi.v3.datatype.service.BusinessServices;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Signatures made by Signer and checked by Verifier: they hold wherever the signed entity is put
 * and however it is prefixed, they fail once the entity changes, and other XML-DSig
 * implementations accept them.
 */
public class SignatureTest {
    /**
     * Namespace of UDDI v3 API elements; used to look up entities and to choose the ns2 prefix in
     * reprefixed.
     */
    private static final String UDDI = "urn:uddi-org:api_v3";
    /**
     * XML-DSig namespace; used to find Signature elements and bound to ns5 in the imitated
     * registry answer.
     */
    private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";

    private static PrivateKey key;
    private static X509Certificate certificate;

    @BeforeAll
    static void loadKey() throws Exception {
        // Runs once before any test; the static key and certificate it fills are read by every
        // test method.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = SignatureTest.class.getResourceAsStream("/uddi/v3/uddi-test.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        // Key and certificate are taken from the same alias, and the key is unlocked with the
        // store's password.
        key = (PrivateKey) keyStore.getKey("k", "changeit".toCharArray());
        certificate = (X509Certificate) keyStore.getCertificate("k");
    }

    /** A businessEntity as the client sends it: in a save_business whose root declares the namespace. */
    private static Element signedEntity() throws Exception {
        SaveBusiness request = new SaveBusiness();
        request.addBusinessEntity(new BusinessEntity("uddi:test.example:signed", "signed business"));
        Document document = XMLUtils.createDocument();
        request.toXML(document);
        Element entity = (Element) document.getElementsByTagNameNS(UDDI, "businessEntity").item(0);
        // The element returned by sign is put in the entity's place, so the signed entity stays
        // under the save_business root, as the client sends it.
        Element signed = new Signer(entity).sign(key, certificate);
        entity.getParentNode().replaceChild(signed, entity);
        return signed;
    }

    @Test
    void signatureHoldsWhereverTheEntityIsPutAndHoweverPrefixed() throws Exception {
        Element signed = signedEntity();
        // Verifying in the document the signature was made in is the baseline; the copy checked
        // next is the real case.
        new Verifier(signed).verify();

        // as a registry answers: under a businessDetail, other prefixes, line breaks between elements
        Document answer = XMLUtils.createDocument();
        // The answer root uses ns2 for UDDI and declares ns5 for XML-DSig, whereas Signer writes
        // the dsig prefix, so the verified copy differs in prefixes from what was signed.
        Element detail = answer.createElementNS(UDDI, "ns2:businessDetail");
        // Declarations are added as attributes in the xmlns namespace; createElementNS with a
        // prefixed name does not add them itself.
        detail.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:ns2", UDDI);
        detail.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:ns5", DSIG);
        answer.appendChild(detail);
        // The copy is a new tree in another document, with a line break inserted before each child
        // element; verify is expected to pass despite both changes.
        Element copy = (Element) detail.appendChild(reprefixed(answer, signed));
        new Verifier(copy).verify();
    }

    @Test
    void entityWithASignedServiceCanBeSigned() throws Exception {
        BusinessEntity entity = new BusinessEntity("uddi:test.example:signed", "signed business");
        entity.setBusinessServices(new BusinessServices());
        entity.getBusinessServices().addBusinessService(new BusinessService("uddi:test.example:signed", "uddi:test.example:svc", "signed service"));
        SaveBusiness request = new SaveBusiness();
        request.addBusinessEntity(entity);
        Document document = XMLUtils.createDocument();
        request.toXML(document);
        Element service = (Element) document.getElementsByTagNameNS(UDDI, "businessService").item(0);
        // The service is signed and put in place first, so the entity signed next already contains
        // a service with its own Signature.
        service.getParentNode().replaceChild(new Signer(service).sign(key, certificate), service);

        // The outer signature is made over content that includes the inner Signature element.
        Element signed = new Signer((Element) document.getElementsByTagNameNS(UDDI, "businessEntity").item(0)).sign(key, certificate);
        new Verifier(signed).verify();
        // The nested service is read from the signed entity, so this shows the inner signature
        // still holds after the outer one was added.
        new Verifier((Element) signed.getElementsByTagNameNS(UDDI, "businessService").item(0)).verify();
    }

    @Test
    void changedEntityFailsVerification() throws Exception {
        Element renamed = signedEntity();
        ((Element) renamed.getElementsByTagNameNS(UDDI, "name").item(0)).setTextContent("forged business");
        assertThrows(SignatureException.class, () -> new Verifier(renamed).verify());

        Element rekeyed = signedEntity();
        // An attribute change must also break verification, so businessKey is covered by the
        // signature.
        rekeyed.setAttribute("businessKey", "uddi:test.example:other");
        assertThrows(SignatureException.class, () -> new Verifier(rekeyed).verify());

        Element unsigned = signedEntity();
        // With its Signature element removed, the entity must be rejected with SignatureException
        // instead of passing as unsigned.
        unsigned.removeChild(unsigned.getElementsByTagNameNS(DSIG, "Signature").item(0));
        assertThrows(SignatureException.class, () -> new Verifier(unsigned).verify());
    }

    @Test
    void otherImplementationsAcceptTheSignature() throws Exception {
        Element signed = signedEntity();
        // Signer writes the Signature element under the prefix dsig.
        assertEquals("dsig", signed.getElementsByTagNameNS(DSIG, "Signature").item(0).getPrefix());
        // the entity as it is sent, read as a document of its own: the reference URI "" is that document
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The canonical bytes stand for what goes on the wire; parsing them gives a document whose
        // root is the entity itself.
        XMLUtils.canonicalize(signed, sent);
        Document received = XMLUtils.newDocument(new ByteArrayInputStream(sent.toByteArray()));
        DOMValidateContext context = new DOMValidateContext(certificate.getPublicKey(),
                received.getElementsByTagNameNS(DSIG, "Signature").item(0));
        // the signature is rsa-sha1, which the JDK's secure validation refuses
        context.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        XMLSignature standard = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context);
        // validate checks both the reference digest and the signature value against the
        // certificate's public key.
        assertTrue(standard.validate(context));
    }

    /** Copies element with the prefixes ns2 (UDDI) and ns5 (XML-DSig) and a line break before each child. */
    private static Node reprefixed(Document document, Element element) {
        // Any element outside the UDDI namespace, here the Signature subtree, gets ns5; the choice
        // is made per element as the copy recurses.
        String prefix = UDDI.equals(element.getNamespaceURI()) ? "ns2:" : "ns5:";
        Element copy = document.createElementNS(element.getNamespaceURI(), prefix + element.getLocalName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            // Namespace declarations are dropped so that the copy relies on those of the answer
            // root; other attributes keep their original qualified names.
            if (!"http://www.w3.org/2000/xmlns/".equals(attribute.getNamespaceURI())) {
                copy.setAttributeNS(attribute.getNamespaceURI(), attribute.getNodeName(), attribute.getNodeValue());
            }
        }
        // Non-element children such as text are imported unchanged; each element child gets a new
        // line-break text node before it and is copied recursively.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                copy.appendChild(document.createTextNode("\n"));
                copy.appendChild(reprefixed(document, (Element) child));
            } else {
                copy.appendChild(document.importNode(child, true));
            }
        }
        return copy;
    }
}

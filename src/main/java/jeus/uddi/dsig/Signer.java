/*
 * Signs a UDDI entity element with an enveloped XML-DSig signature and returns a signed copy,
 * leaving the given element unchanged. sign copies the element as the root of a new document in a
 * normalized form, where copyNormalized and declare settle prefixes, namespace declarations and
 * whitespace. It takes out existing Signature children and appends a new signature over the whole
 * document. It then signs with the private key and puts the old signatures back in front of the
 * new one. The signature method is chosen from the certificate, and the signed root is imported
 * into the source element's document for the caller to place. getSigningElementName maps a publish
 * request to the name of the entity elements it carries.
 */
package jeus.uddi.dsig;

import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.ElementProxy;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import jeus.uddi.util.log.LoggerFactory;
import jeus.uddi.util.log.UDDILogger;
import jeus.uddi.util.xml.XMLUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Signer
{
    private static UDDILogger log = LoggerFactory.getLogger(Signer.class);

    private static final String UDDI_NS = "urn:uddi-org:api_v3";
    private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
    private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";

    /**
     * Runs once when the class loads. Init.init sets up the XML Security library, which must
     * happen before any XMLSignature is built. The default prefix makes the signature elements the
     * library creates use "dsig", the same prefix copyNormalized gives XML-DSig elements. If
     * setting the prefix fails, the error is only logged and the library's own default stays.
     */
    static
    {
        // Initialize Apache XML Security library.
        Init.init();

        try
        {
            ElementProxy.setDefaultPrefix(Constants.SignatureSpecNS, "dsig");
        }
        catch (XMLSecurityException ex)
        {
            log.warn(ex.getMessage(), ex);
        }
    }

    /**
     * The element to sign; it is read but never changed, and its owner document receives the
     * returned copy.
     */
    private Element topElement;
    private Element signedElement;

    public Signer(Element topElement)
    {
        this.topElement = topElement;
    }

    /**
     * Same as the three-argument form with addCertificate false: the public key goes into KeyInfo
     * but the certificate itself does not.
     */
    public Element sign(PrivateKey privateKey, X509Certificate certificate) throws SignatureException
    {
        return sign(privateKey, certificate, false);
    }

    /**
     * Works on a copy that importNormalized builds in a new document, so the digest covers the
     * normalized form. The certificate may be null, in which case dsa-sha1 is used and no KeyInfo
     * is added. Throws SignatureException when the key algorithm is unsupported or the library
     * fails.
     */
    public Element sign(PrivateKey privateKey, X509Certificate certificate, boolean addCertificate)  throws SignatureException
    {
        Document document = createDocument();

        Element importedElement = importNormalized(document, topElement);

        // Remove existing signature elements; they are put back after signing.
        NodeList signatureElements = importedElement.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
        List excludedSigElements = null;

        if ((signatureElements != null) && (signatureElements.getLength() > 0))
        {
            excludedSigElements = new Vector(signatureElements.getLength());

            // Walks the live NodeList from the end, so removing item i does not shift the indexes
            // still to visit. Only Signature elements that are direct children of the root are
            // removed; deeper ones stay and are covered by the new digest. Inserting each at index
            // 0 keeps document order: Sig1, Sig2 are visited as Sig2 then Sig1, giving [Sig1,
            // Sig2].
            for (int i = signatureElements.getLength() - 1; i >= 0; i--)
            {
                if (signatureElements.item(i).getParentNode() == importedElement)
                {
                    Node excludedSigElement = importedElement.removeChild(signatureElements.item(i));
                    excludedSigElements.add(0, excludedSigElement);
                }
            }
        }

        XMLUtils.normalize(document);

        // create signature before signing target
        Element signingElement = (Element)document.getFirstChild();

        XMLSignature signature;

        try
        {
            String signatureMethodURI = getSignatureAlgorithm(certificate);
            // Exclusive canonicalization is used for SignedInfo. The new Signature element is
            // appended as the last child of the copied root, so it lies inside the content it
            // signs, which is why the enveloped-signature transform follows.
            signature = new XMLSignature(document, null, signatureMethodURI, "http://www.w3.org/2001/10/xml-exc-c14n#");
            signingElement.appendChild(signature.getElement());

            Transforms transforms = new Transforms(document);
            // Order matters here. The enveloped-signature transform first drops this Signature
            // from the referenced content, then exclusive canonicalization serializes what
            // remains, so a verifier recomputes the same digest with the signature present.
            transforms.addTransform("http://www.w3.org/2000/09/xmldsig#enveloped-signature");
            transforms.addTransform("http://www.w3.org/2001/10/xml-exc-c14n#");

            // URI "" references the whole document containing the signature, digested with SHA-1.
            signature.addDocument("", transforms, "http://www.w3.org/2000/09/xmldsig#sha1");

            // With a null certificate KeyInfo stays empty; otherwise the public key is always
            // added, and when addCertificate is true the X.509 certificate is added before it.
            if (certificate != null)
            {
                if (addCertificate)
                {
                    signature.addKeyInfo(certificate);
                }

                signature.addKeyInfo(certificate.getPublicKey());
            }
            // Santuario puts line breaks between the elements of the signature. A registry that
            // gives the entity back drops them, as it drops all whitespace between elements, so
            // they are left out before SignedInfo is canonicalized and signed.
            XMLUtils.normalize(signature.getElement());

            log.debug("Start signing");
            // Computes the reference digest, then the signature value over canonical SignedInfo. A
            // key that does not fit the chosen method makes the library throw, which is rethrown
            // below as SignatureException.
            signature.sign(privateKey);
            log.debug("Finished signing");
        }
        catch (DOMException ex)
        {
            log.debug(ex.getMessage(), ex);

            throw new SignatureException(ex.getMessage());
        }
        catch (XMLSecurityException ex)
        {
            log.debug(ex.getMessage(), ex);

            throw new SignatureException(ex.getMessage());
        }

        // now add removed signature..
        if (excludedSigElements != null)
        {
            Iterator iter = excludedSigElements.iterator();
            while (iter.hasNext())
            {
                importedElement.insertBefore((Element)iter.next(), signature.getElement());
            }
        }

        // In debug mode the canonical form of the signed copy is written twice to the working
        // directory. One file is signed_ plus the node name, overwritten on each call; the other
        // adds the time in yyyyMMdd.HH.mm.ss.SSS form. File errors are printed and do not fail the
        // signing.
        if (this.log.isDebugEnabled())
        {
            try
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd.HH.mm.ss.SSS");
                String today = dateFormat.format(new Date());

                // getNodeName includes any prefix, so a prefixed source element puts the prefix
                // and colon into the file name.
                String filename = "signed_" + topElement.getNodeName();

                FileOutputStream out = new FileOutputStream(filename + ".xml");
                try
                {
                    XMLUtils.canonicalize(document.getFirstChild(), out);
                }
                finally
                {
                    out.close();
                }
                FileOutputStream datedOut = new FileOutputStream(filename + "_" + today + ".xml");
                try
                {
                    XMLUtils.canonicalize(document.getFirstChild(), datedOut);
                }
                finally
                {
                    datedOut.close();
                }
            }
            catch (FileNotFoundException ex)
            {
                ex.printStackTrace();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }

        // The deep import creates the copy in topElement's document but does not attach it; the
        // caller must insert it, for example in place of topElement.
        return (Element)topElement.getOwnerDocument().importNode(document.getFirstChild(), true);
    }

    /**
     * Copies element into document as its root, in the form signatures are made and checked on:
     * elements of the UDDI v3 namespace unprefixed, XML-DSig elements prefixed "dsig", each
     * namespace declared where it is first used, and no whitespace between elements. A plain
     * importNode would leave out the declarations made on the element's ancestors, and the
     * canonical form would then lack the element's namespace. A registry may give an entity back
     * with other prefixes and without whitespace between elements; the copy is the same.
     */
    static Element importNormalized(Document document, Element element)
    {
        // The scope starts empty, so the root declares its own namespace and each prefixed
        // attribute namespace, whatever the source's ancestors declared.
        Element copy = copyNormalized(document, element, new HashMap());
        document.appendChild(copy);
        return copy;
    }

    /**
     * Copies source and its subtree recursively; inScope maps each prefix to the namespace bound
     * on the copy's ancestors and is only read here.
     */
    private static Element copyNormalized(Document document, Element source, Map inScope)
    {
        String namespaceURI = source.getNamespaceURI();
        String prefix;
        // For example, ns2:businessEntity in the UDDI v3 namespace becomes businessEntity with
        // xmlns set to that namespace. ds:Signature becomes dsig:Signature, and an element of any
        // other namespace keeps its source prefix.
        if (UDDI_NS.equals(namespaceURI))
        {
            prefix = "";
        }
        else if (Constants.SignatureSpecNS.equals(namespaceURI))
        {
            prefix = "dsig";
        }
        else
        {
            prefix = source.getPrefix() == null ? "" : source.getPrefix();
        }
        String localName = localName(source);
        Element copy = document.createElementNS(namespaceURI, prefix.length() == 0 ? localName : prefix + ":" + localName);
        // Each element works on its own copy of the scope, so its declarations are seen by its
        // descendants but not by its siblings, which declare again when needed.
        Map scope = new HashMap(inScope);
        // A no-namespace element is bound to "", so under a default UDDI namespace declare writes
        // xmlns="" and the element stays outside that namespace.
        declare(copy, prefix, namespaceURI == null ? "" : namespaceURI, scope);

        NamedNodeMap attributes = source.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Attr attribute = (Attr) attributes.item(i);
            String attributeNS = attribute.getNamespaceURI();
            // Declarations are recognised by the xmlns namespace or, for nodes made without
            // namespace information, by a name beginning with xmlns.
            if (XMLNS_NS.equals(attributeNS) || (attributeNS == null && attribute.getName().startsWith("xmlns")))
            {
                // declarations are made anew above
                continue;
            }
            if (attributeNS == null)
            {
                // Unqualified attributes stay unqualified and need no declaration.
                copy.setAttributeNS(null, localName(attribute), attribute.getValue());
            }
            else
            {
                // The xml prefix is bound by the XML Namespaces standard and is never declared.
                // Any other namespaced attribute keeps its source prefix and declares it on this
                // element if that binding is not yet in scope.
                String attributePrefix = XML_NS.equals(attributeNS) ? "xml" : attribute.getPrefix();
                if (!XML_NS.equals(attributeNS))
                {
                    declare(copy, attributePrefix, attributeNS, scope);
                }
                copy.setAttributeNS(attributeNS, attributePrefix + ":" + localName(attribute), attribute.getValue());
            }
        }

        // The first pass decides whether the element has any element children. If it does,
        // whitespace-only text is dropped as formatting; in text-only elements all text is kept,
        // so a name holding a single space keeps it.
        boolean elementContent = false;
        for (Node child = source.getFirstChild(); child != null; child = child.getNextSibling())
        {
            elementContent |= child.getNodeType() == Node.ELEMENT_NODE;
        }
        for (Node child = source.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                copy.appendChild(copyNormalized(document, (Element) child, scope));
            }
            else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
            {
                // whitespace between elements is no content
                if (!elementContent || child.getNodeValue().trim().length() > 0)
                {
                    // CDATA becomes a plain text node, which canonicalizes the same; comments,
                    // processing instructions and other node types are not copied.
                    copy.appendChild(document.createTextNode(child.getNodeValue()));
                }
            }
        }
        return copy;
    }

    /** Declares prefix on element unless the same binding is already in scope. */
    private static void declare(Element element, String prefix, String namespaceURI, Map scope)
    {
        // With scope holding "" bound to the UDDI namespace, declaring "" for that namespace
        // writes nothing, while declaring "" for no namespace writes xmlns="". The second test
        // skips xmlns="" when no default namespace is bound yet.
        String bound = (String) scope.get(prefix);
        if (namespaceURI.equals(bound) || (bound == null && prefix.length() == 0 && namespaceURI.length() == 0))
        {
            return;
        }
        element.setAttributeNS(XMLNS_NS, prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix, namespaceURI);
        scope.put(prefix, namespaceURI);
    }

    /**
     * Covers nodes made without namespace support, whose local name is null: "ns2:tModel" gives
     * "tModel". A name without a colon is returned whole, because indexOf gives -1 and the
     * substring starts at 0.
     */
    private static String localName(Node node)
    {
        String name = node.getLocalName();
        return name != null ? name : node.getNodeName().substring(node.getNodeName().indexOf(':') + 1);
    }

    /**
     * If the certificate has a public key, its algorithm decides, "RSA" giving rsa-sha1 and "DSA"
     * dsa-sha1 in any letter case. Otherwise the certificate's signature algorithm name decides,
     * so "SHA1withRSA", with RSA at index 8, gives rsa-sha1. Other algorithms throw. A null
     * certificate, or one with neither name, falls through to dsa-sha1.
     */
    private String getSignatureAlgorithm(X509Certificate certificate) throws SignatureException
    {
        if (certificate != null)
        {
            String sigAlgName = null;

            if (certificate.getPublicKey() != null)
            {
                sigAlgName = certificate.getPublicKey().getAlgorithm();

                if ("DSA".equalsIgnoreCase(sigAlgName))
                {
                    return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
                }
                else if ("RSA".equalsIgnoreCase(sigAlgName))
                {
                    return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
                }
                else
                {
                    throw new SignatureException("for Signature - unkown public key algorithm");
                }
            }
            else if (certificate.getSigAlgName() != null)
            {
                sigAlgName = certificate.getSigAlgName();

                if (sigAlgName.indexOf("DSA") > 0)
                {
                    return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
                }
                else if (sigAlgName.indexOf("RSA") > 0)
                {
                    return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
                }
                else
                {
                    throw new SignatureException("for Signature - unkown signature algorithm");
                }
            }
        }

        return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
    }

    /**
     * Turns the checked parser configuration exception into an unchecked RuntimeException so
     * callers need not declare it.
     */
    protected static Document createDocument()
    {
        try
        {
            return XMLUtils.createDocument();
        }
        catch (ParserConfigurationException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Maps a publish request element, by local name, to the entity it saves, for example
     * save_service to businessService. Both publisher assertion calls give publisherAssertion, and
     * any other request gives null. The element must be namespace-aware; otherwise getLocalName is
     * null and the comparison throws NullPointerException.
     */
    public static String getSigningElementName(Element element)
    {
        String requestAPI = element.getLocalName();

        if (requestAPI.equals("save_business"))
        {
            return "businessEntity";
        }
        else if (requestAPI.equals("save_service"))
        {
            return "businessService";
        }
        else if (requestAPI.equals("save_binding"))
        {
            return "bindingTemplate";
        }
        else if (requestAPI.equals("save_tModel"))
        {
            return "tModel";
        }
        else if (requestAPI.equals("set_publisherAssertions")
                 || requestAPI.equals("add_publisherAssertions"))
        {
            return "publisherAssertion";
        }
        else
        {
            return null;
        }
    }
}

package jeus.uddi.dsig;

import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import jeus.uddi.util.log.LoggerFactory;
import jeus.uddi.util.log.UDDILogger;
import jeus.uddi.util.xml.XMLUtils;

import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.signature.XMLSignature;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Checks the enveloped XML signatures of a UDDI entity (businessEntity, businessService,
 * bindingTemplate, tModel, publisherAssertion) as Signer makes them: the whole entity, less its
 * own dsig:Signature children, in exclusive canonical form, with the prefixes and whitespace
 * Signer signs with (so an entity a registry gives back re-serialized still verifies, and any
 * change of its content does not). The key is the certificate or public
 * key in the signature's KeyInfo, so a check proves that the entity is unchanged since it was
 * signed with that key; whether the key is trusted is for the caller to decide.
 */
public class Verifier
{
    private static final String DSIG_NS = "http://www.w3.org/2000/09/xmldsig#";

    private static UDDILogger log = LoggerFactory.getLogger(Verifier.class);

    static
    {
        Init.init();
    }

    private Element signedElement;

    public Verifier(Element signedElement)
    {
        this.signedElement = signedElement;
    }

    /**
     * Whether the answer to this request carries entities that may be signed: the get_xxDetail
     * and save_xx calls and get_/set_publisherAssertions. Other requests, and null, need no check.
     */
    public static boolean needVerification(Element request)
    {
        if (request == null)
        {
            return false;
        }
        String requestAPI = request.getLocalName();
        if (requestAPI == null)
        {
            requestAPI = request.getNodeName().substring(request.getNodeName().indexOf(':') + 1);
        }
        return requestAPI.equals("get_businessDetail") || requestAPI.equals("get_serviceDetail")
               || requestAPI.equals("get_bindingDetail") || requestAPI.equals("get_tModelDetail")
               || requestAPI.equals("get_publisherAssertions") || requestAPI.equals("save_business")
               || requestAPI.equals("save_service") || requestAPI.equals("save_binding")
               || requestAPI.equals("save_tModel") || requestAPI.equals("set_publisherAssertions");
    }

    /**
     * Checks every dsig:Signature child of the element. Each one is checked on a copy of the
     * element (Signer.importNormalized) that is the root of its own document (the signature's
     * reference URI "" is the whole document) and holds no other signature child, as Signer leaves
     * earlier signatures out of what it signs.
     *
     * @throws SignatureException if the element has no signature, or one does not match
     */
    public void verify() throws SignatureException
    {
        int count = signatureChildren(signedElement).size();
        if (count == 0)
        {
            throw new SignatureException("No signature to verify in " + signedElement.getNodeName());
        }
        for (int i = 0; i < count; i++)
        {
            Document document = createDocument();
            Element copy = Signer.importNormalized(document, signedElement);

            List signatures = signatureChildren(copy);
            Element signatureElement = (Element) signatures.get(i);
            for (int j = 0; j < signatures.size(); j++)
            {
                if (j != i)
                {
                    copy.removeChild((Node) signatures.get(j));
                }
            }
            verify(signatureElement);
        }
    }

    private void verify(Element signatureElement) throws SignatureException
    {
        boolean valid;
        try
        {
            XMLSignature signature = new XMLSignature(signatureElement, "");
            KeyInfo keyInfo = signature.getKeyInfo();
            if (keyInfo == null)
            {
                throw new SignatureException("The signature has no KeyInfo.");
            }
            X509Certificate certificate = keyInfo.getX509Certificate();
            if (certificate != null)
            {
                valid = signature.checkSignatureValue(certificate);
            }
            else
            {
                PublicKey publicKey = keyInfo.getPublicKey();
                if (publicKey == null)
                {
                    throw new SignatureException("The KeyInfo of the signature holds no certificate or public key.");
                }
                valid = signature.checkSignatureValue(publicKey);
            }
        }
        catch (XMLSecurityException ex)
        {
            log.debug(ex.getMessage(), ex);
            throw new SignatureException(ex.getMessage());
        }
        if (!valid)
        {
            throw new SignatureException("The signature of " + signedElement.getNodeName() + " does not match its content.");
        }
    }

    private static List signatureChildren(Element element)
    {
        List signatures = new ArrayList();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == Node.ELEMENT_NODE && DSIG_NS.equals(child.getNamespaceURI())
                && "Signature".equals(child.getLocalName()))
            {
                signatures.add(child);
            }
        }
        return signatures;
    }

    private static Document createDocument()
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
}

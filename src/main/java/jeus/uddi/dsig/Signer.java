package jeus.uddi.dsig;

import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Constants;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import jeus.uddi.util.log.LoggerFactory;
import jeus.uddi.util.log.UDDILogger;
import jeus.uddi.util.xml.XMLUtils;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Signer
{
    private static UDDILogger log = LoggerFactory.getLogger(Signer.class);

    static
    {
        // Initialize Apache XML Security library.
        Init.init();

        try
        {
            Constants.setSignatureSpecNSprefix("dsig");
        }
        catch (XMLSecurityException ex)
        {
            log.warn(ex.getMessage(), ex);
        }
    }

    private Element topElement;
    private Element signedElement;

    public Signer(Element topElement)
    {
        this.topElement = topElement;
    }

    public Element sign(PrivateKey privateKey, X509Certificate certificate) throws SignatureException
    {
        return sign(privateKey, certificate, false);
    }

    public Element sign(PrivateKey privateKey, X509Certificate certificate, boolean addCertificate)  throws SignatureException
    {
        Document document = createDocument();

        Element importedElement = (Element)document.importNode(topElement, true);
        document.appendChild(importedElement);

        // Remove existing signature elements; they are put back after signing.
        NodeList signatureElements = importedElement.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
        List excludedSigElements = null;

        if ((signatureElements != null) && (signatureElements.getLength() > 0))
        {
            excludedSigElements = new Vector(signatureElements.getLength());

            while (signatureElements.getLength() > 0)
            {
                Node excludedSigElement = importedElement.removeChild(signatureElements.item(0));
                excludedSigElements.add(excludedSigElement);
            }
        }

        XMLUtils.normalize(document);

        // create signature before signing target
        Element signingElement = (Element)document.getFirstChild();

        XMLSignature signature;

        try
        {
            String signatureMethodURI = getSignatureAlgorithm(certificate);
            signature = new XMLSignature(document, null, signatureMethodURI, "http://www.w3.org/2001/10/xml-exc-c14n#");
            signingElement.appendChild(signature.getElement());

            Transforms transforms = new Transforms(document);
            transforms.addTransform("http://www.w3.org/2000/09/xmldsig#enveloped-signature");
            transforms.addTransform("http://www.w3.org/2001/10/xml-exc-c14n#");

            signature.addDocument("", transforms, "http://www.w3.org/2000/09/xmldsig#sha1");

            if (certificate != null)
            {
                if (addCertificate)
                {
                    signature.addKeyInfo(certificate);
                }

                signature.addKeyInfo(certificate.getPublicKey());
            }
            log.debug("Start signing");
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

        if (this.log.isDebugEnabled())
        {
            try
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd.HH.mm.ss.SSS");
                String today = dateFormat.format(new Date());

                String filename = "signed_" + topElement.getNodeName();

                XMLUtils.canonicalize(document.getFirstChild(), new FileOutputStream(filename + ".xml"));
                XMLUtils.canonicalize(document.getFirstChild(), new FileOutputStream(filename + "_" + today + ".xml"));
            }
            catch (FileNotFoundException ex)
            {
                ex.printStackTrace();
            }
        }

        return (Element)topElement.getOwnerDocument().importNode(document.getFirstChild(), true);
    }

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

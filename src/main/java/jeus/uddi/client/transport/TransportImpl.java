/*
 * Sends a UDDI request, given as an XML string, to a SOAP endpoint with SAAJ and returns the
 * element found in the reply's Body. The request is parsed into a DOM document and placed in a new
 * SOAP message's Body. It is then sent over a connection opened for this one call and closed in
 * every case. The reply element is copied into a fresh document before it is returned, so it no
 * longer depends on the SOAP message. Any failure is logged with the request, and with the reply
 * if one arrived, then rethrown as TransportException.
 */
package jeus.uddi.client.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import jeus.uddi.util.log.LoggerFactory;
import jeus.uddi.util.log.UDDILogger;
import jeus.uddi.util.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TransportImpl extends TransportBase
{
    private static UDDILogger log = LoggerFactory.getLogger(TransportImpl.class);

    public Element send(String request, URL endPointURL) throws TransportException
    {
        SOAPMessage resMessage = null;
        SOAPConnection connection = null;

        try
        {
            // The string is turned into UTF-8 bytes for the parser; a request that is not
            // well-formed XML fails here and goes to the catch block.
            Document document = XMLUtils.newDocument(new ByteArrayInputStream(request.getBytes("UTF-8")));
            document.normalize();

            MessageFactory msgFactory = MessageFactory.newInstance();
            SOAPMessage reqMessage = msgFactory.createMessage();

            SOAPPart soapPart = reqMessage.getSOAPPart();
            SOAPBody soapBody = soapPart.getEnvelope().getBody();
            // Puts the request's root element into the Body as its child; the envelope around it
            // comes from the new message.
            soapBody.addDocument(document);

            SOAPConnectionFactory connectinFactory = SOAPConnectionFactory.newInstance();
            connection = connectinFactory.createConnection();

            if (log.isDebugEnabled())
            {
                log.debug("\nTargetEndpointAddress = " + endPointURL + "\nRequest message:\n" + request);
            }

            // Blocks until the endpoint answers; from here on resMessage is set, so a failure
            // while reading the reply can still log the raw reply below.
            resMessage = connection.call(reqMessage, endPointURL);

            // The reply is read as a single element taken from the Body; it is null when the Body
            // holds none, a case handled below.
            Element response = XMLUtils.getFirstChildElement(resMessage.getSOAPBody());

            if (log.isDebugEnabled() && response != null)
            {
                String str = "\nResponse message: NamespaceURI={" + response.getNamespaceURI() + "}\n";
                log.debug(str + XMLUtils.PrettyElementToString(response));
            }

            // An empty Body (how some registries answer a successful delete or discard) gives
            // no element.
            if (response == null)
            {
                return null;
            }

            // Generate new DOM document and return result Element.
            Document _document = XMLUtils.createDocument();
            // A deep import copies the whole reply subtree into _document, and making it the root
            // gives the returned element a document of its own, independent of resMessage.
            Node _response = _document.importNode(response, true);
            _document.appendChild(_response);

            return (Element)_response;
        }
        catch (Exception ex)
        {
            log.error("Request message:\n" + request, ex);

            // Set only once the call has returned, so the raw reply is written out as UTF-8 to
            // trace a reply that could not be read; a failure while writing it is ignored, so the
            // original exception is the one thrown.
            if (resMessage != null)
            {
                // print out reponse SOAP Message.
                ByteArrayOutputStream os = new ByteArrayOutputStream();

                try
                {
                    resMessage.writeTo(os);
                    log.error("Response message:\n" + os.toString("UTF-8"), ex);
                }
                catch (Exception e)
                {
                }
            }

            // Every checked or runtime exception from the steps above reaches callers wrapped in
            // TransportException.
            throw new TransportException(ex);
        }
        finally
        {
            // Null if the failure came before the connection was opened; errors on close are
            // swallowed so they cannot replace the result or the exception already under way.
            if (connection != null)
            {
                try
                {
                    connection.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
}

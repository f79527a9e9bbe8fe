package com.renmeno.axis.soap;

import com.renmeno.axis.AxisFault;
import com.renmeno.axis.MessageContext;
import com.renmeno.axis.attachments.SourceDataSource;
import com.renmeno.axis.constants.Style;
import com.renmeno.axis.description.OperationDesc;
import com.renmeno.axis.description.ParameterDesc;
import com.renmeno.axis.description.ServiceDesc;
import com.renmeno.axis.encoding.DeserializationContext;
import com.renmeno.axis.handlers.soap.SOAPService;
import com.renmeno.axis.message.Message;
import com.renmeno.axis.message.RPCElement;
import com.renmeno.axis.message.SOAPBodyElement;
import com.renmeno.axis.message.SOAPEnvelope;
import com.renmeno.axis.utils.Messages;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.stream.StreamSource;

import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_Webservices0;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Common methods for converting between SAAJ and Axis messages.
 */
public class SOAPUtil {
	protected static final JeusLogger logger = (JeusLogger) JeusLogger
			.getLogger("jeus.webservices");

	/**
	 * creates a SOAP Message from the fault
	 * 
	 * @param fault
	 * 
	 * @return SOAPMessage
	 */
	public static SOAPMessage buildSOAPMessageFromAXISFault(
			MessageContext msgContext, AxisFault fault) throws SOAPException,
			AxisFault {
		// The fault becomes the response message. The build step picks the request on a client
		// context, so only a server context yields the fault here.
		Message respMsg = new Message(fault);
		msgContext.setResponseInternalMessage(respMsg);
		buildSOAPMessageFromAXISMessage(msgContext);

		return msgContext.getMessage();
	}// buildSOAPMessageFromAXISFault

	/**
	 * Add outgoing faultHeader to SOAPMessage
	 */
	public static void addFaultHeaderToSOAPMessage(MessageContext msgContext,
			SOAPElement faultHeaderElement) throws SOAPException {

		// A SAAJ message must exist before its header is used. A newly created one gets a text/xml
		// Content-Type.
		setupFaultMessage(msgContext);
		// Add the fault header element to the message header
		SOAPMessage faultMsg = msgContext.getMessage();
		faultMsg.getSOAPHeader().addChildElement(faultHeaderElement);
	}// addFaultHeaderToSOAPMessage

	/**
	 * Create a new SOAP messages if no one exists already.
	 * 
	 * @param MessageContext
	 * 
	 * @throws SOAPException
	 */
	private static void setupFaultMessage(MessageContext msgContext)
			throws SOAPException {
		SOAPMessage faultMsg = msgContext.getMessage();

		// create a new soap message if none is there
		if (faultMsg == null) {
			faultMsg = MessageFactory.newInstance().createMessage();
			faultMsg.getMimeHeaders().addHeader("Content-Type", "text/xml");
		}

		msgContext.setMessage(faultMsg);

	}// setupFaultMessage

	/**
	 * find all headers of the specific name contained within SOAP message tagged
	 * for this server
	 * 
	 * @param namespace
	 *            the namespace of each header
	 * @param localPart
	 *            the name of the header
	 * @param msgContext
	 *            correpsonding MessageContext object
	 * @return Enumeration of all headers of this name
	 * @throws SOAPException
	 */
	public static Enumeration getHeadersByName(String namespace,
			String localPart, MessageContext msgContext) throws SOAPException {
		ArrayList actors = null;
		boolean firstTime = true;
		SOAPHeader soapHeader = msgContext.getMessage().getSOAPHeader();
		Vector v = new Vector();

		// examineAllHeaderElements walks every header element and leaves all of them in the
		// SOAP header.
		Iterator soapHeaderIter = soapHeader.examineAllHeaderElements();
		String nextActor = msgContext.getSOAPConstants().getNextRoleURI();

		while (soapHeaderIter.hasNext()) {
			SOAPHeaderElement header = (SOAPHeaderElement) soapHeaderIter
					.next();
			// getLocalName excludes any prefix, so localPart is compared with the local name of
			// the header.
			if (header.getNamespaceURI().equals(namespace)
					&& header.getLocalName().equals(localPart)) {

				// we found a header with the same name and namespace

				if (firstTime) {
					MessageContext mc = MessageContext.getCurrentContext();
					if (mc != null) {

						// ensure this is actually intended for us to process
						// compare actor with list of actors found
						actors = mc.getAxisEngine().getActorURIs();
					}
					firstTime = false;
				}

				// only add headers if they were intended for this service
				String actor = header.getActor();
				// A header with no actor, or one addressed to the next role, is always kept.
				if (actor == null || nextActor.equals(actor)
						|| (actors != null && actors.contains(actor))) {
					v.addElement(header);
				}
			}
		}
		return v.elements();
	}

	/**
	 * find SOAPHeader contained within SOAP message tagged for this server
	 * 
	 * @param namespace
	 *            the namespace of each header
	 * @param localName
	 *            the name of the header
	 * @param msgContext
	 *            correpsonding MessageContext object
	 * @return SOAPHeader the header
	 * @throws SOAPException
	 */
	public static SOAPHeaderElement getHeaderByName(String namespace,
			String localName, MessageContext msgContext) throws SOAPException {

		SOAPHeader soapHeader = msgContext.getMessage().getSOAPHeader();
		NodeList headerList = soapHeader.getElementsByTagNameNS(namespace,
				localName);
		// Only the first header with this name is examined; later ones are ignored.
		SOAPHeaderElement header = (SOAPHeaderElement) headerList.item(0);
		MessageContext mc = MessageContext.getCurrentContext();
		// Without a current context, the first match is returned with no actor check.
		if (mc != null && header != null) {

			// ensure this is actually intended for us to process
			String actor = header.getActor();
			String nextActor = msgContext.getSOAPConstants().getNextRoleURI();
			if (nextActor.equals(actor)) {
				// targeted at the next role, so it is for us
				return header;
			}

			// compare actor with list of actors found
			SOAPService soapService = mc.getService();
			// Without a service, the actor check is skipped and the header is returned.
			if (soapService != null) {
				ArrayList actors = mc.getService().getActors();
				if (actor == null || (actors != null && actors.contains(actor))) {
					return header;
				}
				return null;
			}
		}
		return header;
	}

	public static String getSOAPMessageAsString(SOAPMessage soapMsg) {
		// Convert the SOAPMessage into a BufferedOutputStream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		try {
			soapMsg.writeTo(bos);
			// Flushing first pushes bytes still held in the buffer into baos. Write errors are
			// only printed, and the result then holds whatever was written. The bytes are decoded
			// with the platform default charset.
			bos.flush();
		} catch (SOAPException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(baos.toByteArray());
	}

	public static Vector getHeadersByActor(SOAPHeader soapHeader,
			ArrayList actors, MessageContext msgContext) {
		Vector results = new Vector();
		Iterator headers = soapHeader.getChildElements();
		SOAPConstants soapVer = msgContext.getSOAPConstants();
		// For SOAP 1.2, headers for the none role are dropped, and ultimateReceiver counts as
		// addressed to this node.
		boolean isSOAP12 = soapVer == SOAPConstants.SOAP12_CONSTANTS;
		String nextActor = soapVer.getNextRoleURI();

		while (headers.hasNext()) {
			Object node = headers.next();
			if (!(node instanceof SOAPHeaderElement)) {
				continue;
			}

			SOAPHeaderElement header = (SOAPHeaderElement) node;
			String actor = header.getActor();

			// only add headers to the vector if they were intended for
			// this service
			if (isSOAP12
					&& "http://www.w3.org/2003/05/soap-envelope/role/none".equals(actor)) {
				continue;
			}
			// A header is kept if it has no actor, targets the next role or is listed in actors. A
			// null actors list allows only the first two cases.
			if (actor != null
					&& !nextActor.equals(actor)
					&& !(isSOAP12 && "http://www.w3.org/2003/05/soap-envelope/role/ultimateReceiver"
							.equals(actor))
					&& (actors == null || !actors.contains(actor))) {
				continue;
			}
			results.add(header);
		}

		return results;
	}

	public static Vector getHeaders(SOAPHeader soapHeader) {
		Vector results = new Vector();
		Iterator children = soapHeader.getChildElements();
		while (children.hasNext()) {
			Node n = (Node) children.next();
			// Children that are not header elements, such as text, are skipped.
			if (!(n instanceof SOAPHeaderElement)) {
				continue;
			}
			results.add(n);
		}
		return results;
	}

	public static void buildSOAPMessageFromAXISMessage(MessageContext msgContext)
			throws AxisFault {
		Message axisMessage = null;

		// A client converts its outgoing request, a server its outgoing response.
		if (msgContext.isClient()) {
			axisMessage = msgContext.getRequestInternalMessage();
		} else {
			axisMessage = msgContext.getResponseInternalMessage();
		}

		axisMessage.setMessageContext(msgContext);
		// transfer mime headers first so can construct appropriate SOAP
		// envelope
		String[] headers;
		MimeHeaders mimeHeaders = axisMessage.getMimeHeaders();
		try {
			// default the content type when none is set
			headers = mimeHeaders.getHeader("Content-Type");
			if (headers == null || headers.length == 0) {
				mimeHeaders.addHeader("Content-Type", "text/xml");
			}
			SOAPMessage soapMsg = MessageFactory.newInstance().createMessage(
					mimeHeaders,
					new ByteArrayInputStream(axisMessage.getSOAPPartAsBytes()));

			Iterator attachIter = axisMessage.getAttachments();
			while (attachIter.hasNext()) {
				AttachmentPart axisAttach = (AttachmentPart) attachIter.next();
				if ("application/xml".equals(axisAttach.getContentType())) {
					// XML attachment content given as a stream or StreamSource
					// is wrapped in a SourceDataSource-backed DataHandler.
					Object content = axisAttach.getDataHandler().getContent();
					// Content of any other class keeps its original DataHandler.
					if (content instanceof InputStream) {
						StreamSource ss = new StreamSource((InputStream) content);
						axisAttach.setDataHandler(new DataHandler(
								new SourceDataSource("source", "application/xml",
										ss)));
					} else if (content instanceof StreamSource) {
						axisAttach.setDataHandler(new DataHandler(
								new SourceDataSource("source", "application/xml",
										(StreamSource) content)));
					}
				}

				AttachmentPart ap = soapMsg.createAttachmentPart(axisAttach
						.getDataHandler());

				// Every MIME header of the Axis part is copied onto the new SAAJ part.
				for (Iterator it = axisAttach.getAllMimeHeaders(); it.hasNext();) {
					MimeHeader mimeHeader = (MimeHeader) it.next();
					ap.setMimeHeader(mimeHeader.getName(), mimeHeader.getValue());
				}

				soapMsg.addAttachmentPart(ap);
			}
			msgContext.setMessage(soapMsg);
		} catch (SOAPException e) {
			throw AxisFault.makeFault(e);
		} catch (IOException e) {
			throw AxisFault.makeFault(e);
		}
	}

	public static void buildAXISMessageFromSOAPMessage(MessageContext msgContext)
			throws AxisFault {
		SOAPMessage soapMsg = msgContext.getMessage();

		// no one watching on the client? return
		if (soapMsg == null && msgContext.isClient()) {
			msgContext.setResponseInternalMessage(null);
			return;
		}

		// Convert the SOAPMessage into a BufferedOutputStream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		try {
			try {
				// bos is flushed before toByteArray so that no buffered bytes are lost.
				soapMsg.writeTo(bos);
				bos.flush();

				Message message = new Message(baos.toByteArray(), false, soapMsg
						.getMimeHeaders());

				for (Iterator iter = soapMsg.getAttachments(); iter.hasNext();) {
					Object obj = iter.next();
					// copy SAAJ AttachmentPart into axis AttachmentPart
					if (obj instanceof javax.xml.soap.AttachmentPart) {
						javax.xml.soap.AttachmentPart attPart = (javax.xml.soap.AttachmentPart) obj;
						com.renmeno.axis.attachments.AttachmentPart axisAttach = new com.renmeno.axis.attachments.AttachmentPart(
								attPart.getDataHandler());

						for (Iterator it = attPart.getAllMimeHeaders(); it
								.hasNext();) {
							MimeHeader mimeHeader = (MimeHeader) it.next();
							axisAttach.setMimeHeader(mimeHeader.getName(),
									mimeHeader.getValue());
						}
						message.addAttachmentPart(axisAttach);
					}
				}

				message.setMessageContext(msgContext);
				// This mirrors buildSOAPMessageFromAXISMessage: a client stores the response, a
				// server the request.
				if (msgContext.isClient()) {
					msgContext.setResponseInternalMessage(message);
				} else {
					msgContext.setRequestInternalMessage(message);
				}

			} catch (Exception e) {
				throw AxisFault.makeFault(e);
			}
		} finally {
			// close runs even after a failure, and an error from close replaces any earlier
			// AxisFault.
			try {
				bos.close();
			} catch (IOException e) {
				throw AxisFault.makeFault(e);
			}
		}
	}

	public static RPCElement buildRPCElementFromSOAPMessage(
			MessageContext msgContext) throws AxisFault {

		// A service must be set on the context; it is used without a null check.
		SOAPService service = msgContext.getService();
		ServiceDesc serviceDesc = service.getServiceDescription();
		RPCElement body = null;

		try {
			// The request is rebuilt from the SAAJ message first, so SAAJ edits are seen.
			buildAXISMessageFromSOAPMessage(msgContext);

			Message message = msgContext.getRequestInternalMessage();

			SOAPEnvelope reqEnv = message.getSOAPEnvelope();
			Vector bodies = reqEnv.getBodyElements();
			OperationDesc operation = msgContext.getOperation();

			// The loop stops at the first usable body. That is an RPCElement, or a root element
			// without an id that the operation parameter at the same index can read. Example: body
			// element 1 is read as the type of parameter 1.
			for (int bNum = 0; (body == null) && (bNum < bodies.size()); bNum++) {
				if (!(bodies.get(bNum) instanceof RPCElement)) {
					SOAPBodyElement bodyEl = (SOAPBodyElement) bodies
							.get(bNum);
					if (bodyEl.isRoot() && operation != null
							&& bodyEl.getID() == null) {
						ParameterDesc param = operation.getParameter(bNum);
						if (param != null) {
							Object val = bodyEl.getValueAsType(param
									.getTypeQName());
							// The value is wrapped as a one-argument call to the operation, with
							// an empty namespace.
							body = new RPCElement("",
									operation.getName(), new Object[] { val });
						}
					}
				} else {
					body = (RPCElement) bodies.get(bNum);
				}
			}

			// this is multiple inparam doc-lit service
			if (msgContext.isMultipleInparamDoclitService()) {

				// For this kind of service, all RPC elements are gathered under one virtual
				// element, which replaces any body found above.
				Vector rpcElementVector = new Vector();

				// wrap all RPC elements of the body into one virtual element
				try {
					SOAPBody soapBody = reqEnv.getBody();
					Iterator iterator = soapBody.getChildElements();
					DeserializationContext dc = null;
					OperationDesc[] operationDescs = null;

					int i = 0;
					while (iterator.hasNext()) {
						Object childObj = iterator.next();

						if (childObj instanceof RPCElement) {
							rpcElementVector.add(childObj);
							dc = ((RPCElement) childObj)
									.getDeserializationContext();
							// dc and operationDescs end up taken from the last RPC element seen.
							operationDescs = ((RPCElement) childObj)
									.getOperations();
						}

						i++;
					}

					// Virtual RPCElement need for making a new envelope
					RPCElement virtualRpcElement = new RPCElement(null,
							operation.getName(), "", null, dc, operationDescs);
					// operation must be set here. The virtual element sits under the body while
					// children are added, and is removed from the body again below.
					virtualRpcElement.setParentElement(soapBody);

					for (int i1 = 0; i1 < rpcElementVector.size(); i1++)
						virtualRpcElement
								.addChildElement((RPCElement) rpcElementVector
										.elementAt(i1));

					virtualRpcElement.setDeserializationContext(dc);
					virtualRpcElement.setNeedDeser(true);
					soapBody.removeChild(virtualRpcElement);
					body = virtualRpcElement;
				} catch (Exception e) {
					if (logger.isLoggable(JeusMessage_Webservices0._5383_LEVEL))
						logger.log(JeusMessage_Webservices0._5383_LEVEL,
								JeusMessage_Webservices0._5383, e);

					throw AxisFault.makeFault(e);
				}// end of catch

			}

			// Do we have it yet?
			if (body == null) {
				// With no body, a non-document style fails. Document style falls back to the first
				// operation with no input parameters, which also becomes the context's operation.
				if (!serviceDesc.getStyle().equals(Style.DOCUMENT)) {
					throw new Exception(Messages.getMessage("noBody00"));
				} else {
					// Look for the default operation when there is no body
					// present
					ArrayList ops = serviceDesc.getOperations();
					Iterator iterator = ops.iterator();
					while (iterator.hasNext()) {
						OperationDesc desc = (OperationDesc) iterator.next();
						if (desc.getNumInParams() == 0) {
							msgContext.setOperation(desc);
							body = new RPCElement(desc
									.getName());
							break;
						}
					}
					if (body == null) {
						throw new Exception(Messages.getMessage("noBody00"));
					}
				}
			}
		} catch (SOAPException e) {
			throw AxisFault.makeFault(e);
		} catch (IOException e) {
			throw AxisFault.makeFault(e);
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}

		return body;
	}

}

package jeus.webservices.jaxrpc.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSDataRef;
import org.apache.ws.security.WSSecurityEngineResult;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.components.crypto.CryptoFactory;
import org.apache.ws.security.components.crypto.Merlin;
import org.apache.ws.security.handler.RequestData;
import org.apache.ws.security.handler.WSHandler;
import org.apache.ws.security.util.WSSecurityUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.xml.rpc.server.http.MessageContextProperties;

/**
 * The JAX-RPC WS-Security handler of clients (wssecurity.SecurityConfiguration, the client DD)
 * and endpoints (the server DD). Its configuration holds "deployment" (client or server) and the
 * settings of the outgoing message under "send." and of the incoming one under "receive.". Each
 * direction is handed, without its prefix, to WSS4J's sender or receiver logic; the keystore
 * settings (sig/enc/dec KeyType, KeystoreFilename, KeystorePassword, else a WSSProperties) become
 * its crypto.
 */
public class WSS4JHandler implements Handler {

	private static final QName SECURITY = new QName(WSConstants.WSSE_NS, WSConstants.WSSE_LN);
	private static final QName TIMESTAMP = new QName(WSConstants.WSU_NS, WSConstants.TIMESTAMP_TOKEN_LN);

	private Direction sender;
	private Direction receiver;
	private boolean client;

	public void init(HandlerInfo info) {
		Map config = info.getHandlerConfig();
		client = "client".equals(config.get("deployment"));
		sender = new Direction(config, "send.");
		receiver = new Direction(config, "receive.");
		receiver.client = client;
	}

	public boolean handleRequest(MessageContext context) {
		return client ? sender.send(context, true) : receiver.receive(context);
	}

	public boolean handleResponse(MessageContext context) {
		return client ? receiver.receive(context) : sender.send(context, false);
	}

	public boolean handleFault(MessageContext context) {
		return true;
	}

	public void destroy() {
	}

	public QName[] getHeaders() {
		return new QName[] {SECURITY};
	}

	/**
	 * WSS4J's handler logic for one direction, with the settings of that direction.
	 */
	private static class Direction extends WSHandler {

		private final Map options = new HashMap();
		private boolean client;

		Direction(Map config, String prefix) {
			for (Iterator i = config.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				String key = String.valueOf(e.getKey());
				if (key.startsWith(prefix) && e.getValue() != null) {
					key = key.substring(prefix.length());
					// EmbeddedKeyName and EmbeddedKeyCallbackClass are WSS4J's embeddedKey* options
					options.put(key.startsWith("Embedded") ? "e" + key.substring(1) : key, e.getValue());
				}
			}
			// every handler serializes the message it secured, so NoSerialization asks for nothing
			String action = (String) options.get("action");
			if (action != null)
				options.put("action", action.replaceAll("NoSerialization", "").trim());
			if ("true".equals(options.get("signTimestamp")))
				options.put("signatureParts", options.getOrDefault("signatureParts", "{Content}{}Body") + ";{Element}{" + TIMESTAMP.getNamespaceURI() + "}Timestamp");
			// an aberration of the sender's clock lets a timestamp be created that far ahead
			if (options.get("aberration") != null)
				options.put("futureTimeToLive", options.get("aberration"));
		}

		boolean send(MessageContext mc, boolean request) {
			try {
				List actions = new ArrayList();
				int doAction = WSSecurityUtil.decodeAction(getString("action", mc), actions);
				if (actions.isEmpty())
					return true;
				RequestData reqData = new RequestData();
				reqData.setMsgContext(mc);
				reqData.setUsername(getString("user", mc));
				Document doc = toDocument(mc);
				doSenderAction(doAction, doc, reqData, actions, request);
				((SOAPMessageContext) mc).getMessage().getSOAPPart().setContent(new DOMSource(doc));
				return true;
			} catch (Exception e) {
				throw new JAXRPCException(e);
			}
		}

		boolean receive(MessageContext mc) {
			try {
				List actions = new ArrayList();
				int doAction = WSSecurityUtil.decodeAction(getString("action", mc), actions);
				// a fault that answers a client is not checked: the call fails with its reason
				if (actions.isEmpty() || client && ((SOAPMessageContext) mc).getMessage().getSOAPBody().hasFault())
					return true;
				RequestData reqData = new RequestData();
				reqData.setMsgContext(mc);
				doReceiverAction(doAction, reqData);
				reqData.setCallbackHandler(getPasswordCallbackHandler(reqData));
				Document doc = toDocument(mc);
				Element header = WSSecurityUtil.getSecurityHeader(doc, null);
				List results = secEngine.processSecurityHeader(header, reqData);
				boolean ordered = decodeBooleanConfigValue(reqData, "observeActionOrderAtReceiving", true);
				if (!(ordered ? checkReceiverResults(results, actions) : checkReceiverResultsAnyOrder(results, actions)))
					throw new WSSecurityException("The security actions of the message are not " + getString("action", mc));
				if (decodeBooleanConfigValue(reqData, "signTimestamp", false) && !timestampSigned(results))
					throw new WSSecurityException("The timestamp of the message is not signed");
				// the checked header is consumed: the runtimes refuse a must-understand header they don't know
				header.getParentNode().removeChild(header);
				((SOAPMessageContext) mc).getMessage().getSOAPPart().setContent(new DOMSource(doc));
				return true;
			} catch (Exception e) {
				throw new JAXRPCException(e);
			}
		}

		private static Document toDocument(MessageContext mc) throws Exception {
			SOAPPart part = ((SOAPMessageContext) mc).getMessage().getSOAPPart();
			DOMResult result = new DOMResult();
			TransformerFactory.newInstance().newTransformer().transform(part.getContent(), result);
			return (Document) result.getNode();
		}

		private static boolean timestampSigned(List<WSSecurityEngineResult> results) {
			for (WSSecurityEngineResult result : results) {
				if (result.get(WSSecurityEngineResult.TAG_ACTION).equals(WSConstants.SIGN)) {
					for (WSDataRef ref : (List<WSDataRef>) result.get(WSSecurityEngineResult.TAG_DATA_REF_URIS)) {
						if (TIMESTAMP.equals(ref.getName()))
							return true;
					}
				}
			}
			return false;
		}

		/**
		 * The keystore of the action kind (sig, enc, dec), else the key and trust stores of the
		 * WSSProperties, whose keys are Merlin's under another prefix.
		 */
		private Crypto crypto(String kind) throws WSSecurityException {
			Crypto crypto = cryptos.get(kind);
			if (crypto != null)
				return crypto;
			Properties p = new Properties();
			Map props = (Map) options.get("jeus.webservices.wssecurity.WSSProperties");
			if (options.get(kind + "KeystoreFilename") != null) {
				p.setProperty(Merlin.KEYSTORE_FILE, (String) options.get(kind + "KeystoreFilename"));
				p.setProperty(Merlin.KEYSTORE_TYPE, (String) options.getOrDefault(kind + "KeyType", "JKS"));
				if (options.get(kind + "KeystorePassword") != null)
					p.setProperty(Merlin.KEYSTORE_PASSWORD, (String) options.get(kind + "KeystorePassword"));
			} else if (props != null) {
				for (Iterator i = props.entrySet().iterator(); i.hasNext();) {
					Map.Entry e = (Map.Entry) i.next();
					if (e.getValue() instanceof String)
						p.setProperty(((String) e.getKey()).replace("com.renmeno.ws.security.crypto.", "org.apache.ws.security.crypto.merlin."), (String) e.getValue());
				}
			} else {
				return null;
			}
			p.setProperty("org.apache.ws.security.crypto.provider", Merlin.class.getName());
			crypto = CryptoFactory.getInstance(p);
			cryptos.put(kind, crypto);
			return crypto;
		}

		public Crypto loadSignatureCrypto(RequestData reqData) throws WSSecurityException {
			return crypto("sig");
		}

		protected Crypto loadEncryptionCrypto(RequestData reqData) throws WSSecurityException {
			return crypto("enc");
		}

		protected Crypto loadDecryptionCrypto(RequestData reqData) throws WSSecurityException {
			return crypto("dec");
		}

		/**
		 * Callback classes come from the endpoint's module, whose ServletContext the RI puts in
		 * the message context; a client's from the context loader.
		 */
		public ClassLoader getClassLoader(Object mc) {
			Object context = getProperty(mc, MessageContextProperties.SERVLET_CONTEXT);
			return context instanceof ServletContext ? ((ServletContext) context).getClassLoader() : super.getClassLoader(mc);
		}

		public Object getOption(String key) {
			return options.get(key);
		}

		public Object getProperty(Object mc, String key) {
			return ((MessageContext) mc).getProperty(key);
		}

		public void setProperty(Object mc, String key, Object value) {
			((MessageContext) mc).setProperty(key, value);
		}

		public String getPassword(Object mc) {
			return (String) getProperty(mc, Stub.PASSWORD_PROPERTY);
		}

		public void setPassword(Object mc, String password) {
			setProperty(mc, Stub.PASSWORD_PROPERTY, password);
		}
	}
}

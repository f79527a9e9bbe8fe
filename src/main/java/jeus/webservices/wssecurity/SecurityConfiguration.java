/*
 * Builds the client-side WS-Security handler setup for one web service port, for either an Axis
 * engine or a JAX-RPC handler chain. The constructor picks the mode from the concrete Service
 * type. For Axis, it prepares a WSDD service whose request and response flows receive WSDDHandler
 * entries. For JAX-RPC, it fetches the port's handler chain list and adds HandlerInfo entries to
 * it. Public add and set calls record settings in a SecurityAnnotator (outbound) or a
 * SecurityRecipient (inbound) and then copy them into the current handler, under plain parameter
 * names for Axis or with a "send."/"receive." prefix for JAX-RPC. Handlers are created lazily, and
 * because state carries over between calls, the order of calls shapes the resulting handler
 * sequence.
 */
package jeus.webservices.wssecurity;

import org.apache.axis.ConfigurationException;
import org.apache.axis.WSDDEngineConfiguration;
import org.apache.axis.client.AxisClient;
import org.apache.axis.deployment.wsdd.WSDDDeployableItem;
import org.apache.axis.deployment.wsdd.WSDDDeployment;
import org.apache.axis.deployment.wsdd.WSDDHandler;
import org.apache.axis.deployment.wsdd.WSDDRequestFlow;
import org.apache.axis.deployment.wsdd.WSDDResponseFlow;
import org.apache.axis.deployment.wsdd.WSDDService;
import org.apache.axis.utils.LockableHashtable;

import java.lang.reflect.Proxy;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.HandlerRegistry;

import jeus.security.base.DecryptionException;
import jeus.security.util.EncryptionUtil;
import jeus.security.util.LoggerUtil;
import jeus.util.message.JeusMessage_Security;
import jeus.webservices.client.ServiceInvocationHandler;
import jeus.webservices.jaxrpc.client.BasicService;
import jeus.webservices.jaxrpc.client.HandlerChainImpl;

/**
 * Each instance is bound to the one port given to the constructor, and every later call changes
 * that port's current send or receive handler in place.
 */
public class SecurityConfiguration {
   
	//Key reference types
	public static final String DIRECT_REFERENCE = "DirectReference"; 
	public static final String ISSUER_SERIAL = "IssuerSerial";

	/**
	 * Key identifier values are taken as plain strings by addSignRequest and addEncryptRequest,
	 * which compare them to the current identifier ignoring case.
	 */
	public static final String X509_KEYIDENTIFIER = "X509KeyIdentifier";
	public static final String SKI_KEYIDENTIFIER = "SKIKeyIdentifier";

	//Encryption algorithm constants
	public static final String ENC_ALG_AES128 = "http://www.w3.org/2001/04/xmlenc#aes128-cbc";
	public static final String ENC_ALG_AES192 = "http://www.w3.org/2001/04/xmlenc#aes192-cbc";
	public static final String ENC_ALG_AES256 = "http://www.w3.org/2001/04/xmlenc#aes256-cbc";
	public static final String ENC_ALG_TRIPLE_DES = "http://www.w3.org/2001/04/xmlenc#tripledes-cbc";
	public static final String ENC_ALG_SEED = "http://www.tmaxsoft.com/xml/algorithms/xmlenc#seed-cbc";

	// key types
	public static final String KEYTYPE_JKS = "JKS";
	public static final String KEYTYPE_PKCS12 = "pkcs12";

	/**
	 * This is the fixed key identifier the embedded-key addEncryptRequest gives the annotator,
	 * since that overload has no keyIdentifier parameter; its merge check compares against the
	 * same value.
	 */
	private static final String EMBEDDED_KEYNAME = "EmbeddedKeyName";

	// Constants for the security actions
	private static final String TIMESTAMP = "Timestamp";
	/**
	 * Action names are joined by single spaces into an action list, and
	 * addRequestActionToActionlist compares its argument to them ignoring case, so "encrypt"
	 * triggers the same handler split as "Encrypt".
	 */
	private static final String ENCRYPT = "Encrypt";
	private static final String SIGNATURE = "Signature";
	private static final String USERNAME_TOKEN = "UsernameToken";
	/**
	 * These are the password type values processUTRequest writes under passwordType, chosen by its
	 * passwordDigest flag.
	 */
	private static final String PW_DIGEST = "PasswordDigest";
	private static final String PW_TEXT = "PasswordText";

	// WSSS Handler class
	private final String WS_SECURITY_SENDER = "com.renmeno.ws.axis.security.WSDoAllSender";
	/**
	 * The sender and receiver class names become the local part of a WSDD handler type QName in
	 * the Axis java provider namespace when makeNewHandlerNAnnotator and makeNewHandlerNRecipient
	 * create flow handlers.
	 */
	private final String WS_SECURITY_RECEIVER = "com.renmeno.ws.axis.security.WSDoAllReceiver";
	
	/**
	 * Holds the settings for the current send handler; makeNewHandlerNAnnotator replaces it with a
	 * new annotator each time it creates a handler, so older settings survive only in the handler
	 * they were already written to.
	 */
	private SecurityAnnotator securityAnnotator;
	/**
	 * Holds the settings for the receive handler; it is created together with that handler by
	 * makeNewHandlerNRecipient.
	 */
	private SecurityRecipient securityRecipient;

	/**
	 * Only the current send and receive handlers at the time of setWSSProperties get this object,
	 * so a send handler created later by a split does not carry it.
	 */
	private WSSProperties _props;

	
	/**
	 * These are the Axis flows that new WSDDHandlers are appended to; they are set by the Axis
	 * configuration paths in the constructor and are not used in JAX-RPC mode.
	 */
	private WSDDRequestFlow rqflow;
	private WSDDResponseFlow rsflow;

	/**
	 * In Axis mode these are the handlers that settings are written to; each stays null until the
	 * first call on its side creates it.
	 */
	private WSDDHandler currentSendHandler;
	private WSDDHandler currentRcvHandler;
	
	/**
	 * Defaults to true, and only a false value is ever written, at the next
	 * configSecurityReceiverHandler_Action run, so the setter must come before the response
	 * actions it should affect.
	 */
	private boolean observeActionOrder = true;

	/**
	 * Set once by the constructor for BasicService clients; every config method reads it to choose
	 * between the HandlerInfo branch and the WSDD branch.
	 */
	private boolean isJaxRpc=false;
	/**
	 * These are the JAX-RPC counterparts of the current send and receive handlers; their handler
	 * config maps receive the prefixed keys.
	 */
	private HandlerInfo currentSecuritySendHandler;
	private HandlerInfo currentSecurityReceiveHandler;
	

	
	/**
	 * This class is loaded for every JAX-RPC HandlerInfo; one class serves both directions, and
	 * each entry switches the other direction off through its config.
	 */
	private final String WS_HANDLER = "jeus.webservices.jaxrpc.security.WSS4JHandler";
	/**
	 * Holds the port's handler chain from the registry, set only in JAX-RPC mode;
	 * makeNewSendHandler and makeNewReceiveHandler append entries to it in creation order.
	 */
	private List handlerChain;

	

	
	public void setObserveActionOrderAtReceiving(boolean observe) {
		this.observeActionOrder = observe;
	}

	public boolean getObserveActionOrderAtReceiving() {
		return this.observeActionOrder;
	}

	
	
	
		
	/**
	 * The client kind is checked in a fixed order: a dynamic proxy first (its invocation handler
	 * is cast to ServiceInvocationHandler), then an Axis client Service, then BasicService, and
	 * any other type is rejected. Only ConfigurationException is wrapped here; runtime failures
	 * such as a failed cast pass through unchanged.
	 */
	public SecurityConfiguration(Service genericService, QName portName) throws SecurityConfigurationException {
		WSDDDeployment deployment = new WSDDDeployment();

		// The engine is passed as null and assigned only inside the helper methods; the
		// constructor does not read it again.
		AxisClient engine = null;
		// An Axis call looks up its client-side service by the local name of its port.
		QName axisPortName = new QName(portName.getLocalPart());

		try {
			if( genericService instanceof Proxy ) {
				ServiceInvocationHandler sih = (ServiceInvocationHandler )
					Proxy.getInvocationHandler(genericService);
				// The J2EE path reuses a WSDD service already deployed for the port and creates
				// only the parts that are missing.
				configJ2eeSecurity( sih, axisPortName, deployment, engine );
			} else {

				if( genericService instanceof org.apache.axis.client.Service ) {
					org.apache.axis.client.Service service = (org.apache.axis.client.Service)genericService;
					// The J2SE path always deploys a new service for the port with new, empty
					// flows.
					configJ2seSecurity( service, axisPortName, deployment, engine );
				} else {
					if( genericService instanceof BasicService ) {
						// The flag is set before configJaxRpcSecurity so that every later helper
						// takes the HandlerInfo branch.
						isJaxRpc = true;
						BasicService service = (BasicService)genericService;
						// The handler registry is looked up with the full port QName, namespace
						// included, unlike the Axis paths, which use only the local part.
						configJaxRpcSecurity(service, portName);
					} else {
						throw new SecurityConfigurationException("Unknown Client type.");
					}
				}
			}

		} catch (ConfigurationException e) {
			// The Axis exception is kept as the cause so its details stay available to callers.
			throw new SecurityConfigurationException(
				"Error occurred while configuring Webservice engine.", e);
		}
	}

	/**
	 * J2SE Security configuration
	 */
	private void configJ2seSecurity(org.apache.axis.client.Service service, QName portName
		, WSDDDeployment deployment, AxisClient engine) {

		// A fresh service with empty request and response flows is deployed into the engine's
		// deployment, replacing any WSDD service for this port there.
		WSDDService serviceToDeploy = makeNewService(portName);

		engine = (AxisClient)service.getEngine();
		
		// The cast requires the engine's configuration to be a WSDD-based one and throws
		// ClassCastException for any other kind.
		WSDDEngineConfiguration engineConfig = (WSDDEngineConfiguration)engine
			.getConfig();
		
		deployment = engineConfig.getDeployment();
		
		deployment.deployService(serviceToDeploy);

	}

	/**
	 * J2EE Security configuration
	 */
	private void configJ2eeSecurity(ServiceInvocationHandler sih, QName portName,
		WSDDDeployment deployment, AxisClient engine) throws ConfigurationException {
		// The proxy's delegate is cast to an Axis client Service, so a delegate of any other type
		// makes the cast fail.
		Service delegateService = sih.getDelegateService();
		
		org.apache.axis.client.Service clientSerivce = 
			(org.apache.axis.client.Service) delegateService;

		engine = (AxisClient)clientSerivce.getEngine();
		WSDDEngineConfiguration engineConfig = (WSDDEngineConfiguration)engine
			.getConfig();

		deployment = engineConfig.getDeployment();

		// The lookup uses the local-part-only name, which is the same name the service is deployed
		// under just below when it is missing.
		WSDDService deployedService = deployment.getWSDDService(portName);
		if( deployedService == null ) {
			deployedService = new WSDDService();
			deployedService.setQName( portName );
			// The new service gets its empty options table before it is deployed.
			giveOptions(deployedService);
			deployment.deployService(deployedService);
		} 

		// Existing flows are kept, and addHandler appends, so handlers added later run after any
		// handlers already configured for this service.
		rqflow = deployedService.getRequestFlow();
		
		if( rqflow == null ) {
			rqflow = new WSDDRequestFlow();
			deployedService.setRequestFlow(rqflow);
		}
	
		rsflow = deployedService.getResponseFlow();
		
		if( rsflow == null ) {
			rsflow = new WSDDResponseFlow();
			deployedService.setResponseFlow(rsflow);
		}
		
		// The engine is reconfigured from the deployment only after the service and both flows
		// exist, and then its global options are reloaded.
		deployment.configureEngine(engine);
		engine.refreshGlobalOptions();
	}

	/**
	 * This only stores the port's handler chain; no HandlerInfo is added until the first add or
	 * set call creates one.
	 */
	private void configJaxRpcSecurity( BasicService service, QName portName) throws ConfigurationException {
		HandlerRegistry handlerRegistry = service._getHandlerRegistry();

		// The returned list is kept and changed in place later by makeNewSendHandler and
		// makeNewReceiveHandler.
		handlerChain = handlerRegistry.getHandlerChain(portName);

	}
	
	/**
	 * Axis hands an item's parameter table to the service or handler as its options, and the table
	 * exists only once a parameter was set: a service without one cannot be instantiated, and
	 * options cannot be put into a handler without one.
	 */
	private static LockableHashtable giveOptions(WSDDDeployableItem item) {
		if (item.getParametersTable() == null) {
			// Setting and then removing an empty-named entry leaves an empty table in place, so
			// callers can always put into the table that is returned.
			item.setParameter("", "");
			item.removeParameter("");
		}
		return item.getParametersTable();
	}

	/**
	 * Return new service
	 */
	private WSDDService makeNewService(QName portName) {

		WSDDService serviceToDeploy = new WSDDService();

		// The new flows are stored in rqflow and rsflow, so every handler created later in Axis
		// mode is attached to this service.
		rqflow = new WSDDRequestFlow();
		rsflow = new WSDDResponseFlow();
		serviceToDeploy.setRequestFlow(rqflow);
		serviceToDeploy.setResponseFlow(rsflow);
		serviceToDeploy.setQName(portName);
		giveOptions(serviceToDeploy);

		return serviceToDeploy;
	}

	/**
	 * The whole action list is written each time and replaces the earlier value, so the handler
	 * always sees the complete space-separated list; nothing is written while the list is null.
	 */
	private void configSecuritySendHandler_Action() {
		if (this.securityAnnotator.getActionList() != null) {
			if(isJaxRpc){
				// The JAX-RPC key is the Axis parameter name with a "send." prefix; the old entry
				// is removed before the new one is put, and every other send-side writer below
				// follows the same pattern.
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.action");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.action");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.action", this.securityAnnotator.getActionList());
			}
			else
				this.currentSendHandler.setParameter("action", this.securityAnnotator.getActionList());
			
		}

	}

	/**
	 * Only a non-null user from the current annotator is written, so a null user leaves any
	 * earlier value on the handler.
	 */
	private void configSecuritySendHandler_User() {

		if (this.securityAnnotator.getUser() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.user");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.user");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.user", this.securityAnnotator.getUser());
			}else
				this.currentSendHandler.setParameter("user", this.securityAnnotator.getUser());
		}
	}

	/**
	 * The class name is passed on to the handler as a string; it is not loaded or checked here,
	 * and a null name writes nothing.
	 */
	private void configSecuritySendHandler_Callback() {

		if (this.securityAnnotator.getPasswordCallbackClass() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.passwordCallbackClass");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.passwordCallbackClass");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.passwordCallbackClass", this.securityAnnotator.getPasswordCallbackClass());
			}else
				this.currentSendHandler.setParameter("passwordCallbackClass", this.securityAnnotator
					.getPasswordCallbackClass());
		}

	}

	/**
	 * The two values are written independently and only when non-null, so a digest request leaves
	 * any earlier addUTElements value of this annotator in place.
	 */
	private void configSecuritySendHandler_UT() {
		if (this.securityAnnotator.getPasswordType() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.passwordType");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.passwordType");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.passwordType", this.securityAnnotator.getPasswordType());
			}else
				this.currentSendHandler.setParameter("passwordType", this.securityAnnotator.getPasswordType());
		}

		if (this.securityAnnotator.getAddUTElements() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.addUTElements");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.addUTElements");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.addUTElements", this.securityAnnotator.getAddUTElements());
			}else
				this.currentSendHandler.setParameter("addUTElements", this.securityAnnotator.getAddUTElements());
		}

	}

	/**
	 * Zero counts as unset for both values, so a TTL or aberration of 0 is not written; other
	 * numbers are sent as decimal strings, so 300 becomes "300".
	 */
	private void configTSSendHandler() {
		if (this.securityAnnotator.getTimeToLive() != 0) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.timeToLive");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.timeToLive");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.timeToLive", ""+this.securityAnnotator.getTimeToLive());
			}else
				this.currentSendHandler.setParameter("timeToLive", ""+this.securityAnnotator.getTimeToLive());
		}

		if (this.securityAnnotator.getAberration() != 0) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.aberration");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.aberration");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.aberration", ""+this.securityAnnotator.getAberration());
			}else
				this.currentSendHandler.setParameter("aberration", ""+this.securityAnnotator.getAberration());
		}

	}

	/**
	 * In the Axis branch the keystore password is decrypted first. If decryption fails, the
	 * failure is logged and the parameter is left unset. In the JAX-RPC branch the stored value
	 * is written as it is.
	 */
	private void configSecuritySendHandler_Signature() {

		// The parts are written as the full semicolon-joined string built by addSignRequest, not
		// as the part just added.
		if (this.securityAnnotator.getSignatureParts() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.signatureParts");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.signatureParts");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.signatureParts", this.securityAnnotator.getSignatureParts());
			}else
				this.currentSendHandler.setParameter("signatureParts", this.securityAnnotator.getSignatureParts());
		}

		if (this.securityAnnotator.getSignatureKeyIdentifier() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.signatureKeyIdentifier");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.signatureKeyIdentifier");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.signatureKeyIdentifier", this.securityAnnotator.getSignatureKeyIdentifier());
			}else
				this.currentSendHandler.setParameter("signatureKeyIdentifier", this.securityAnnotator
					.getSignatureKeyIdentifier());
		}

		Keystore keystore = null;
		// Keystore settings exist only when the keystore overload of addSignRequest was used, and
		// each keystore field is written only if it is non-null.
		if ((keystore = this.securityAnnotator.getSignatureKeystore()) != null) {
			if (keystore.getKeyType() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.sigKeyType");
					if(isContain){
						currentSecuritySendHandler.getHandlerConfig().remove("send.sigKeyType");
					}
					currentSecuritySendHandler.getHandlerConfig().put("send.sigKeyType", keystore.getKeyType());
				}else
					this.currentSendHandler.setParameter("sigKeyType", keystore.getKeyType());
			}

			if (keystore.getKeystoreFilename() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.sigKeystoreFilename");
					if(isContain){
						currentSecuritySendHandler.getHandlerConfig().remove("send.sigKeystoreFilename");
					}
					currentSecuritySendHandler.getHandlerConfig().put("send.sigKeystoreFilename", keystore.getKeystoreFilename());
				}else
					this.currentSendHandler.setParameter("sigKeystoreFilename", keystore
						.getKeystoreFilename());
			}

			if (keystore.getKeystorePassword() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.sigKeystorePassword");
					if(isContain){
						currentSecuritySendHandler.getHandlerConfig().remove("send.sigKeystorePassword");
					}
					currentSecuritySendHandler.getHandlerConfig().put("send.sigKeystorePassword", keystore.getKeystorePassword());
				}
				else
					try {
						this.currentSendHandler.setParameter("sigKeystorePassword", EncryptionUtil
							.decryptPassword(keystore.getKeystorePassword()));
					} catch (DecryptionException e) {
						if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) { LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL,
								JeusMessage_Security._73, e);
						}
						// Removing the parameter drops any password left by an earlier successful
						// call, so a failed decryption does not keep an older value on the
						// handler.
						this.currentSendHandler.removeParameter("sigKeystorePassword");
					}
			}
		}

	}

	/**
	 * The truststore password is decrypted in both branches. If decryption fails, the failure is
	 * logged and a null value is stored under the key, or in the Axis branch the parameter is left
	 * unset.
	 */
	private void configSecuritySendHandler_Encrypt() {

		// Each non-null annotator value is copied over; the truststore block below runs only when
		// the keystore overload of addEncryptRequest set one.
		if (this.securityAnnotator.getEncryptionParts() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.encryptionParts");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.encryptionParts");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.encryptionParts", this.securityAnnotator.getEncryptionParts());
			}else
				this.currentSendHandler.setParameter("encryptionParts", this.securityAnnotator.getEncryptionParts());
		}

		if (this.securityAnnotator.getEncryptionUser() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.encryptionUser");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.encryptionUser");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.encryptionUser", this.securityAnnotator.getEncryptionUser());
			}else
				this.currentSendHandler.setParameter("encryptionUser", this.securityAnnotator.getEncryptionUser());
		}

		if (this.securityAnnotator.getEncryptionKeyIdentifier() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.encryptionKeyIdentifier");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.encryptionKeyIdentifier");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.encryptionKeyIdentifier", this.securityAnnotator.getEncryptionKeyIdentifier());
			}else
				this.currentSendHandler.setParameter("encryptionKeyIdentifier", this.securityAnnotator
					.getEncryptionKeyIdentifier());

		}

		if (this.securityAnnotator.getEncryptionSymAlgorithm() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.encryptionSymAlgorithm");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.encryptionSymAlgorithm");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.encryptionSymAlgorithm", this.securityAnnotator
					.getEncryptionSymAlgorithm());
			}else
				this.currentSendHandler.setParameter("encryptionSymAlgorithm", this.securityAnnotator
					.getEncryptionSymAlgorithm());
		}

		Keystore keystore = null;
		if ((keystore = this.securityAnnotator.getEncryptionTruststore()) != null) {
			if (keystore.getKeyType() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.encKeyType");
					if(isContain){
						currentSecuritySendHandler.getHandlerConfig().remove("send.encKeyType");
					}
					currentSecuritySendHandler.getHandlerConfig().put("send.encKeyType", keystore.getKeyType());
				}else
					this.currentSendHandler.setParameter("encKeyType", keystore.getKeyType());
			}

			if (keystore.getKeystorePassword() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.encKeystorePassword");
					if(isContain){
						currentSecuritySendHandler.getHandlerConfig().remove("send.encKeystorePassword");
					}
					try {
						currentSecuritySendHandler.getHandlerConfig().put("send.encKeystorePassword",EncryptionUtil
							.decryptPassword(keystore.getKeystorePassword()));
					} catch (DecryptionException e) {
						if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) { LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL,
								JeusMessage_Security._73, e);
						}
						this.currentSecuritySendHandler.getHandlerConfig().put("send.encKeystorePassword", null);
					}
				}else
					try {
						this.currentSendHandler.setParameter("encKeystorePassword", EncryptionUtil
							.decryptPassword(keystore.getKeystorePassword()));
					} catch (DecryptionException e) {
						if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) { LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL,
								JeusMessage_Security._73, e);
						}
						// As on the signature side, removal clears any password written by an
						// earlier call on this handler.
						this.currentSendHandler.removeParameter("encKeystorePassword");
					}
			}

			if (keystore.getKeystoreFilename() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.encKeystoreFilename");
					if(isContain){
						currentSecuritySendHandler.getHandlerConfig().remove("send.encKeystoreFilename");
					}
					currentSecuritySendHandler.getHandlerConfig().put("send.encKeystoreFilename", keystore.getKeystoreFilename());
				}else
					this.currentSendHandler.setParameter("encKeystoreFilename", keystore
						.getKeystoreFilename());
			}

		}
		// The embedded key name and callback class are set only by the embedded-key overload of
		// addEncryptRequest, and each is written only when it is non-null.
		if (this.securityAnnotator.getEmbeddedKeyName() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.EmbeddedKeyName");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.EmbeddedKeyName");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.EmbeddedKeyName", this.securityAnnotator.getEmbeddedKeyName());
			}else
				this.currentSendHandler.setParameter("EmbeddedKeyName", this.securityAnnotator
					.getEmbeddedKeyName());
		}

		if (this.securityAnnotator.getEmbeddedKeyCallbackclass() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecuritySendHandler.getHandlerConfig().containsKey("send.EmbeddedKeyCallbackClass");
				if(isContain){
					currentSecuritySendHandler.getHandlerConfig().remove("send.EmbeddedKeyCallbackClass");
				}
				currentSecuritySendHandler.getHandlerConfig().put("send.EmbeddedKeyCallbackClass", this.securityAnnotator
					.getEmbeddedKeyCallbackclass());
			}else
				this.currentSendHandler.setParameter("EmbeddedKeyCallbackClass", this.securityAnnotator
					.getEmbeddedKeyCallbackclass());
		}

	}

	/**
	 * Runs only when a Timestamp response action is added. An aberration of 0 is not written, and
	 * signTimestamp is only ever written as "true", so passing false later leaves an earlier
	 * "true" in place.
	 */
	private void configTSReceiveHandler() {

		if (this.securityRecipient.getAberration() != 0) {
			if(isJaxRpc){
				boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.aberration");
				if(isContain){
					currentSecurityReceiveHandler.getHandlerConfig().remove("receive.aberration");
				}
				currentSecurityReceiveHandler.getHandlerConfig().put("receive.aberration", ""
					+ this.securityRecipient.getAberration());
			}else
				this.currentRcvHandler.setParameter("aberration", "" + this.securityRecipient.getAberration());
		}

		if (this.securityRecipient.isRequireSigToTS()) {
			if(isJaxRpc){
				boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.signTimestamp");
				if(isContain){
					currentSecurityReceiveHandler.getHandlerConfig().remove("receive.signTimestamp");
				}
				currentSecurityReceiveHandler.getHandlerConfig().put("receive.signTimestamp", "true");
			}else
				this.currentRcvHandler.setParameter("signTimestamp", "true");
		}

	}

	/**
	 * Rewrites the full receive action list, then the order flag and the aberration. Because the
	 * aberration is also written here, it reaches the handler even when it was set before a
	 * response action other than Timestamp.
	 */
	private void configSecurityReceiverHandler_Action() {
		if (this.securityRecipient.getActionList() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.action");
				if(isContain){
					currentSecurityReceiveHandler.getHandlerConfig().remove("receive.action");
				}
				currentSecurityReceiveHandler.getHandlerConfig().put("receive.action", this.securityRecipient.getActionList());
			}else
				this.currentRcvHandler.setParameter("action", this.securityRecipient.getActionList());
		}

		// Only false is written, which leaves the handler's own default in force while the flag is
		// true.
		if (observeActionOrder == false) {
			if(isJaxRpc){
				boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.observeActionOrderAtReceiving");
				if(isContain){
					currentSecurityReceiveHandler.getHandlerConfig().remove("receive.observeActionOrderAtReceiving");
				}
				currentSecurityReceiveHandler.getHandlerConfig().put("receive.observeActionOrderAtReceiving", "false");
			}else
				this.currentRcvHandler.setParameter("observeActionOrderAtReceiving", "false");
		}

		if (this.securityRecipient.getAberration() != 0) {
			if(isJaxRpc){
				boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.aberration");
				if(isContain){
					currentSecurityReceiveHandler.getHandlerConfig().remove("receive.aberration");
				}
				currentSecurityReceiveHandler.getHandlerConfig().put("receive.aberration", ""
					+ this.securityRecipient.getAberration());
			}else
				this.currentRcvHandler.setParameter("aberration", "" + this.securityRecipient.getAberration());
		}
	}

	/**
	 * Writes the recipient's TTL. addUTResponse is the only caller, so a TTL set through
	 * addTimeStampResponse(int) reaches the handler only once addUTResponse runs on the same
	 * recipient.
	 */
	private void configSecurityReceiveHandler_UT() {
		if (this.securityRecipient.getTimeToLive() != 0) {
			if(isJaxRpc){
				boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.timeToLive");
				if(isContain){
					currentSecurityReceiveHandler.getHandlerConfig().remove("receive.timeToLive");
				}
				currentSecurityReceiveHandler.getHandlerConfig().put("receive.timeToLive", 
					"" + this.securityRecipient.getTimeToLive());
			}else
				this.currentRcvHandler.setParameter("timeToLive", "" + this.securityRecipient.getTimeToLive());
		}
	}

	/**
	 * Appends one action to the send list, first creating a handler if none exists. If Encrypt or
	 * Signature is added while the current annotator already does that operation, the current
	 * handler is closed with its list plus " NoSerialization", and a new handler and annotator
	 * take over. For example, after one Encrypt step a second unmerged one leaves the first
	 * handler with "Encrypt NoSerialization", and the new handler's list then gets Encrypt
	 * appended.
	 */
	private void addRequestActionToActionlist(String action) {

		if( isJaxRpc ) {
			if( currentSecuritySendHandler == null )
				makeNewHandlerNAnnotator(); 
		} else
			if (this.currentSendHandler == null) {
				makeNewHandlerNAnnotator();
		}

		// Within this class doEncrypt and doSign are set to true only after this method has
		// appended an action, so the action list is non-null when addNoserializeAction reads it.
		if (action.equalsIgnoreCase(ENCRYPT) && this.securityAnnotator.isDoEncrypt()) {
			addNoserializeAction();
			configSecuritySendHandler_Action();
			// The closed handler keeps everything already written to it. User and callback are
			// written to the new handler only when the new annotator holds them.
			makeNewHandlerNAnnotator();
			configSecuritySendHandler_User();
			configSecuritySendHandler_Callback();
		}

		if (action.equalsIgnoreCase(SIGNATURE) && this.securityAnnotator.isDoSign()) {
			addNoserializeAction();
			configSecuritySendHandler_Action();
			makeNewHandlerNAnnotator();
			configSecuritySendHandler_User();
			configSecuritySendHandler_Callback();
		}

		// The TTL and aberration are read only here, so they must be stored on the annotator
		// before the Timestamp action is added.
		if (action.equalsIgnoreCase(TIMESTAMP)) {
			configTSSendHandler();
		}

		// For example, the list "Timestamp" with the action Signature becomes "Timestamp
		// Signature".
		String actionList = this.securityAnnotator.getActionList();
		if (actionList != null) {
			this.securityAnnotator.setActionList(actionList.concat(" " + action)); 
		} else {
			this.securityAnnotator.setActionList(action);
		}

		configSecuritySendHandler_Action();

	}

	/**
	 * The new handler is appended after those already in the flow or chain, so send handlers run
	 * in creation order. The previous annotator is dropped, but the values it already wrote stay
	 * on its handler. In Axis mode rqflow must already be set by the constructor.
	 */
	private void makeNewHandlerNAnnotator() {

		if(isJaxRpc) {
			makeNewSendHandler();
		} else {
			this.currentSendHandler = new WSDDHandler();
			this.currentSendHandler.setType(new QName(
				"http://xml.apache.org/axis/wsdd/providers/java",
				WS_SECURITY_SENDER));
			this.rqflow.addHandler(this.currentSendHandler);
		}

		this.securityAnnotator = new SecurityAnnotator();

	}

	/**
	 * A receive handler is created only while none exists, because every caller checks for null
	 * first, so all response actions of one instance share it.
	 */
	private void makeNewHandlerNRecipient() {

		if( isJaxRpc) {
			makeNewReceiveHandler();
		} else {

			this.currentRcvHandler = new WSDDHandler();
			this.currentRcvHandler.setType(new QName(
				"http://xml.apache.org/axis/wsdd/providers/java",
				WS_SECURITY_RECEIVER));
			this.rsflow.addHandler(this.currentRcvHandler);
		}
		this.securityRecipient = new SecurityRecipient();

	}

	/**
	 * Adds the NoSerialization marker to the list of the handler that is about to be closed; the
	 * caller writes the list out before replacing the handler.
	 */
	private void addNoserializeAction() {
		String actionList = this.securityAnnotator.getActionList();
		actionList = actionList.concat(" NoSerialization");
		this.securityAnnotator.setActionList(actionList);
	}

	/**
	 * The receive side never splits: every response action goes into the one receive handler's
	 * list, so adding Timestamp and then Signature gives "Timestamp Signature".
	 */
	private void addResponseActionToActionList(String action) {

		if( isJaxRpc ) {
			if( currentSecurityReceiveHandler == null )
				makeNewHandlerNRecipient();
		} else
			if (this.currentRcvHandler == null) {
				makeNewHandlerNRecipient();
		}

		if (action.equalsIgnoreCase(TIMESTAMP)) {
			configTSReceiveHandler();
		}

		String actionList = this.securityRecipient.getActionList();
		if (actionList == null) {
			this.securityRecipient.setActionList(action);
		} else {
			this.securityRecipient.setActionList(actionList.concat(" "
				+ action));
		}
		// Rewriting the list also writes the order flag and the aberration.
		configSecurityReceiverHandler_Action();

	}

	/**
	 * The user is held by the annotator current at this call, so a handler created later by a
	 * split does not get it from here.
	 */
	public void setUsername(String username) {

		if( isJaxRpc ) {
			if( currentSecuritySendHandler == null )
				makeNewHandlerNAnnotator(); 
		} else
			if (this.currentSendHandler == null) {
				makeNewHandlerNAnnotator();
		}
		this.securityAnnotator.setUser(username);
		configSecuritySendHandler_User();

	}

	/**
	 * This form uses whatever TTL and aberration the annotator already holds.
	 */
	public void addTimeStampRequest() {

		addRequestActionToActionlist(TIMESTAMP);

	}

	/**
	 * The sign is dropped and 0 is ignored, so -5 and 5 both write "5". The precision applies to
	 * checking received timestamps, so it goes to the receive handler, which is created if needed.
	 */
	public void setClockPrecision(int seconds) {
		if (seconds != 0) {
		ensureRecipient();
		if(isJaxRpc){
			// No remove is needed before this put, because put replaces any earlier precision.
			currentSecurityReceiveHandler.getHandlerConfig().put("receive.precision", "" + Math.abs(seconds));
		}else
			this.currentRcvHandler.setParameter("precision", "" + Math.abs(seconds));
		}
	}

	/**
	 * Creates the current send handler and its annotator if there is none yet.
	 */
	private void ensureAnnotator() {
		if( isJaxRpc ) {
			if( currentSecuritySendHandler == null )
				makeNewHandlerNAnnotator();
		} else if (this.currentSendHandler == null) {
			makeNewHandlerNAnnotator();
		}
	}

	/**
	 * Creates the receive handler and its recipient if there is none yet.
	 */
	private void ensureRecipient() {
		if( isJaxRpc ) {
			if( currentSecurityReceiveHandler == null )
				makeNewHandlerNRecipient();
		} else if (this.currentRcvHandler == null) {
			makeNewHandlerNRecipient();
		}
	}

	/**
	 * Negative TTL is rejected. A TTL of 0 is stored but never sent, because configTSSendHandler
	 * skips zero values, so the handler default applies. An aberration of 0 leaves any earlier
	 * value in place.
	 */
	public void addTimeStampRequest(int timeToLive, int aberration, boolean doSigning)
		throws SecurityConfigurationException {
		if (timeToLive < 0) {
			throw new SecurityConfigurationException(
				"TTL(TimeToLive) can't be negative");
		}

		// The annotator is created before the TTL is stored, so the value lands on the annotator
		// that addTimeStampRequest then writes out.
		ensureAnnotator();
		this.securityAnnotator.setTimeToLive(timeToLive);

		if (aberration != 0) {
			this.securityAnnotator.setAberration(aberration);
		}

		addTimeStampRequest();

	}

	public void addTimeStampResponse() {
		addResponseActionToActionList(TIMESTAMP);

	}

	/**
	 * An aberration of 0 keeps the recipient's current value.
	 */
	public void addTimeStampResponse(int aberration, boolean requireSignature) {
		// The recipient is created first, so the aberration and the signature flag land on the
		// recipient that addTimeStampResponse then writes out.
		ensureRecipient();
		if (aberration != 0) {
			this.securityRecipient.setAberration(aberration);
		}
		this.securityRecipient.requireSigToTS(requireSignature);
		addTimeStampResponse();
	}

	/**
	 * This form signs the Body content with the given key identifier.
	 */
	public void addSignRequest(String keyIdentifier)
		throws SecurityConfigurationException {
		addSignRequest(null, keyIdentifier);
	}

	/**
	 * A null signPart signs the Body content.
	 */
	public void addSignRequest(QName signPart, String keyIdentifier)
		throws SecurityConfigurationException {

		if (keyIdentifier == null)
			throw new SecurityConfigurationException(
				"KeyIdentifier should not be null.");
		ensureAnnotator();

		// A request with the same key identifier as the current signature, compared ignoring case,
		// is merged into it: the part is appended after a semicolon, and no new action or handler
		// is created. For example, "{Content}{}Body" plus QName("urn:a","Id") gives
		// "{Content}{}Body;{Content}{urn:a}Id".
		if (this.securityAnnotator.isDoSign() && keyIdentifier != null
			&& keyIdentifier.equalsIgnoreCase(this.securityAnnotator
			.getSignatureKeyIdentifier())) {
			String existSignPart = this.securityAnnotator.getSignatureParts();
			if (existSignPart == null) {
				// When no parts are recorded yet, the merged string begins with "{}{}Body", which
				// names Body with an empty mode and namespace.
				existSignPart = "{}{}Body";
			}

			String signPartToAdd = conversionSigFromQNameToString(signPart, true);
			if (signPartToAdd == null) {
				signPartToAdd = "{}{}Body";
			}

			String signaturePart = existSignPart.concat(";" + signPartToAdd);
			this.securityAnnotator.setSignatureParts(signaturePart);
			configSecuritySendHandler_Signature();
			return;
		}

		// Otherwise the Signature action is added first, which may close the current handler, and
		// the settings below then go to whichever annotator is current after that call.
		addRequestActionToActionlist(SIGNATURE);
		this.securityAnnotator.setDoSign(true);
		this.securityAnnotator
			.setSignatureParts(conversionSigFromQNameToString(signPart, true));
		this.securityAnnotator.setSignatureKeyIdentifier(keyIdentifier);
		configSecuritySendHandler_Signature();

	}


	/**
	 * Adds a Signature action to the receive list without any truststore settings.
	 */
	public void addSignResponse(){
		addResponseActionToActionList(SIGNATURE);
	}

	/**
	 * Builds the part string as {mode}{namespace}local, where contentOnly picks Content and false
	 * picks Element. A null QName means Body in the empty namespace, so (null, true) gives
	 * "{Content}{}Body" and QName("urn:a","Id") with false gives "{Element}{urn:a}Id".
	 */
	private String conversionSigFromQNameToString(QName signPartQName, boolean contentOnly){

		String mode = null;
		String signPartString;

		if( signPartQName == null )
			signPartQName = new QName("", "Body");

		if (contentOnly) {
			mode = "Content";
		}
		else {
			mode = "Element";
		}
		signPartString = "{" + mode + "}{"
		+ signPartQName.getNamespaceURI() + "}"
		+ signPartQName.getLocalPart();

		return signPartString;

	}

	/**
	 * A null encPart encrypts the Body.
	 */
	public void addEncryptRequest(QName encPart, String keyIdentifier,
		String encryptUser, String algorithm, boolean contentOnly) throws SecurityConfigurationException {

		boolean sameUser = false;
		boolean sameAlgorithm = false;

		if (keyIdentifier == null)
			throw new SecurityConfigurationException(
				"KeyIdentifier should not be null.");
		ensureAnnotator();

		// A merge needs the same key identifier (ignoring case) and also the same user and
		// algorithm; any difference starts a new Encrypt step, which closes the current handler.
		if (this.securityAnnotator.isDoEncrypt() && keyIdentifier != null
			&& keyIdentifier.equalsIgnoreCase(this.securityAnnotator
			.getEncryptionKeyIdentifier())) {

			// Two nulls count as equal, so an omitted user or algorithm matches an earlier omitted
			// one, while a null against a set value does not.
			if (encryptUser != null) {
				if (encryptUser.equals(this.securityAnnotator.getEncryptionUser())) {
					sameUser = true;
				}
			} else if (this.securityAnnotator.getEncryptionUser() == null) {
				sameUser = true;
			}

			if (algorithm != null) {
				if (algorithm.equals(this.securityAnnotator.getEncryptionSymAlgorithm())) {
					sameAlgorithm = true;
				}
			} else if (this.securityAnnotator.getEncryptionSymAlgorithm() == null) {
				sameAlgorithm = true;
			}

			if (sameAlgorithm && sameUser) {
				String existEncPart = this.securityAnnotator.getEncryptionParts();
				if (existEncPart == null) {
					existEncPart = "{}{}Body";
				}
				// Each part carries its own mode, so one merged string can mix Content and Element
				// parts.
				String encPartToAdd = conversionSigFromQNameToString(encPart, contentOnly);

				if (encPartToAdd == null) {
					encPartToAdd = "{}{}Body";
				}

				String encryptionPart = existEncPart.concat(";" + encPartToAdd);
				this.securityAnnotator.setEncryptionParts(encryptionPart);
				configSecuritySendHandler_Encrypt();
				return;
			}
		}

		// The fields are set after the action is added, so they go to the new annotator whenever
		// the action has split the handler.
		addRequestActionToActionlist(ENCRYPT);
		this.securityAnnotator.setDoEncrypt(true);
		this.securityAnnotator.setEncryptionParts(conversionSigFromQNameToString(encPart, contentOnly));
		this.securityAnnotator.setEncryptionKeyIdentifier(keyIdentifier);
		this.securityAnnotator.setEncryptionUser(encryptUser);
		this.securityAnnotator.setEncryptionSymAlgorithm(algorithm);
		configSecuritySendHandler_Encrypt();

	}

	/**
	 * This form encrypts the content of the given part.
	 */
	public void addEncryptRequest(QName encPart, String keyIdentifier,
		String encryptUser, String algorithm) throws SecurityConfigurationException {

		addEncryptRequest(encPart, keyIdentifier, encryptUser, algorithm, true);
	}

	/**
	 * This form encrypts the Body content.
	 */
	public void addEncryptRequest(String keyIdentififer, String encryptUser,
		String algorithm) throws SecurityConfigurationException {
		addEncryptRequest(null, keyIdentififer, encryptUser, algorithm, true);
	}

	/**
	 * Creates both a send and a receive handler if they are missing, even when props is null, and
	 * attaches props to each as an option (JAX-RPC: under the "send."/"receive." prefixed key).
	 */
	public void setWSSProperties(WSSProperties props) {

		// The value is stored even when it is null, but a null value is never written to a
		// handler.
		this._props = props;

		ensureAnnotator();

		if(this._props != null) {
			// Axis mode puts the object into the handler's options table, which giveOptions
			// creates if it is missing, because setParameter accepts only string values.
			if(isJaxRpc)
				this.currentSecuritySendHandler.getHandlerConfig().put("send.jeus.webservices.wssecurity.WSSProperties", this._props);
			else
				giveOptions(this.currentSendHandler).put("jeus.webservices.wssecurity.WSSProperties", this._props);
		}

		// receiving 할때도 설정해 놓자.
		ensureRecipient();

		if(this._props != null) {
			if(isJaxRpc)
				this.currentSecurityReceiveHandler.getHandlerConfig().put("receive.jeus.webservices.wssecurity.WSSProperties", this._props);
			else
				giveOptions(this.currentRcvHandler).put("jeus.webservices.wssecurity.WSSProperties", this._props);
		}

	}

	/**
	 * Adds an Encrypt action to the receive list without any keystore settings.
	 */
	public void addDecryptResponse() {

		addResponseActionToActionList(ENCRYPT);

	}

	/**
	 * Adds the UsernameToken action, then writes the password type and the extra elements to the
	 * current send handler.
	 */
	public void addUTRequest(boolean addNonceCreated, boolean passwordDigest) {
		processUTRequest(addNonceCreated, passwordDigest);
		configSecuritySendHandler_UT();
	}

	private void processUTRequest(boolean addNonceCreated, boolean passwordDigest){

		addRequestActionToActionlist(USERNAME_TOKEN);

		// Digest takes precedence, so addNonceCreated is ignored when passwordDigest is true:
		// (true, false) sets PasswordText and "Nonce Created", while (true, true) sets only
		// PasswordDigest.
		if (passwordDigest) {
			this.securityAnnotator.setPasswordType(PW_DIGEST);
		} else {
			this.securityAnnotator.setPasswordType(PW_TEXT);

			if (addNonceCreated) {
				this.securityAnnotator.setAddUTElements("Nonce Created");

			}

		}
	}

	/**
	 * The receive TTL is written after the action, to the same receive handler.
	 */
	public void addUTResponse() {

		addResponseActionToActionList(USERNAME_TOKEN);
		configSecurityReceiveHandler_UT();

	}

	/**
	 * The handler is created lazily, as in ensureAnnotator, and the class name is held by the
	 * current annotator only.
	 */
	public void setRequestPasswordCallbackClass(String classname) {

		if( isJaxRpc ) {
			if( currentSecuritySendHandler == null )
				makeNewHandlerNAnnotator();
		} else 
			if (this.currentSendHandler == null)
				makeNewHandlerNAnnotator();
		this.securityAnnotator.setPasswordCallbackClass(classname);
		configSecuritySendHandler_Callback();

	}

	/**
	 * The receive handler is created lazily, as in ensureRecipient; since it is shared by all
	 * response actions, this call affects all of them.
	 */
	public void setResponsePasswordCallbackClass(String classname) {

		if( isJaxRpc ) {
			if( currentSecurityReceiveHandler == null )
				makeNewHandlerNRecipient();
		} 
		else if (this.currentRcvHandler == null)
			makeNewHandlerNRecipient();

		this.securityRecipient.setPasswordCallbackClass(classname);
		configSecurityReceiveHandler_Callback();

	}

	/**
	 * Only a non-null name is written, and in JAX-RPC mode the key carries the "receive." prefix.
	 */
	private void configSecurityReceiveHandler_Callback() {
		if (this.securityRecipient.getPasswordCallbackClass() != null) {
			if(isJaxRpc){
				boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.passwordCallbackClass");
				if(isContain){
					currentSecurityReceiveHandler.getHandlerConfig().remove("receive.passwordCallbackClass");
				}
				currentSecurityReceiveHandler.getHandlerConfig().put("receive.passwordCallbackClass", this.securityRecipient.getPasswordCallbackClass());
			}else
				this.currentRcvHandler.setParameter("passwordCallbackClass", this.securityRecipient
					.getPasswordCallbackClass());
		}
	}

	/**
	 * A negative TTL is ignored silently here rather than rejected.
	 */
	public void addTimeStampRequest(int timeToLive) {
		ensureAnnotator();
		if (timeToLive >= 0) {
			this.securityAnnotator.setTimeToLive(timeToLive);
		}
		addTimeStampRequest();

	}

	/**
	 * A negative TTL is ignored.
	 */
	public void addTimeStampResponse(int timeToLive) {
		ensureRecipient();
		if (timeToLive >= 0) {
			this.securityRecipient.setTimeToLive(timeToLive);
		}

		addTimeStampResponse();
	}

	/**
	 * Works like the two-argument form, but a merge also requires the keystore to be equal to the
	 * current one by Keystore.equals; an unequal keystore starts a new Signature step and
	 * therefore a new handler.
	 */
	public void addSignRequest(QName signPart, String keyIdentifier,
		Keystore keystore) throws SecurityConfigurationException {
		if (keyIdentifier == null)
			throw new SecurityConfigurationException(
				"KeyIdentifier should not be null.");
		if (keystore == null)
			throw new SecurityConfigurationException(
				"Keystore should not be null.");
		ensureAnnotator();

		if (this.securityAnnotator.isDoSign() && keyIdentifier != null
			&& keystore != null
			&& keyIdentifier.equalsIgnoreCase(this.securityAnnotator
			.getSignatureKeyIdentifier())
			&& keystore.equals(this.securityAnnotator.getSignatureKeystore())) {
			String existSignPart = this.securityAnnotator.getSignatureParts();
			if (existSignPart == null) {
				existSignPart = "{}{}Body";
			}

			String signPartToAdd = conversionSigFromQNameToString(signPart, true);
			if (signPartToAdd == null) {
				signPartToAdd = "{}{}Body";
			}

			String signaturePart = existSignPart.concat(";" + signPartToAdd);
			this.securityAnnotator.setSignatureParts(signaturePart);
			configSecuritySendHandler_Signature();
			return;
		}

		// Here the keystore is also recorded, so configSecuritySendHandler_Signature writes its
		// type, file name and password.
		addRequestActionToActionlist(SIGNATURE);
		this.securityAnnotator.setDoSign(true);
		this.securityAnnotator
			.setSignatureParts(conversionSigFromQNameToString(signPart, true));
		this.securityAnnotator.setSignatureKeystore(keystore);
		this.securityAnnotator.setSignatureKeyIdentifier(keyIdentifier);
		configSecuritySendHandler_Signature();

	}

	/**
	 * The truststore is attached after the action is added and is written to the single receive
	 * handler.
	 */
	public void addSignResponse(Keystore keystore) {
		addResponseActionToActionList(SIGNATURE);
		this.securityRecipient.setSignatureTrustStore(keystore);
		configSecurityReceiveHandler_Signature();

	}

	/**
	 * Axis branch decrypts the password and leaves it unset on failure. The JAX-RPC branch writes the
	 * stored value as it is.
	 */
	private void configSecurityReceiveHandler_Signature() {
		Keystore keystore=null;
		if( (keystore=this.securityRecipient.getSignatureTrustStore()) != null ) {
			if (keystore.getKeyType() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.sigKeyType");
					if(isContain){
						currentSecurityReceiveHandler.getHandlerConfig().remove("receive.sigKeyType");
					}
					currentSecurityReceiveHandler.getHandlerConfig().put("receive.sigKeyType", keystore.getKeyType());
				}else
					this.currentRcvHandler.setParameter("sigKeyType", keystore.getKeyType());
			}

			if (keystore.getKeystorePassword() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.sigKeystorePassword");
					if(isContain){
						currentSecurityReceiveHandler.getHandlerConfig().remove("receive.sigKeystorePassword");
					}
					currentSecurityReceiveHandler.getHandlerConfig().put("receive.sigKeystorePassword", keystore.getKeystorePassword());
				}else
					try {
						this.currentRcvHandler.setParameter("sigKeystorePassword", EncryptionUtil
							.decryptPassword(keystore.getKeystorePassword()));
					} catch (DecryptionException e) {
						if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) { LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL,
								JeusMessage_Security._73, e);
						}
						this.currentRcvHandler.removeParameter("sigKeystorePassword");
					}
			}

			if (keystore.getKeystoreFilename() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.sigKeystoreFilename");
					if(isContain){
						currentSecurityReceiveHandler.getHandlerConfig().remove("receive.sigKeystoreFilename");
					}
					currentSecurityReceiveHandler.getHandlerConfig().put("receive.sigKeystoreFilename", keystore.getKeystoreFilename());
				}else
					this.currentRcvHandler.setParameter("sigKeystoreFilename", keystore.getKeystoreFilename());
			}

		}
	}

	/**
	 * Uses the same merge rules as the form without a keystore, and additionally requires the
	 * truststore to be equal to the current one.
	 */
	public void addEncryptRequest(QName encPart, String keyIdentifier,
		Keystore keystore, String encryptUser, String algorithm, boolean contentOnly)
		throws SecurityConfigurationException {

		boolean sameUser = false;
		boolean sameAlgorithm = false;

		if (keyIdentifier == null)
			throw new SecurityConfigurationException(
				"KeyIdentifier should not be null.");
		if (keystore == null)
			throw new SecurityConfigurationException(
				"Keystore should not be null.");
		ensureAnnotator();

		if (this.securityAnnotator.isDoEncrypt() && keyIdentifier != null
			&& keystore != null
			&& keyIdentifier.equalsIgnoreCase(this.securityAnnotator
			.getEncryptionKeyIdentifier())
			&& keystore.equals(this.securityAnnotator
			.getEncryptionTruststore())) {

			if (encryptUser != null) {
				if (encryptUser.equals(this.securityAnnotator.getEncryptionUser())) {
					sameUser = true;
				}
			} else if (this.securityAnnotator.getEncryptionUser() == null) {
				sameUser = true;
			}

			if (algorithm != null) {
				if (algorithm.equals(this.securityAnnotator.getEncryptionSymAlgorithm())) {
					sameAlgorithm = true;
				}
			} else if (this.securityAnnotator.getEncryptionSymAlgorithm() == null) {
				sameAlgorithm = true;
			}

			if (sameAlgorithm && sameUser) {

				String existEncPart = this.securityAnnotator.getEncryptionParts();
				if (existEncPart == null) {
					existEncPart = "{}{}Body";
				}
				String encPartToAdd = conversionSigFromQNameToString(encPart, contentOnly);

				if (encPartToAdd == null) {
					encPartToAdd = "{}{}Body"; 
				}

				String encryptionPart = existEncPart.concat(";" + encPartToAdd);
				this.securityAnnotator.setEncryptionParts(encryptionPart);
				configSecuritySendHandler_Encrypt();
				return;
			}
		}

		addRequestActionToActionlist(ENCRYPT);
		this.securityAnnotator.setDoEncrypt(true);
		this.securityAnnotator.setEncryptionParts(conversionSigFromQNameToString(encPart, contentOnly));
		this.securityAnnotator.setEncryptionTruststore(keystore);
		this.securityAnnotator.setEncryptionKeyIdentifier(keyIdentifier);
		this.securityAnnotator.setEncryptionUser(encryptUser);
		this.securityAnnotator.setEncryptionSymAlgorithm(algorithm);
		configSecuritySendHandler_Encrypt();

	}

	/**
	 * This form encrypts content only.
	 */
	public void addEncryptRequest(QName encPart, String keyIdentifier,
		Keystore keystore, String encryptUser, String algorithm)
		throws SecurityConfigurationException {
		addEncryptRequest(encPart, keyIdentifier, keystore, encryptUser, algorithm, true);
	}


	/**
	 * In the embedded-key form the key identifier is always EMBEDDED_KEYNAME, and a merge also
	 * needs the same callback class and key name, both compared ignoring case.
	 */
	public void addEncryptRequest(QName encPart, String embeddedKeyCallbackClass,
		String keyName, String encryptUser, String algorithm, boolean contentOnly)
		throws SecurityConfigurationException {
		String keyIdentifier = EMBEDDED_KEYNAME;

		boolean sameUser = false;
		boolean sameAlgorithm = false;

		if (keyIdentifier == null)
			throw new SecurityConfigurationException("KeyIdentifier should not be null.");
		if (embeddedKeyCallbackClass == null)
			throw new SecurityConfigurationException("CallbackClass should not be null.");
		if (keyName == null)
			throw new SecurityConfigurationException("Key name should not be null");
		ensureAnnotator();

		// equalsIgnoreCase returns false for a null argument, so an annotator with no embedded-key
		// settings never merges with this call.
		if (this.securityAnnotator.isDoEncrypt()
			&& keyIdentifier.equalsIgnoreCase(this.securityAnnotator.getEncryptionKeyIdentifier())
			&& embeddedKeyCallbackClass.equalsIgnoreCase(this.securityAnnotator.getEmbeddedKeyCallbackclass())
			&& keyName.equalsIgnoreCase(this.securityAnnotator.getEmbeddedKeyName())) {

			if (encryptUser != null) {
				if (encryptUser.equals(this.securityAnnotator.getEncryptionUser())) {
					sameUser = true;
				}
			} else if (this.securityAnnotator.getEncryptionUser() == null) {
				sameUser = true;
			}

			if (algorithm != null) {
				if (algorithm.equals(this.securityAnnotator.getEncryptionSymAlgorithm())) {
					sameAlgorithm = true;
				}
			} else if (this.securityAnnotator.getEncryptionSymAlgorithm() == null) {
				sameAlgorithm = true;
			}

			if (sameAlgorithm && sameUser) {

				String existEncPart = this.securityAnnotator.getEncryptionParts();
				if (existEncPart == null) {
					existEncPart = "{}{}Body";
				}
				String encPartToAdd = conversionSigFromQNameToString(encPart, contentOnly);

				if (encPartToAdd == null) {
					encPartToAdd = "{}{}Body";
				}

				String encryptionPart = existEncPart.concat(";" + encPartToAdd);
				this.securityAnnotator.setEncryptionParts(encryptionPart);
				configSecuritySendHandler_Encrypt();
				return;
			}
		}

		addRequestActionToActionlist(ENCRYPT);
		this.securityAnnotator.setDoEncrypt(true);
		this.securityAnnotator.setEncryptionParts(conversionSigFromQNameToString(encPart, contentOnly));
		this.securityAnnotator.setEmbeddedKeyCallbackclass(embeddedKeyCallbackClass);
		this.securityAnnotator.setEncryptionKeyIdentifier(keyIdentifier);
		this.securityAnnotator.setEmbeddedKeyName(keyName);
		this.securityAnnotator.setEncryptionUser(encryptUser);
		this.securityAnnotator.setEncryptionSymAlgorithm(algorithm);
		configSecuritySendHandler_Encrypt();

	}

	/**
	 * This form encrypts content only.
	 */
	public void addEncryptRequest(QName encPart, String embeddedKeyCallbackClass,
		String keyName, String encryptUser, String algorithm)
		throws SecurityConfigurationException {
		addEncryptRequest(encPart, embeddedKeyCallbackClass, keyName, encryptUser, algorithm, true);
	}

	/**
	 * The decryption keystore is written to the receive handler after the Encrypt action has been
	 * added.
	 */
	public void addDecryptResponse(Keystore keystore) {
		addResponseActionToActionList(ENCRYPT);
		this.securityRecipient.setDecryptionKeystore(keystore);
		configSecurityReceiveHandler_Decryption();
	}

	/**
	 * As with the signature truststore, the Axis branch decrypts the password and removes it on
	 * failure, while the JAX-RPC branch writes the stored value as it is.
	 */
	private void configSecurityReceiveHandler_Decryption() {
		Keystore keystore=null;
		if( (keystore=this.securityRecipient.getDecryptionKeystore()) != null ) {
			if (keystore.getKeyType() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.decKeyType");
					if(isContain){
						currentSecurityReceiveHandler.getHandlerConfig().remove("receive.decKeyType");
					}
					currentSecurityReceiveHandler.getHandlerConfig().put("receive.decKeyType", keystore.getKeyType());
				}else
					this.currentRcvHandler.setParameter("decKeyType", keystore.getKeyType());
			}

			if (keystore.getKeystorePassword() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.decKeystorePassword");
					if(isContain){
						currentSecurityReceiveHandler.getHandlerConfig().remove("receive.decKeystorePassword");
					}
					currentSecurityReceiveHandler.getHandlerConfig().put("receive.decKeystorePassword", keystore.getKeystorePassword());
				}else
					try {
						this.currentRcvHandler.setParameter("decKeystorePassword", EncryptionUtil
							.decryptPassword(keystore.getKeystorePassword()));
					} catch (DecryptionException e) {
						if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) { LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL,
								JeusMessage_Security._73, e);
						}
						this.currentRcvHandler.removeParameter("decKeystorePassword");
					}
			}

			if (keystore.getKeystoreFilename() != null) {
				if(isJaxRpc){
					boolean isContain = currentSecurityReceiveHandler.getHandlerConfig().containsKey("receive.decKeystoreFilename");
					if(isContain){
						currentSecurityReceiveHandler.getHandlerConfig().remove("receive.decKeystoreFilename");
					}
					currentSecurityReceiveHandler.getHandlerConfig().put("receive.decKeystoreFilename", keystore.getKeystoreFilename());
				}
				else
					this.currentRcvHandler.setParameter("decKeystoreFilename", keystore.getKeystoreFilename());
			}
		}
	}

	/**
	 * The HandlerInfo is appended to the chain before its class and config are filled in; the
	 * chain holds the same object, so the later settings are visible through it.
	 */
	private void makeNewSendHandler() {

		try {
			currentSecuritySendHandler = new HandlerInfo();
			handlerChain.add(currentSecuritySendHandler);

			currentSecuritySendHandler.setHandlerClass(Class.forName(this.WS_HANDLER));

			currentSecuritySendHandler.getHandlerConfig().put("deployment", "client");
			// The handler name joins a fixed prefix with this object's hashCode.
			currentSecuritySendHandler.getHandlerConfig().put(HandlerChainImpl.HANDLER_NAME, "WSS4JHandler_"+currentSecuritySendHandler.hashCode());
			// the send handler does no receive-side processing
			currentSecuritySendHandler.getHandlerConfig().put("receive.action", "NoSecurity");

		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}

	}

	/**
	 * The receive HandlerInfo is appended after any send handlers already in the chain, so send
	 * handlers created before it come first in the list.
	 */
	private void makeNewReceiveHandler() {

		try {
			currentSecurityReceiveHandler = new HandlerInfo();
			handlerChain.add(currentSecurityReceiveHandler);

			currentSecurityReceiveHandler.setHandlerClass(Class.forName(this.WS_HANDLER));
			currentSecurityReceiveHandler.getHandlerConfig().put("deployment", "client");
			currentSecurityReceiveHandler.getHandlerConfig().put(HandlerChainImpl.HANDLER_NAME, "WSS4JHandler_"+currentSecurityReceiveHandler.hashCode());
			// the receive handler does no send-side processing
			currentSecurityReceiveHandler.getHandlerConfig().put("send.action", "NoSecurity");

		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}

	}
}

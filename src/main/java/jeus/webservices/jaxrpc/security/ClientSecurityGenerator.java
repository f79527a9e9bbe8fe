/*
 * Turns the JEUS web-service security settings of a client service reference into WSS4JHandler
 * entries and appends them to the handler list of the standard descriptor. Each entry carries its
 * settings as send.* and receive.* init parameters. The descriptor entry point walks the ports and
 * passes each port that has a security element to the per-port method. That method adds a sender
 * handler for the request and a receiver handler for the response. A sender action list with at
 * most one Signature and at most one Encrypt gives a single handler. If either repeats, the list
 * is split into one handler per action, kept in action-list order, and NoSerialization is removed
 * only from the last of them.
 */
package jeus.webservices.jaxrpc.security;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import jeus.security.base.DecryptionException;
import jeus.security.util.EncryptionUtil;
import jeus.security.util.LoggerUtil;
import jeus.util.message.JeusMessage_Security;
import jeus.webservices.descriptor.j2ee.client.Handler;
import jeus.webservices.descriptor.j2ee.client.InitParam;
import jeus.webservices.descriptor.j2ee.client.ServiceRef;
import jeus.webservices.descriptor.jeusdd.client.PortInfo;
import jeus.webservices.descriptor.jeusdd.client.ServiceClient;
import jeus.xml.binding.jeusDD.DecryptionType;
import jeus.xml.binding.jeusDD.EmbeddedKeyType;
import jeus.xml.binding.jeusDD.EncryptionInfoType;
import jeus.xml.binding.jeusDD.EncryptionInfosType;
import jeus.xml.binding.jeusDD.KeystoreType;
import jeus.xml.binding.jeusDD.SecurityReceiverType;
import jeus.xml.binding.jeusDD.SecuritySenderType;
import jeus.xml.binding.jeusDD.SignatureInfoType;
import jeus.xml.binding.jeusDD.SignatureInfosType;
import jeus.xml.binding.jeusDD.SignatureVerificationType;
import jeus.xml.binding.jeusDD.TimeStampType;
import jeus.xml.binding.jeusDD.UserNameTokenSenderType;
import jeus.xml.binding.jeusDD.WebserviceSecurityType;

/**
 * Security 정보 설정을 위한 class.
 * 
 */
public class ClientSecurityGenerator {
	/**
	 * Ports without a security element are skipped. Handlers for every port go into the one
	 * handler list of stdDD, and makeNewHandler tags each with its port's local name.
	 */
	public static void configSecurityHandler(ServiceRef stdDD, ServiceClient extDD){
		Iterator iter = extDD.getPortInfoList().iterator();

		while(iter.hasNext()){
			PortInfo portInfo = (PortInfo)iter.next();
			WebserviceSecurityType webserviceSecurity = portInfo.getSecurity();
			
			if(webserviceSecurity != null){
				configSecurityHandler(stdDD.getHandlers(), portInfo.getWsdlPort(), webserviceSecurity);
			}
		}
	}
	
	/**
	 * The request sender is configured before the response receiver, so for a port with both, its
	 * send handlers come before its receive handler in the list.
	 */
	public static void configSecurityHandler(List handlers, QName portName, WebserviceSecurityType security){
		if(security.isSetRequestSender())
			configSecuritySendHandler(handlers, portName, security.getRequestSender());
		if(security.isSetResponseReceiver())
			configSecurityReceiveHandler(handlers, portName, security.getResponseReceiver());
	}
	
	private static void configSecuritySendHandler(List handlers, QName portName, SecuritySenderType rsType){
		// Example: "Timestamp Signature Encrypt" has no repeat, so one handler gets the whole
		// list; "Signature Encrypt Signature" takes the split branch below.
		boolean duplicateActionExist = checkDuplicateActionExist(rsType.getActionList());
		
		if(duplicateActionExist == false){
			Handler handler = makeNewHandler(portName);
			
			List paramValues = handler.getInitParams();
			paramValues.add(makeNewParamValue("deployment", "client"));
			paramValues.add(makeNewParamValue("send.action", rsType.getActionList()));
			paramValues.add(makeNewParamValue("receive.action", "NoSecurity"));

			// Common information
			configHandlerByCommonInfo(paramValues, rsType);
			// UserNameToken
			UserNameTokenSenderType untsType = rsType.getUserNameToken();
			if(untsType != null)
				configUTHandlerByUserNameTokenSenderType(paramValues, untsType);
			// Signature
			SignatureInfosType sInfosType = rsType.getSignatureInfos();
			if(sInfosType != null){
				List sInfoList = sInfosType.getSignatureInfo();
				// Every signature info writes into the same parameter list, so several infos
				// repeat the same send.* names in this one handler.
				for(int i=0; i < sInfoList.size(); i++){
					SignatureInfoType sInfoType = (SignatureInfoType)sInfoList.get(i);
					configSigHandlerBySigInfoType(paramValues, sInfoType);
				}
			}
			
			// Encryption
			EncryptionInfosType eInfosType = rsType.getEncryptionInfos();
			if(eInfosType != null){
				List eInfoList = eInfosType.getEncryptionInfo();
				for (int i=0; i<eInfoList.size(); i++){
					EncryptionInfoType eInfoType = (EncryptionInfoType)eInfoList.get(i);
					configEncHandlerByEncInfoType(paramValues, eInfoType);
				}
			}
			
			handlers.add(handler);
		}else{
			// In the split form, each signature and encryption info gets its own handler. They are
			// built in info order and held aside until reorderHandlerByDefaultAction places them.
			ArrayList securityTempSigHandlerList = new ArrayList();
			ArrayList securityTempEncHandlerList = new ArrayList();
			
			// Signature
			SignatureInfosType sInfosType = rsType.getSignatureInfos();
			if(sInfosType != null){
				List sInfoList = sInfosType.getSignatureInfo();
				for(int i=0; i < sInfoList.size(); i++){
					SignatureInfoType sInfoType = (SignatureInfoType)sInfoList.get(i);
					Handler additionalSigHandler = makeNewHandler(portName);
					List paramValues = additionalSigHandler.getInitParams();
					paramValues.add(makeNewParamValue("deployment",	"client"));
					// NoSerialization marks a handler that is not the last;
					// reorderHandlerByDefaultAction later strips it from whichever handler ends up
					// last.
					paramValues.add(makeNewParamValue("send.action",
							"Signature NoSerialization"));
					paramValues.add(makeNewParamValue("receive.action",
							"NoSecurity"));
					// common information
					configHandlerByCommonInfo(paramValues, rsType);
					
					configSigHandlerBySigInfoType(paramValues, sInfoType);
					securityTempSigHandlerList.add(additionalSigHandler);
				}
			}
				
			// Encryption
			EncryptionInfosType eInfosType = rsType.getEncryptionInfos();
			if(eInfosType != null){
				List eInfoList = eInfosType.getEncryptionInfo();
				for (int i=0; i<eInfoList.size(); i++){
					EncryptionInfoType eInfoType = (EncryptionInfoType)eInfoList.get(i);
					Handler additionalEncHandler = makeNewHandler(portName);
					List paramValues = additionalEncHandler.getInitParams();
					paramValues.add(makeNewParamValue("deployment",
							"client"));
					paramValues.add(makeNewParamValue("send.action",
							"Encrypt NoSerialization"));
					paramValues.add(makeNewParamValue("receive.action",
							"NoSecurity"));
	
					// common information
					configHandlerByCommonInfo(paramValues, rsType);
					
					configEncHandlerByEncInfoType(paramValues, eInfoType);
					// The nth encryption info becomes the handler for the nth Encrypt token in the
					// action list.
					securityTempEncHandlerList.add(additionalEncHandler);
				}
			}
			// re-order action, handler list by action order
			reorderHandlerByDefaultAction(rsType, rsType.getActionList(), handlers, securityTempSigHandlerList, securityTempEncHandlerList, portName);
		}
	}

	private static void configSecurityReceiveHandler(List handlers, QName portName, SecurityReceiverType rrType){
		Handler handler = makeNewHandler(portName);
		List paramValues = handler.getInitParams();
		
		paramValues.add(makeNewParamValue("deployment", "client"));
		paramValues.add(makeNewParamValue("receive.action", rrType.getActionList()));
		paramValues.add(makeNewParamValue("send.action", "NoSecurity"));
		// Order checking is turned off only when the flag is explicitly false; a missing (null)
		// value gives "true".
		if(Boolean.FALSE.equals(rrType.getObserveActionOrder()))
			paramValues.add(makeNewParamValue("receive.observeActionOrderAtReceiving", "false"));
		else
			paramValues.add(makeNewParamValue("receive.observeActionOrderAtReceiving", "true"));
		
		// Common information
		if(rrType.getPasswordCallbackClass() != null)
			paramValues.add(makeNewParamValue("receive.passwordCallbackClass", rrType.getPasswordCallbackClass()));
		
		// TimeStamp
		TimeStampType tst = rrType.getTimeStamp();
		if(tst != null){
			BigInteger ttl = tst.getTimeToLive();
			// precisionInMilliseconds is set only together with a time-to-live. signTimestamp is
			// written only when signing was explicitly set to false.
			if (ttl != null) {
				paramValues.add(makeNewParamValue("receive.timeToLive", ttl.toString()));
				paramValues.add(makeNewParamValue("receive.precisionInMilliseconds", "true"));
				if(Boolean.FALSE.equals(tst.getRequireSignature()))
					paramValues.add(makeNewParamValue("receive.signTimestamp", "false"));
			}
			// Unlike the send side, aberration and precision are read even when no time-to-live is
			// set.
			BigInteger abbr = tst.getAberration();
			if (abbr != null) {
				paramValues.add(makeNewParamValue("receive.aberration", abbr.toString()));
			}
			BigInteger pre = tst.getPrecision();
			if (pre != null) {
				paramValues.add(makeNewParamValue("receive.precision", pre.toString()));
			}
		}

		// Decryption
		DecryptionType decType = rrType.getDecryption();
		if(decType != null){
			KeystoreType ksType = decType.getKeystore();
			if(ksType != null){
				paramValues.add(makeNewParamValue("receive.decKeyType", ksType.getKeyType()));
				try {
					// The keystore password is stored decrypted. If decryption fails, the error is
					// logged and the parameter is still added with a null value.
					paramValues.add( makeNewParamValue( "receive.decKeystorePassword", EncryptionUtil.decryptPassword(ksType.getKeystorePassword())));
				} catch (DecryptionException e) {
					if(LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL))
						LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
					paramValues.add(makeNewParamValue("receive.decKeystorePassword", null));
				}
				paramValues.add(makeNewParamValue("receive.decKeystoreFilename", ksType.getKeystoreFilename()));
			}
		}

		// SignatureVerification
		SignatureVerificationType svType = rrType.getSignatureVerification();
		if(svType != null){
			KeystoreType ksType = svType.getKeystore();
			if(ksType  != null){
				paramValues.add(makeNewParamValue("receive.sigKeyType", ksType.getKeyType()));
				try {
					// Same decrypt, log and null fallback as the decryption keystore, but under
					// the sig* parameter names.
					paramValues.add( makeNewParamValue( "receive.sigKeystorePassword", EncryptionUtil.decryptPassword(ksType.getKeystorePassword())));
				} catch (DecryptionException e) {
					if(LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL))
						LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
					paramValues.add(makeNewParamValue("receive.sigKeystorePassword", null));
				}
				paramValues.add(makeNewParamValue("receive.sigKeystoreFilename", ksType.getKeystoreFilename()));
			}
		}
		handlers.add(handler);
	}

	/**
	 * Returns true as soon as Signature or Encrypt (any case) appears a second time; other tokens
	 * are ignored even when repeated. Example: "Signature Timestamp Signature" gives true at the
	 * third token, while "UsernameToken UsernameToken" gives false.
	 */
	private static boolean checkDuplicateActionExist(String actionList){
		// Splitting on one space leaves empty tokens where spaces run together; they match neither
		// name.
		String[] action = actionList.split(" ");	
		boolean sigActionExist = false;
		boolean encActionExist = false;		
		
		for (int i=0; i<action.length; i++){
			if(action[i].equalsIgnoreCase("Signature")){
				if(sigActionExist == true)
					return true;				
				sigActionExist = true;
			}
			if(action[i].equalsIgnoreCase("Encrypt")){
				if(encActionExist == true)
					return true;				
				encActionExist = true;
			}
		}
		return false;
	}

	private static void configHandlerByCommonInfo(List paramValues,
			SecuritySenderType rsType) {
		if (rsType.getPasswordCallbackClass() != null) {
			paramValues.add(makeNewParamValue("send.passwordCallbackClass", rsType.getPasswordCallbackClass()));
		}
		// send.user is always written, even when the user is null.
		paramValues.add(makeNewParamValue("send.user", rsType.getUser()));
		
		TimeStampType tst = rsType.getTimeStamp();
		if(tst != null){
			BigInteger ttl = tst.getTimeToLive();
			if (ttl != null) {
				paramValues.add(makeNewParamValue("send.timeToLive", ttl.toString()));
				paramValues.add(makeNewParamValue("send.precisionInMilliseconds", "true"));
				if(Boolean.FALSE.equals(tst.getRequireSignature()))
					paramValues.add(makeNewParamValue("send.signTimestamp", "false"));
				// On the send side, aberration is read only when a time-to-live is present.
				BigInteger abbr = tst.getAberration();
				if (abbr != null) {
					paramValues.add(makeNewParamValue("send.aberration", abbr.toString()));
				}
			}
		}
	}

	private static void configUTHandlerByUserNameTokenSenderType(List paramValues, UserNameTokenSenderType untsType) {
		if(untsType != null){
			// The enum's value() string becomes the parameter text; no passwordType parameter is
			// added when none is set.
			String passwordType = untsType.getPasswordType() != null ? untsType.getPasswordType().value() : null;
			if (passwordType != null) {
				paramValues.add(makeNewParamValue("send.passwordType", passwordType));
			}
			String userTokenElements = untsType.getUserTokenElements();
			if (userTokenElements != null) {
				paramValues.add(makeNewParamValue("send.addUTElements", userTokenElements));
			}
		}
	}

	private static void configSigHandlerBySigInfoType(List paramValues, SignatureInfoType sInfoType) {
		// signature parts
		if(sInfoType.getSignatureParts() != null){
			paramValues.add(makeNewParamValue("send.signatureParts", sInfoType.getSignatureParts()));
		}

		// KeyIdentifier
		if(sInfoType.getKeyIdentifier() != null){
			paramValues.add(makeNewParamValue("send.signatureKeyIdentifier", sInfoType.getKeyIdentifier().value()));
		}

		// Key information (from keystore)
		KeystoreType ksType = sInfoType.getKeystore();
		if(ksType != null){	
			String sigKeyType = ksType.getKeyType();
			String sigKeystorePassword;
			try {
				// Decrypted the same way as the receive keystores; on failure the log entry is
				// written and send.sigKeystorePassword gets null.
				sigKeystorePassword = EncryptionUtil.decryptPassword(ksType.getKeystorePassword());
			} catch (DecryptionException e) {
				if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) {
					LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
				}
				sigKeystorePassword = null;
			}
			String sigKeystoreFilename = ksType.getKeystoreFilename();
			paramValues.add(makeNewParamValue("send.sigKeyType", sigKeyType));
			paramValues.add(makeNewParamValue("send.sigKeystorePassword", sigKeystorePassword));
			paramValues.add(makeNewParamValue("send.sigKeystoreFilename", sigKeystoreFilename));
		}			
	}

	private static void configEncHandlerByEncInfoType(List paramValues, EncryptionInfoType eInfoType) {
		// Encryption Parts
		if(eInfoType.getEncryptionParts() != null){
			paramValues.add(makeNewParamValue("send.encryptionParts", eInfoType.getEncryptionParts()));
		}

		// Encryption Algorithm
		if(eInfoType.getEncryptionAlgorithm() != null){
			// Enum settings are written as their value() strings.
			paramValues.add(	makeNewParamValue(	"send.encryptionSymAlgorithm",	eInfoType.getEncryptionAlgorithm().value()));
		}
		// Encryption User
		if(eInfoType.getEncryptionUser() != null){
			paramValues.add(makeNewParamValue("send.encryptionUser", eInfoType.getEncryptionUser()));
		}
		// KeyIdentifier
		if(eInfoType.getKeyIdentifier() != null){
			paramValues.add(	makeNewParamValue(	"send.encryptionKeyIdentifier",	eInfoType.getKeyIdentifier().value()));
		}

		// Key information (from keystore)
		KeystoreType ksType = eInfoType.getKeystore();
		if(ksType != null){				
			String encKeyType = ksType.getKeyType();
			String encKeystorePassword;
			try {
				encKeystorePassword = EncryptionUtil.decryptPassword(ksType.getKeystorePassword());
			} catch (DecryptionException e) {
				if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) {
					LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
				}
				encKeystorePassword = null;
			}
			String encKeystoreFilename = ksType.getKeystoreFilename();
			paramValues.add(makeNewParamValue("send.encKeyType", encKeyType));
			paramValues.add(makeNewParamValue("send.encKeystorePassword", encKeystorePassword));
			paramValues.add(makeNewParamValue("send.encKeystoreFilename", encKeystoreFilename));
		}

		// Key information (embedded key)
		EmbeddedKeyType embeddedKeyType = eInfoType.getEmbeddedKey();
		// Embedded-key settings are added whatever the keystore block above did, so one info can
		// give both kinds of key parameters.
		if(embeddedKeyType != null){							
			if(embeddedKeyType.getEmbeddedKeyCallbackClass() != null){
				paramValues.add(makeNewParamValue("send.EmbeddedKeyCallbackClass", embeddedKeyType.getEmbeddedKeyCallbackClass()));
			}
			if(embeddedKeyType.getKeyName() != null){
				paramValues.add(makeNewParamValue("send.EmbeddedKeyName", embeddedKeyType.getKeyName()));
			}
		}	
	}

	private static void reorderHandlerByDefaultAction(
			SecuritySenderType rsType,
			String actionListString, 
			List handlers, 
			List securityTempSigHandlerList, 
			List securityTempEncHandlerList, 
			QName portName) {
		// Appends one handler for each non-empty token. Signature and Encrypt take the next
		// prepared handler of their kind; any other action gets a new handler from
		// configNonDuplicateHandlerByAction. Example: "Timestamp Signature Encrypt Signature" with
		// two signature infos and one encryption info appends Timestamp, sig#1, enc#1, sig#2.
		String [] action = actionListString.split(" ");
		
		int sigCount = 0;
		int encCount = 0;
		for(int i=0; i<action.length; i++){	
			if(!action[i].equals("")){
				if(action[i].equalsIgnoreCase("Signature")){
					// Signature tokens beyond the number of prepared handlers are skipped; the
					// Encrypt branch below does the same.
					if(sigCount <= (securityTempSigHandlerList.size()-1)){
						handlers.add(securityTempSigHandlerList.get(sigCount));
						sigCount++;
					}
				}else if(action[i].equalsIgnoreCase("Encrypt")){
					if(encCount <= (securityTempEncHandlerList.size()-1)){
						handlers.add(securityTempEncHandlerList.get(encCount));
						encCount++;	
					}
				}else{
					Handler handlerToAdd = configNonDuplicateHandlerByAction(rsType, action[i], portName);
					handlers.add(handlerToAdd);						
				}			
			}
		}
		// the last handler performs serialization
		Handler lastHandler = (Handler)handlers.get(handlers.size()-1);
		String oldAction = "";
		for(Iterator iter = lastHandler.getInitParams().iterator(); iter.hasNext();)		{
			InitParam next = (InitParam) iter.next();
			if(next.getParamName().equals( new String("send.action"))){
				oldAction = next.getParamValue();
				String newAction = oldAction.replaceAll("NoSerialization", "").trim();
				next.setParamValue(newAction);
			}	
		}
	}
		
	private static Handler configNonDuplicateHandlerByAction(
			SecuritySenderType rsType, 
			String action, 
			QName portName) {
		Handler handler = makeNewHandler(portName);
		ArrayList paramValues = handler.getInitParams(); 
		// without it the handler would take itself for the server's
		paramValues.add(makeNewParamValue("deployment", "client"));
		// Example: action Timestamp gives send.action "Timestamp NoSerialization". These handlers
		// get no receive.action parameter.
		paramValues.add(makeNewParamValue("send.action", action + " " + "NoSerialization"));
		
		// common
		configHandlerByCommonInfo(paramValues, rsType);
		
		// UsernameToken
		if (action.equalsIgnoreCase("UsernameToken")){
			// User-name token details are added only for a UsernameToken action (any case); other
			// actions get only the common settings.
			UserNameTokenSenderType untsType = rsType.getUserNameToken();
			configUTHandlerByUserNameTokenSenderType(paramValues, untsType);
		}
		return handler;
	}

	private static InitParam makeNewParamValue(String name, String value) {
		InitParam paramValue = new InitParam();
		paramValue.setParamName(name);
		paramValue.setParamValue(value);
		return paramValue;
	}

	private static Handler makeNewHandler(QName portName) {
		Handler handler = new Handler();
		handler.setHandlerClass("jeus.webservices.jaxrpc.security.WSS4JHandler");
		// Appends the instance's hashCode() to tell apart the several handlers that one port can
		// get.
		handler.setHandlerName("WSS4JHandler_" + handler.hashCode());
		ArrayList portNames = new ArrayList();
		// Only the port's local part is stored; the QName's namespace is dropped.
		portNames.add(portName.getLocalPart());
		handler.setPortNames(portNames);
		return handler;
	}

}

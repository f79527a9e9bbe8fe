/*
 * Turns a deployment descriptor's security settings into WSS4JHandler handler definitions and
 * appends them to a caller's handler list. configSecurityHandler is the entry point. A
 * request-receiver config yields one receive handler. A response-sender config yields either one
 * send handler or, when its action list repeats Signature or Encrypt, one handler per signature or
 * encryption info plus one per other action, reordered by the action list. Every handler comes
 * from makeNewHandler and is filled with name/value init params from makeNewParamValue under
 * send.* or receive.* keys; shared helpers add the user, timestamp and keystore params so each
 * split handler carries the same common settings.
 */
package jeus.webservices.jaxrpc.security;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jeus.security.base.DecryptionException;
import jeus.security.util.EncryptionUtil;
import jeus.security.util.LoggerUtil;
import jeus.util.message.JeusMessage_Security;
import jeus.webservices.jaxrpc.client.HandlerChainImpl;
import jeus.xml.binding.j2ee.FullyQualifiedClassType;
import jeus.xml.binding.j2ee.HandlerType;
import jeus.xml.binding.j2ee.ParamValueType;
import jeus.xml.binding.j2ee.XsdStringType;
import jeus.xml.binding.jeusDD.DecryptionType;
import jeus.xml.binding.jeusDD.EmbeddedKeyType;
import jeus.xml.binding.jeusDD.EncryptionInfoType;
import jeus.xml.binding.jeusDD.EncryptionInfosType;
import jeus.xml.binding.jeusDD.KeystoreType;
import jeus.xml.binding.jeusDD.SecurityReceiverType;
import jeus.xml.binding.jeusDD.SecuritySenderType;
import jeus.xml.binding.jeusDD.SecurityType;
import jeus.xml.binding.jeusDD.SignatureInfoType;
import jeus.xml.binding.jeusDD.SignatureInfosType;
import jeus.xml.binding.jeusDD.SignatureVerificationType;
import jeus.xml.binding.jeusDD.TimeStampType;
import jeus.xml.binding.jeusDD.UserNameTokenSenderType;

public class ServerSecurityGenerator {

	/**
	 * The list is changed in place: the receive handler is appended before any send handlers, and
	 * nothing is appended for a side that is not set.
	 */
	public static void configSecurityHandler(List handlers, SecurityType security) {

		if (security.isSetRequestReceiver()) {
			configSecurityReceiveHandler(handlers, security.getRequestReceiver());
		}

		if (security.isSetResponseSender()) {
			configSecuritySendHandler(handlers, security.getResponseSender());
		}
	}

	private static void configSecurityReceiveHandler(List handlers, SecurityReceiverType rrType) {
		HandlerType handler = makeNewHandler();
		List paramValues = handler.getInitParam();
		paramValues.add(makeNewParamValue("deployment", "server"));
		paramValues.add(makeNewParamValue("receive.action", rrType.getActionList()));
		paramValues.add(makeNewParamValue("send.action", "NoSecurity"));

		// An explicit observe-action-order value wins; otherwise the default is used, so this
		// param is always present.
		if (rrType.isSetObserveActionOrder()) {
			paramValues.add(makeNewParamValue("receive.observeActionOrderAtReceiving", rrType.getObserveActionOrder().toString()));
		} else {
			paramValues.add(makeNewParamValue("receive.observeActionOrderAtReceiving", Boolean.toString(rrType.getDefaultObserveActionOrder())));
		}

		if (rrType.getPasswordCallbackClass() != null) {
			paramValues.add(makeNewParamValue("receive.passwordCallbackClass", rrType.getPasswordCallbackClass()));
		}

		TimeStampType tst = rrType.getTimeStamp();
		if (tst != null) {
			BigInteger ttl = tst.getTimeToLive();
			// timeToLive and the millisecond-precision flag are added together, and signTimestamp
			// is considered only when a time-to-live is set; aberration and precision below are
			// added independently of it, whereas on the send side aberration also depends on
			// time-to-live.
			if (ttl != null) {
				paramValues.add(makeNewParamValue("receive.timeToLive", ttl.toString()));
				paramValues.add(makeNewParamValue("receive.precisionInMilliseconds", "true"));

				// require-signature is optional
				if (Boolean.TRUE.equals(tst.getRequireSignature())) {
					paramValues.add(makeNewParamValue("receive.signTimestamp", "true"));
				}
			}

			BigInteger abbr = tst.getAberration();
			if (abbr != null) {
				paramValues.add(makeNewParamValue("receive.aberration", abbr.toString()));
			}

			BigInteger pre = tst.getPrecision();
			if (pre != null) {
				paramValues.add(makeNewParamValue("receive.precision", pre.toString()));
			}
		}

		DecryptionType decType = rrType.getDecryption();
		if (decType != null) {
			KeystoreType ksType = decType.getKeystore();
			if (ksType != null) {
				paramValues.add(makeNewParamValue("receive.decKeyType", ksType.getKeyType()));
				try {
					// The stored keystore password is decrypted before it reaches the handler; on
					// DecryptionException the failure is logged and the param is still added with
					// a null value, so the key is present whenever a keystore is configured.
					paramValues.add(makeNewParamValue("receive.decKeystorePassword", EncryptionUtil.decryptPassword(ksType.getKeystorePassword())));
				} catch (DecryptionException e) {
					if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) {
						LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
					}
					paramValues.add(makeNewParamValue("receive.decKeystorePassword", null));
				}

				// The filename is added whatever the outcome of the password decryption.
				paramValues.add(makeNewParamValue("receive.decKeystoreFilename", ksType.getKeystoreFilename()));
			}
		}

		SignatureVerificationType svType = rrType.getSignatureVerification();
		if (svType != null) {
			// The signature-verification keystore follows the same pattern as decryption, under
			// receive.sig* keys.
			KeystoreType ksType = svType.getKeystore();
			if (ksType != null) {
				paramValues.add(makeNewParamValue("receive.sigKeyType", ksType.getKeyType()));
				try {
					paramValues.add(makeNewParamValue("receive.sigKeystorePassword", EncryptionUtil.decryptPassword(ksType.getKeystorePassword())));
				} catch (DecryptionException e) {
					// On decryption failure the failure is logged and the param is added with a
					// null value.
					if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) {
						LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
					}
					paramValues.add(makeNewParamValue("receive.sigKeystorePassword", null));
				}
				paramValues.add(makeNewParamValue("receive.sigKeystoreFilename", ksType.getKeystoreFilename()));
			}
		}

		handlers.add(handler);
	}

	private static void configSecuritySendHandler(List handlers, SecuritySenderType rsType) {
		// Chooses between one combined handler and a chain of per-action handlers: for example,
		// "Signature Encrypt" takes the combined path, while "Signature Encrypt Signature" takes
		// the split path.
		boolean duplicateActionExist = checkDuplicateActionExist(rsType.getActionList());
		if (!duplicateActionExist) {

			HandlerType handler = makeNewHandler();
			List paramValues = handler.getInitParam();
			paramValues.add(makeNewParamValue("deployment", "server"));
			paramValues.add(makeNewParamValue("send.action", rsType.getActionList()));
			paramValues.add(makeNewParamValue("receive.action", "NoSecurity"));
			// Common params (callback class, user, timestamp) go in before the username-token,
			// signature and encryption params.
			configHandlerByCommonInfo(paramValues, rsType);

			UserNameTokenSenderType untsType = rsType.getUserNameToken();
			if (untsType != null) {
				configUTHandlerByUserNameTokenSenderType(paramValues, untsType);
			}

			SignatureInfosType sInfosType = rsType.getSignatureInfos();
			if (sInfosType != null) {
				List sInfoList = sInfosType.getSignatureInfo();

				for (int i = 0 ; i < sInfoList.size() ; i ++) {
					SignatureInfoType sInfoType = (SignatureInfoType) sInfoList.get(i);
					configSigHandlerBySigInfoType(paramValues, sInfoType);
				}
			}

			EncryptionInfosType eInfosType = rsType.getEncryptionInfos();
			if (eInfosType != null) {
				List eInfoList = eInfosType.getEncryptionInfo();

				for (int i = 0 ; i < eInfoList.size() ; i ++) {
					EncryptionInfoType eInfoType = (EncryptionInfoType) eInfoList.get(i);
					configEncHandlerByEncInfoType(paramValues, eInfoType);
				}
			}

			handlers.add(handler);
		} else {
			// Split path: one handler per signature info and one per encryption info, each with a
			// NoSerialization action and its own copy of the common params. They are only
			// collected here; the reorder step decides their final place in handlers.
			ArrayList securityTempSigHandlerList = new ArrayList();
			ArrayList securityTempEncHandlerList = new ArrayList();

			SignatureInfosType sInfosType = rsType.getSignatureInfos();
			if (sInfosType != null) {
				List sInfoList = sInfosType.getSignatureInfo();

				for (int i = 0 ; i < sInfoList.size() ; i ++) {
					SignatureInfoType sInfoType = (SignatureInfoType) sInfoList.get(i);

					HandlerType additionalSigHandler = makeNewHandler();
					List paramValues = additionalSigHandler.getInitParam();
					paramValues.add(makeNewParamValue("deployment", "server"));
					paramValues.add(makeNewParamValue("send.action", "Signature NoSerialization"));
					paramValues.add(makeNewParamValue("receive.action", "NoSecurity"));
					configHandlerByCommonInfo(paramValues, rsType);
					configSigHandlerBySigInfoType(paramValues, sInfoType);
					securityTempSigHandlerList.add(additionalSigHandler);
				}
			}

			EncryptionInfosType eInfosType = rsType.getEncryptionInfos();
			if (eInfosType != null) {
				List eInfoList = eInfosType.getEncryptionInfo();

				for (int i = 0 ; i < eInfoList.size() ; i ++) {
					EncryptionInfoType eInfoType = (EncryptionInfoType) eInfoList.get(i);

					HandlerType additionalEncHandler = makeNewHandler();
					List paramValues = additionalEncHandler.getInitParam();
					paramValues.add(makeNewParamValue("deployment", "server"));
					paramValues.add(makeNewParamValue("send.action", "Encrypt NoSerialization"));
					paramValues.add(makeNewParamValue("receive.action", "NoSecurity"));
					configHandlerByCommonInfo(paramValues, rsType);
					configEncHandlerByEncInfoType(paramValues, eInfoType);
					securityTempEncHandlerList.add(additionalEncHandler);
				}
			}

			// Infos are used in list order as their tokens appear, so the first Signature token
			// gets the handler built from the first signature info.
			reorderHandlerByDefaultAction(rsType, rsType.getActionList(), handlers, securityTempSigHandlerList, securityTempEncHandlerList);
		}
	}

	/**
	 * Splits on single spaces and compares case-insensitively, returning true as soon as a second
	 * Signature or a second Encrypt is seen; for example, "Timestamp Signature Encrypt Signature"
	 * returns true at the fourth token. Other repeated actions, such as two Timestamp tokens, do
	 * not count.
	 */
	private static boolean checkDuplicateActionExist(String actionList) {
		String action[] = actionList.split(" ");
		boolean sigActionExist = false;
		boolean encActionExist = false;

		for (int i = 0 ; i < action.length ; i ++) {
			if (action[i].equalsIgnoreCase("Signature")) {
				if (sigActionExist) {
					return true;
				} else {
					sigActionExist = true;
				}
			}
			if (action[i].equalsIgnoreCase("Encrypt")) {
				if (encActionExist) {
					return true;
				} else {
					encActionExist = true;
				}
			}
		}
		return false;
	}

	private static void configHandlerByCommonInfo(List tempParamValues, SecuritySenderType rsType) {

		if (rsType.getPasswordCallbackClass() != null) {
			tempParamValues.add(makeNewParamValue("send.passwordCallbackClass", rsType.getPasswordCallbackClass()));
		}
		// send.user is always added, even when getUser returns null, so its value may be null.
		tempParamValues.add(makeNewParamValue("send.user", rsType.getUser()));

		TimeStampType tst = rsType.getTimeStamp();
		if (tst != null) {
			BigInteger ttl = tst.getTimeToLive();
			// Every send-side timestamp param, aberration included, depends on a time-to-live
			// being set; precision is never carried to the send side.
			if (ttl != null) {
				tempParamValues.add(makeNewParamValue("send.timeToLive", ttl.toString()));
				tempParamValues.add(makeNewParamValue("send.precisionInMilliseconds", "true"));

				Boolean isRequireSignature = tst.getRequireSignature();
				// The null check guards the auto-unboxing in the following if.
				if (isRequireSignature != null) {
					if (isRequireSignature) {
						tempParamValues.add(makeNewParamValue("send.signTimestamp", "true"));
					}
				}

				BigInteger abbr = tst.getAberration();
				if (abbr != null) {
					tempParamValues.add(makeNewParamValue("send.aberration", abbr.toString()));
				}
			}
		}
	}

	private static void configUTHandlerByUserNameTokenSenderType(List tempParamValues, UserNameTokenSenderType untsType) {
		// The guard matters because configNonDuplicateHandlerByAction passes
		// rsType.getUserNameToken() without checking it for null.
		if (untsType != null) {
			// The enum's value() string is stored, not its constant name.
			String passwordType = untsType.getPasswordType() != null ? untsType.getPasswordType().value() : null;
			if (passwordType != null) {
				tempParamValues.add(makeNewParamValue("send.passwordType", passwordType));
			}

			String userTokenElements = untsType.getUserTokenElements();
			if (userTokenElements != null) {
				tempParamValues.add(makeNewParamValue("send.addUTElements", userTokenElements));
			}

		}
	}

	private static void configSigHandlerBySigInfoType(List tempParamValues, SignatureInfoType sInfoType) {
		if (sInfoType.getSignatureParts() != null) {
			tempParamValues.add(makeNewParamValue("send.signatureParts", sInfoType.getSignatureParts()));
		}

		if (sInfoType.getKeyIdentifier() != null) {
			tempParamValues.add(makeNewParamValue("send.signatureKeyIdentifier", sInfoType.getKeyIdentifier().value()));
		}

		KeystoreType ksType = sInfoType.getKeystore();
		if (ksType != null) {
			String sigKeyType = ksType.getKeyType();

			String sigKeystorePassword;
			try {
				// If decryption fails, the stored password is passed through unchanged, whereas
				// the encryption and receive paths fall back to null.
				sigKeystorePassword = EncryptionUtil.decryptPassword(ksType.getKeystorePassword());
			} catch (DecryptionException e) {
				if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) {
					LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
				}
				sigKeystorePassword = ksType.getKeystorePassword();
			}

			String sigKeystoreFilename = ksType.getKeystoreFilename();

			tempParamValues.add(makeNewParamValue("send.sigKeyType", sigKeyType));
			tempParamValues.add(makeNewParamValue("send.sigKeystorePassword", sigKeystorePassword));
			tempParamValues.add(makeNewParamValue("send.sigKeystoreFilename", sigKeystoreFilename));
		}
	}

	private static void configEncHandlerByEncInfoType(List tempParamValues, EncryptionInfoType eInfoType) {
		if (eInfoType.getEncryptionParts() != null) {
			tempParamValues.add(makeNewParamValue("send.encryptionParts", eInfoType.getEncryptionParts()));
		}

		if (eInfoType.getEncryptionAlgorithm() != null) {
			tempParamValues.add(makeNewParamValue("send.encryptionSymAlgorithm", eInfoType.getEncryptionAlgorithm().value()));
		}
		if (eInfoType.getEncryptionUser() != null) {
			tempParamValues.add(makeNewParamValue("send.encryptionUser", eInfoType.getEncryptionUser()));
		}
		if (eInfoType.getKeyIdentifier() != null) {
			tempParamValues.add(makeNewParamValue("send.encryptionKeyIdentifier", eInfoType.getKeyIdentifier().value()));
		}

		KeystoreType ksType = eInfoType.getKeystore();
		if (ksType != null) {
			String encKeyType = ksType.getKeyType();

			// Starts as null, so a failed decryption still adds the send.encKeystorePassword
			// param, with a null value.
			String encKeystorePassword = null;
			try {
				encKeystorePassword = EncryptionUtil.decryptPassword(ksType.getKeystorePassword());
			} catch (DecryptionException e) {
				if (LoggerUtil.logger.isLoggable(JeusMessage_Security._73_LEVEL)) {
					LoggerUtil.logger.log(JeusMessage_Security._73_LEVEL, JeusMessage_Security._73, e);
				}
			}

			String encKeystoreFilename = ksType.getKeystoreFilename();

			tempParamValues.add(makeNewParamValue("send.encKeyType", encKeyType));
			tempParamValues.add(makeNewParamValue("send.encKeystorePassword", encKeystorePassword));
			tempParamValues.add(makeNewParamValue("send.encKeystoreFilename", encKeystoreFilename));
		}

		// Embedded-key params are added independently of the keystore block above, and each only
		// when its value is non-null.
		EmbeddedKeyType embeddedKeyType = eInfoType.getEmbeddedKey();
		if (embeddedKeyType != null) {
			if (embeddedKeyType.getEmbeddedKeyCallbackClass() != null) {
				tempParamValues.add(makeNewParamValue("send.EmbeddedKeyCallbackClass", embeddedKeyType.getEmbeddedKeyCallbackClass()));
			}
			if (embeddedKeyType.getKeyName() != null) {
				tempParamValues.add(makeNewParamValue("send.EmbeddedKeyName", embeddedKeyType.getKeyName()));
			}
		}
	}

	/**
	 * Walks the action list and builds tempHandlers in action order. Signature and Encrypt tokens
	 * take the next prebuilt handler from their list, and any other token gets a fresh handler.
	 * The last handler then loses its NoSerialization marker, and all of them are appended to
	 * handlers in reverse order.
	 */
	private static void reorderHandlerByDefaultAction(SecuritySenderType rsType, String actionListString, List handlers, List securityTempSigHandlerList, List securityTempEncHandlerList) {
		List tempHandlers = new ArrayList();

		String action[] = actionListString.split(" ");

		int sigCount = 0;
		int encCount = 0;

		for(int i = 0 ; i < action.length ; i ++) {
			// Empty tokens produced by consecutive spaces are skipped.
			if (!action[i].equals("")) {
				if (action[i].equalsIgnoreCase("Signature")) {
					// Signature tokens beyond the number of signature infos add nothing: two
					// Signature tokens with one signature info yield one signature handler. The
					// same holds for Encrypt below.
					if (sigCount <= (securityTempSigHandlerList.size() -1)) {
						tempHandlers.add(securityTempSigHandlerList.get(sigCount));
						sigCount++;
					}
				} else if (action[i].equalsIgnoreCase("Encrypt")) {
					if (encCount <= (securityTempEncHandlerList.size() -1)) {
						tempHandlers.add(securityTempEncHandlerList.get(encCount));
						encCount++;
					}
				} else {
					// A handler is built for each token of any other action, even if that action
					// repeats.
					HandlerType handlerToAdd = configNonDuplicateHandlerByAction(rsType, action[i]);
					tempHandlers.add(handlerToAdd);
				}
			}
		}

		// the last handler in action order serializes the message, so its NoSerialization flag is dropped
		HandlerType lastHandler = (HandlerType) tempHandlers.get(tempHandlers.size() -1);
		// At least one handler must have been collected above; otherwise get(size - 1) throws
		// IndexOutOfBoundsException.
		String oldAction = "";
		Iterator iter = lastHandler.getInitParam().iterator();
		while (iter.hasNext()) {
			ParamValueType next = (ParamValueType) iter.next();
			if (next.getParamName().getValue().
					equals(new String("send.action"))) {
				oldAction = next.getParamValue().getValue();
				// For example, "Encrypt NoSerialization" becomes "Encrypt " and then, after trim,
				// "Encrypt".
				String newAction = oldAction.replaceAll("NoSerialization", "").trim();
				XsdStringType xsdString = new XsdStringType();
				xsdString.setValue(newAction);
				next.setParamValue(xsdString);
			}
		}

		// Appended in reverse action order. For example, "UsernameToken Signature Encrypt Encrypt"
		// with one signature and two encryption infos gives temp [UT, Sig1, Enc1, Enc2] and
		// appends Enc2 (without NoSerialization), then Enc1, Sig1 and UT.
		for (int i = tempHandlers.size() -1 ; i >= 0 ; i --) {
			HandlerType handler = (HandlerType) tempHandlers.get(i);
			handlers.add(handler);
		}
	}

	/**
	 * The handler gets the action plus NoSerialization and the common params, but no deployment or
	 * receive.action param. Only a UsernameToken action, matched case-insensitively, also gets the
	 * username-token params.
	 */
	private static HandlerType configNonDuplicateHandlerByAction(SecuritySenderType rsType, String action) {
		HandlerType handler = makeNewHandler();
		List paramValues = handler.getInitParam();
		paramValues.add(makeNewParamValue("send.action", action + " " + "NoSerialization"));
		configHandlerByCommonInfo(paramValues, rsType);
		if (action.equalsIgnoreCase("UsernameToken")) {
			UserNameTokenSenderType untsType = rsType.getUserNameToken();
			configUTHandlerByUserNameTokenSenderType(paramValues, untsType);
		}
		return handler;
	}

	/**
	 * The value may be null; this happens for failed password decryptions and for an absent user.
	 */
	private static ParamValueType makeNewParamValue(String name, String value) {
		ParamValueType paramValue = new ParamValueType();
		jeus.xml.binding.j2ee.String nameString = new jeus.xml.binding.j2ee.String();

		nameString.setValue(name);
		paramValue.setParamName(nameString);
		XsdStringType valueString = new XsdStringType();
		valueString.setValue(value);
		paramValue.setParamValue(valueString);

		return paramValue;
	}

	/**
	 * Every handler runs WSS4JHandler and is named WSS4JHandler followed by the handler's
	 * hashCode. The same name is also stored as the first init param under
	 * HandlerChainImpl.HANDLER_NAME, ahead of any params the callers add.
	 */
	private static HandlerType makeNewHandler() {
		FullyQualifiedClassType classType = new FullyQualifiedClassType();
		classType.setValue("jeus.webservices.jaxrpc.security.WSS4JHandler");
		HandlerType handler = new HandlerType();
		handler.setHandlerClass(classType);

		jeus.xml.binding.j2ee.String handlerNameString = new jeus.xml.binding.j2ee.String();
		handlerNameString.setValue("WSS4JHandler" + handler.hashCode());
		handler.setHandlerName(handlerNameString);

		handler.getInitParam().add(makeNewParamValue(HandlerChainImpl.HANDLER_NAME, "WSS4JHandler" + handler.hashCode()));

		return handler;
	}
}

package jeus.xml.binding.webservicesHelper;

import jeus.xml.binding.jeusDD.HttpPublishType;
import jeus.xml.binding.jeusDD.ObjectFactory;

/**
 * Builds parts of the JEUS web services DD (jeus-webservices-dd.xml).
 */
public class JeusWebservicesDDBindingHelper {

	/**
	 * An http-publish whose server-url is serverUrl, e.g. "http://localhost:8088"; its
	 * secure-server-url and wsdl-url stay unset.
	 */
	public static HttpPublishType createHttpPublish(String serverUrl) {
		HttpPublishType httpPublish = new ObjectFactory().createHttpPublishType();
		httpPublish.setServerUrl(serverUrl);
		return httpPublish;
	}
}

package jeus.xml.binding.webservicesHelper;

import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.ServiceClientType;

/**
 * Lookups in the JEUS web services client DD (the service-client elements of a JEUS module DD).
 */
public class JeusWebservicesClientDDHelper {

	/**
	 * The first port-info of serviceClient whose service-endpoint-interface equals sei; null when
	 * there is none, or when serviceClient or sei is null.
	 */
	public static PortInfoType getPortInfo(ServiceClientType serviceClient, String sei) {
		if (serviceClient == null || sei == null) {
			return null;
		}
		for (PortInfoType portInfo : serviceClient.getPortInfo()) {
			if (sei.equals(portInfo.getServiceEndpointInterface())) {
				return portInfo;
			}
		}
		return null;
	}
}

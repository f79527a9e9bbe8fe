package jeus.xml.binding.webservicesHelper;

import java.util.Map;

import jeus.webservices.descriptor.jeusdd.client.PortInfo;
import jeus.webservices.descriptor.jeusdd.client.ServiceClient;
import jeus.xml.binding.jeusDD.NameValueType;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.ServiceClientType;

/**
 * This class converts the XML DD object model of a JEUS service-client into the internal
 * descriptor object model.
 * 
 * @see ServiceClient
 * @see ServiceRefInternalizer
 */
public class ServiceClientInternalizer
{

	/**
	 * Creates <code>ServiceClient</code> from XML DD object model.
	 * 
	 * @param ref XML DD object model, may be null
	 * @return internal descriptor object model, null for a null ref
	 */
	public static ServiceClient internalizeExtServiceClient(ServiceClientType ref)
	{
		if (ref == null)
		{
			return null;
		}
		ServiceClient internal = new ServiceClient();
		internal.setServiceImplClass(ref.getServiceImplClass());
		internal.setServiceQName(ref.getServiceQname());
		internal.setWsdlOverride(ref.getWsdlOverride());

		for (PortInfoType portInfoType : ref.getPortInfo())
		{
			PortInfo portInfo = new PortInfo();
			portInfo.setServiceEndpointInterface(portInfoType.getServiceEndpointInterface());
			portInfo.setWsdlPort(portInfoType.getWsdlPort());
			Map<String, String> stubProperties = portInfo.getStubProperties();
			for (NameValueType nameValue : portInfoType.getStubProperty())
			{
				stubProperties.put(nameValue.getName(), nameValue.getValue());
			}
			portInfo.setSecurity(portInfoType.getSecurity());
			internal.getPortInfoList().add(portInfo);
		}
		return internal;
	}
}

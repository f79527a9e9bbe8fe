/*
 * Converts a JAXB-bound service-ref element from a standard deployment descriptor into the
 * internal ServiceRef descriptor. Each of the three public static methods runs the same steps on
 * the ServiceRefType it is given. It copies the first description and requires service-ref-name.
 * It then translates every handler with its init params, port names, SOAP headers and SOAP roles.
 * Last it copies the mapping file, WSDL file, port-component refs, service QName and service
 * interface. The methods keep no state, so they can be called in any order; ServiceRefPair's
 * constructor uses the web-app variant.
 */
package jeus.xml.binding.webservicesHelper;

import java.util.ArrayList;
import java.util.List;

import jeus.webservices.descriptor.j2ee.client.Handler;
import jeus.webservices.descriptor.j2ee.client.InitParam;
import jeus.webservices.descriptor.j2ee.client.PortComponentRef;
import jeus.webservices.descriptor.j2ee.client.ServiceRef;
import jeus.xml.binding.j2ee.DescriptionType;
import jeus.xml.binding.j2ee.HandlerType;
import jeus.xml.binding.j2ee.ParamValueType;
import jeus.xml.binding.j2ee.PortComponentRefType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.j2ee.XsdQNameType;

/**
 * This class converts XML DD object model into internal descriptor object model.
 * 
 * @see ServiceRef
 */
public class ServiceRefInternalizer
{

	/**
	 * Creates <code>ServiceRef</code> from XML DD object model.
	 * 
	 * @param ref XML DD object model
	 * @return internal descriptor object model
	 * @throws IllegalArgumentException <pre>
	 * if <service-ref-name> is not set
	 * </pre>
	 */
	public static ServiceRef internalizeAppStdServiceRef(ServiceRefType ref)
	{
		// The result is filled field by field. A field whose source element is absent keeps
		// whatever a new ServiceRef starts with, except the WSDL file, which is always set.
		ServiceRef internal = new ServiceRef();
		List descList = ref.getDescription();
		// Only the first description is kept, so a ref with two descriptions yields just the first
		// one's text. An empty or null list leaves the description unset.
		if (descList != null && descList.size() > 0)
		{
			internal.setDescription(((DescriptionType) descList.get(0)).getValue());
		}
		// service-ref-name is the only element whose absence is turned into an
		// IllegalArgumentException. The description may already have been copied by then, but the
		// partly built ServiceRef is never returned.
		if (ref.getServiceRefName() != null)
		{
			internal.setServiceRefName(ref.getServiceRefName().getValue());
		}
		else
		{
			throw new IllegalArgumentException("<service-ref-name> missing");
		}

		// handler
		List handlerFrom = ref.getHandler();
		// The list is sized to the source count, and one Handler is created per HandlerType in
		// source order. With no handlers, an empty list is still set on the result.
		ArrayList handlerTo = new ArrayList(handlerFrom.size());
		for (int i = 0; i < handlerFrom.size(); i++)
		{
			Handler handler = new Handler();
			HandlerType handlerType = (HandlerType) handlerFrom.get(i);
			List descriptions = handlerType.getDescription();
			if (descriptions != null && descriptions.size() > 0)
			{
				handler.setDescription(((DescriptionType) descriptions.get(0)).getValue());
			}
			// Handler class and handler name are dereferenced without a null check. A handler
			// lacking either element therefore ends the conversion with a NullPointerException
			// rather than an IllegalArgumentException.
			handler.setHandlerClass(handlerType.getHandlerClass().getValue());
			handler.setHandlerName(handlerType.getHandlerName().getValue());

			List listFrom = handlerType.getInitParam();
			List listTo = handler.getInitParams();
			for (int j = 0; j < listFrom.size(); j++)
			{
				// Each ParamValueType becomes one InitParam. Both its name and its value element
				// are dereferenced, so both must be present.
				ParamValueType paramValue = (ParamValueType) listFrom.get(j);
				InitParam initParam = new InitParam();

				initParam.setParamName(paramValue.getParamName().getValue());
				initParam.setParamValue(paramValue.getParamValue().getValue());

				listTo.add(initParam);
			}

			listFrom = handlerType.getPortName();
			listTo = handler.getPortNames();
			for (int j = 0; j < listFrom.size(); j++)
			{
				jeus.xml.binding.j2ee.String portName = (jeus.xml.binding.j2ee.String) listFrom.get(j);
				// add(j, value) inserts at position j. In a list that starts empty, j equals the
				// current size on every pass, so port names [a, b] land as a at 0 and then b at 1,
				// keeping source order.
				listTo.add(j, portName.getValue());
			}

			listFrom = handlerType.getSoapHeader();
			listTo = handler.getSoapHeaders();
			for (int j = 0; j < listFrom.size(); j++)
			{
				XsdQNameType xsdQName = (XsdQNameType) listFrom.get(j);
				// Each SOAP header is copied as the value of its XsdQNameType, using the same
				// index-by-index insertion as the port names.
				listTo.add(j, xsdQName.getValue());
			}

			listFrom = handlerType.getSoapRole();
			listTo = handler.getSoapRoles();
			for (int j = 0; j < listFrom.size(); j++)
			{
				jeus.xml.binding.j2ee.String soapRole = (jeus.xml.binding.j2ee.String) listFrom.get(j);
				listTo.add(j, soapRole.getValue());
			}

			handlerTo.add(handler);
		}
		// setHandlers is called even when no handlers were declared, so the result holds an empty
		// list rather than an untouched field.
		internal.setHandlers(handlerTo);

		if (ref.getJaxrpcMappingFile() != null)
		{
			internal.setJaxrpcMappingFile(ref.getJaxrpcMappingFile().getValue());
		}
		// Unlike the other optional elements, a missing wsdl-file explicitly sets the WSDL file to
		// null.
		if (ref.getWsdlFile() != null)
		{
			internal.setWsdlFile(ref.getWsdlFile().getValue());
		}
		else
		{
			internal.setWsdlFile(null);
		}

		List pcList = ref.getPortComponentRef();
		// With no port-component-ref entries, setPortComponentRefs is never called. Otherwise the
		// list is handed over first and then filled, each entry at its source index, e.g. three
		// refs land at 0, 1 and 2.
		if (pcList != null && pcList.size() > 0)
		{
			ArrayList pcAList = new ArrayList(pcList.size());
			internal.setPortComponentRefs(pcAList);
			for (int i = 0; i < pcList.size(); i++)
			{
				PortComponentRefType pcRef = (PortComponentRefType) pcList.get(i);
				PortComponentRef internalPcRef = new PortComponentRef();
				// The link and the endpoint interface are each optional per entry. An entry with
				// neither still adds an empty PortComponentRef, so the counts of source and target
				// entries stay equal.
				if (pcRef.getPortComponentLink() != null)
				{
					internalPcRef.setPortComponentLink(pcRef.getPortComponentLink().getValue());
				}
				if (pcRef.getServiceEndpointInterface() != null)
				{
					internalPcRef.setServiceEndpointInterface(pcRef.getServiceEndpointInterface().getValue());
				}
				pcAList.add(i, internalPcRef);
			}
		}

		// The service QName and service interface are copied only when present, and are otherwise
		// left as a new ServiceRef has them.
		if (ref.getServiceQname() != null)
		{
			internal.setServiceQName(ref.getServiceQname().getValue());
		}
		if (ref.getServiceInterface() != null)
		{
			internal.setServiceInterface(ref.getServiceInterface().getValue());
		}
		return internal;
	}

	/**
	 * Creates <code>ServiceRef</code> from XML DD object model.
	 * 
	 * @param ref XML DD object model
	 * @return internal descriptor object model
	 * @throws IllegalArgumentException <pre>
	 * if <service-ref-name> is not set
	 * </pre>
	 */
	public static ServiceRef internalizeEjbStdServiceRef(ServiceRefType ref)
	{
		// Runs the same steps, checks and exceptions as internalizeAppStdServiceRef. A change made
		// to one conversion is not picked up by the other two.
		ServiceRef internal = new ServiceRef();
		List descList = ref.getDescription();
		if (descList != null && descList.size() > 0)
		{
			internal.setDescription(((DescriptionType) descList.get(0)).getValue());
		}
		if (ref.getServiceRefName() != null)
		{
			internal.setServiceRefName(ref.getServiceRefName().getValue());
		}
		else
		{
			throw new IllegalArgumentException("<service-ref-name> missing");
		}

		// handler
		List handlerFrom = ref.getHandler();
		ArrayList handlerTo = new ArrayList(handlerFrom.size());
		for (int i = 0; i < handlerFrom.size(); i++)
		{
			Handler handler = new Handler();
			HandlerType handlerType = (HandlerType) handlerFrom.get(i);
			List descriptions = handlerType.getDescription();
			if (descriptions != null && descriptions.size() > 0)
			{
				handler.setDescription(((DescriptionType) descriptions.get(0)).getValue());
			}
			handler.setHandlerClass(handlerType.getHandlerClass().getValue());
			handler.setHandlerName(handlerType.getHandlerName().getValue());

			List listFrom = handlerType.getInitParam();
			List listTo = handler.getInitParams();
			for (int j = 0; j < listFrom.size(); j++)
			{
				ParamValueType paramValue = (ParamValueType) listFrom.get(j);
				InitParam initParam = new InitParam();

				initParam.setParamName(paramValue.getParamName().getValue());
				initParam.setParamValue(paramValue.getParamValue().getValue());

				listTo.add(initParam);
			}

			listFrom = handlerType.getPortName();
			listTo = handler.getPortNames();
			for (int j = 0; j < listFrom.size(); j++)
			{
				jeus.xml.binding.j2ee.String portName = (jeus.xml.binding.j2ee.String) listFrom.get(j);
				listTo.add(j, portName.getValue());
			}

			listFrom = handlerType.getSoapHeader();
			listTo = handler.getSoapHeaders();
			for (int j = 0; j < listFrom.size(); j++)
			{
				XsdQNameType xsdQName = (XsdQNameType) listFrom.get(j);
				listTo.add(j, xsdQName.getValue());
			}

			listFrom = handlerType.getSoapRole();
			listTo = handler.getSoapRoles();
			for (int j = 0; j < listFrom.size(); j++)
			{
				jeus.xml.binding.j2ee.String soapRole = (jeus.xml.binding.j2ee.String) listFrom.get(j);
				listTo.add(j, soapRole.getValue());
			}

			handlerTo.add(handler);
		}
		internal.setHandlers(handlerTo);

		if (ref.getJaxrpcMappingFile() != null)
		{
			internal.setJaxrpcMappingFile(ref.getJaxrpcMappingFile().getValue());
		}
		if (ref.getWsdlFile() != null)
		{
			internal.setWsdlFile(ref.getWsdlFile().getValue());
		}
		else
		{
			internal.setWsdlFile(null);
		}

		List pcList = ref.getPortComponentRef();
		if (pcList != null && pcList.size() > 0)
		{
			ArrayList pcAList = new ArrayList(pcList.size());
			internal.setPortComponentRefs(pcAList);
			for (int i = 0; i < pcList.size(); i++)
			{
				PortComponentRefType pcRef = (PortComponentRefType) pcList.get(i);
				PortComponentRef internalPcRef = new PortComponentRef();
				if (pcRef.getPortComponentLink() != null)
				{
					internalPcRef.setPortComponentLink(pcRef.getPortComponentLink().getValue());
				}
				if (pcRef.getServiceEndpointInterface() != null)
				{
					internalPcRef.setServiceEndpointInterface(pcRef.getServiceEndpointInterface().getValue());
				}
				pcAList.add(i, internalPcRef);
			}
		}

		if (ref.getServiceQname() != null)
		{
			internal.setServiceQName(ref.getServiceQname().getValue());
		}
		if (ref.getServiceInterface() != null)
		{
			internal.setServiceInterface(ref.getServiceInterface().getValue());
		}
		return internal;
	}

	/**
	 * Creates <code>ServiceRef</code> from XML DD object model.
	 * 
	 * @param ref XML DD object model
	 * @return internal descriptor object model
	 * @throws IllegalArgumentException <pre>
	 * if <service-ref-name> is not set
	 * </pre>
	 */
	public static ServiceRef internalizeWebAppStdServiceRef(ServiceRefType ref)
	{
		// This variant is the one ServiceRefPair's constructor calls for each standard ref. A
		// missing service-ref-name here therefore aborts building the whole pair list.
		ServiceRef internal = new ServiceRef();
		List descList = ref.getDescription();
		if (descList != null && descList.size() > 0)
		{
			internal.setDescription(((DescriptionType) descList.get(0)).getValue());
		}
		if (ref.getServiceRefName() != null)
		{
			internal.setServiceRefName(ref.getServiceRefName().getValue());
		}
		else
		{
			throw new IllegalArgumentException("<service-ref-name> missing");
		}

		// handler
		List handlerFrom = ref.getHandler();
		ArrayList handlerTo = new ArrayList(handlerFrom.size());
		for (int i = 0; i < handlerFrom.size(); i++)
		{
			Handler handler = new Handler();
			HandlerType handlerType = (HandlerType) handlerFrom.get(i);
			List descriptions = handlerType.getDescription();
			if (descriptions != null && descriptions.size() > 0)
			{
				handler.setDescription(((DescriptionType) descriptions.get(0)).getValue());
			}
			handler.setHandlerClass(handlerType.getHandlerClass().getValue());
			handler.setHandlerName(handlerType.getHandlerName().getValue());

			List listFrom = handlerType.getInitParam();
			List listTo = handler.getInitParams();
			for (int j = 0; j < listFrom.size(); j++)
			{
				ParamValueType paramValue = (ParamValueType) listFrom.get(j);
				InitParam initParam = new InitParam();

				initParam.setParamName(paramValue.getParamName().getValue());
				initParam.setParamValue(paramValue.getParamValue().getValue());

				listTo.add(initParam);
			}

			listFrom = handlerType.getPortName();
			listTo = handler.getPortNames();
			for (int j = 0; j < listFrom.size(); j++)
			{
				jeus.xml.binding.j2ee.String portName = (jeus.xml.binding.j2ee.String) listFrom.get(j);
				listTo.add(j, portName.getValue());
			}

			listFrom = handlerType.getSoapHeader();
			listTo = handler.getSoapHeaders();
			for (int j = 0; j < listFrom.size(); j++)
			{
				XsdQNameType xsdQName = (XsdQNameType) listFrom.get(j);
				listTo.add(j, xsdQName.getValue());
			}

			listFrom = handlerType.getSoapRole();
			listTo = handler.getSoapRoles();
			for (int j = 0; j < listFrom.size(); j++)
			{
				jeus.xml.binding.j2ee.String soapRole = (jeus.xml.binding.j2ee.String) listFrom.get(j);
				listTo.add(j, soapRole.getValue());
			}

			handlerTo.add(handler);
		}
		internal.setHandlers(handlerTo);

		if (ref.getJaxrpcMappingFile() != null)
		{
			internal.setJaxrpcMappingFile(ref.getJaxrpcMappingFile().getValue());
		}
		if (ref.getWsdlFile() != null)
		{
			internal.setWsdlFile(ref.getWsdlFile().getValue());
		}
		else
		{
			internal.setWsdlFile(null);
		}

		List pcList = ref.getPortComponentRef();
		if (pcList != null && pcList.size() > 0)
		{
			ArrayList pcAList = new ArrayList(pcList.size());
			internal.setPortComponentRefs(pcAList);
			for (int i = 0; i < pcList.size(); i++)
			{
				PortComponentRefType pcRef = (PortComponentRefType) pcList.get(i);
				PortComponentRef internalPcRef = new PortComponentRef();
				if (pcRef.getPortComponentLink() != null)
				{
					internalPcRef.setPortComponentLink(pcRef.getPortComponentLink().getValue());
				}
				if (pcRef.getServiceEndpointInterface() != null)
				{
					internalPcRef.setServiceEndpointInterface(pcRef.getServiceEndpointInterface().getValue());
				}
				pcAList.add(i, internalPcRef);
			}
		}

		if (ref.getServiceQname() != null)
		{
			internal.setServiceQName(ref.getServiceQname().getValue());
		}
		if (ref.getServiceInterface() != null)
		{
			internal.setServiceInterface(ref.getServiceInterface().getValue());
		}
		return internal;
	}
}

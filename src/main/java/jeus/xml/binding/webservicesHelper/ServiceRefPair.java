package jeus.xml.binding.webservicesHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import jeus.deploy.archivist.AbstractArchive;
import jeus.webservices.deploy.service.ServiceClientDDInitializer;
import jeus.webservices.descriptor.j2ee.client.ServiceRef;
import jeus.webservices.descriptor.jeusdd.client.ServiceClient;
import jeus.webservices.naming.ServiceReference;
import jeus.xml.binding.BindingHelper;
import jeus.xml.binding.j2ee.ApplicationClientType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.JeusWebservicesClientDdType;
import jeus.xml.binding.jeusDD.ServiceClientType;

/**
 * ServiceRefPair is a combined object model for web service client information obtained from both JavaEE-standard DD and
 * JEUS extended DD.
 * 
 * @see PortComponentRefPair
 */
public class ServiceRefPair
{
	private ServiceRefType stdRef;

	protected ServiceClientType extRef;

	protected ServiceRef internalStdRef;

	/**
	 * Stays an empty list when no extension is paired; it is replaced only when an extension
	 * exists.
	 */
	protected List portCompRefPairs = new ArrayList();

	public ServiceRefPair()
	{
		super();
	}

	public ServiceRefPair(ServiceRefType std, ServiceClientType ext)
	{
		stdRef = std;
		extRef = ext;
		// Converts the standard ref eagerly, so a ref without <service-ref-name> fails here with
		// IllegalArgumentException.
		internalStdRef = ServiceRefInternalizer.internalizeWebAppStdServiceRef(std);
		if (extRef != null)
		{
			// Port component pairs need both descriptors, so without an extension the empty
			// default list is kept.
			setPortComponentRefPairs(PortComponentRefPair.makePairList(std, ext));
		}
	}

	public ServiceClientType getExtRef()
	{
		return extRef;
	}

	public ServiceRefType getStdRef()
	{
		return stdRef;
	}

	public boolean hasExtension()
	{
		return extRef != null;
	}

	public String getWsdlFile()
	{
		return internalStdRef.getWsdlFile();
	}

	public String getWsdlOverride()
	{
		if (extRef == null)
		{
			return null;
		}
		return extRef.getWsdlOverride();
	}

	public QName getServiceQName()
	{
		return internalStdRef.getServiceQName();
	}

	public String getServiceRefName()
	{
		return internalStdRef.getServiceRefName();
	}

	public String getServiceInterface()
	{
		return internalStdRef.getServiceInterface();
	}

	public String getServiceImplClass()
	{
		if (extRef == null)
		{
			return null;
		}
		return extRef.getServiceImplClass();
	}

	public String getJaxrpcMappingFile()
	{
		return internalStdRef.getJaxrpcMappingFile();
	}

	public List getHandlers()
	{
		return internalStdRef.getHandlers();
	}

	public void setServiceImplClass(String cls)
	{
		// Requires an extension: with no paired ServiceClientType this throws
		// NullPointerException.
		extRef.setServiceImplClass(cls);
	}

	public List getPortInfoList()
	{
		if (extRef == null)
		{
			return null;
		}
		return extRef.getPortInfo();
	}

	public List getPortComponentRefPairs()
	{
		return portCompRefPairs;
	}

	protected void setPortComponentRefPairs(List list)
	{
		portCompRefPairs = list;
	}

	public ServiceReference getServiceReference() throws JAXBException
	{
		ServiceClient serviceClient = ServiceClientInternalizer.internalizeExtServiceClient(extRef);
		return new ServiceReference(internalStdRef, serviceClient);
	}

	/**
	 * Makes a list of <code>ServiceRefPair</code> from JavaEE-standard DD and JEUS extended DD for servlet Rule:
	 * 
	 * <pre>
	 * 1. If there is no service-ref defined, this method returns null
	 * 2. If there are some service-ref defined, a list of <code>ServiceRefPair</code> is created
	 * </pre>
	 * 
	 * @param archive
	 * @param stdDD JavaEE-standard DD
	 * @param extDD JEUS extended DD
	 * @return a list of <code>ServiceRefPair</code>
	 */
	public static List makePairList(AbstractArchive archive, WebAppType stdDD, ContextType extDD) throws JAXBException, IOException
	{
		List stdRefs = BindingHelper.getSubList(stdDD.getDescriptionAndDisplayNameAndIcon(), ServiceRefType.class);
		// A module with no service-ref yields null, not an empty list; callers must check for it.
		if (stdRefs.isEmpty())
		{
			return null;
		}

		// The service-clients the extended descriptor leaves out are generated from the web module
		// so every standard ref can still be paired.
		JeusWebservicesClientDdType extWsClient = ServiceClientDDInitializer.makeJeusWebservicesclientDdFromWebModule(archive, stdDD, extDD);

		return makePairList(stdRefs, extWsClient.getServiceClient());
	}

	/**
	 * Makes a list of <code>ServiceRefPair</code> from JavaEE-standard DD and JEUS extended DD for application client
	 * 
	 * @param stdDD XML DD object for application-client.xml
	 * @param extDD XML DD object for jeus-webservices-client-dd.xml or service-client.sst
	 * @return a list of <code>ServiceRefPair</code>
	 */
	public static List makePairList(ApplicationClientType stdDD, JeusWebservicesClientDdType extDD)
	{
		// A null application-client DD gives an empty list, not null; extDD itself must be
		// non-null.
		List stdRefs = stdDD != null ? stdDD.getServiceRef() : new ArrayList();
		List extSvcs = extDD.getServiceClient();

		return makePairList(stdRefs, extSvcs);
	}

	/**
	 * Makes a list of <code>ServiceRefPair</code> from JavaEE-standard DD and JEUS extended DD
	 * 
	 * @param stdRefs a list of standard <code>ServiceRef</code> object model
	 * @param extRefs a list of extended <code>ServiceClient</code> object model
	 * @return a list of <code>ServiceRefPair</code>
	 */
	private static List makePairList(List stdRefs, List extRefs)
	{
		List pairList = new ArrayList();

		for (int i = 0; i < stdRefs.size(); i++)
		{
			ServiceRefType stdRef = (ServiceRefType) stdRefs.get(i);
			// Every standard ref must carry <service-ref-name>; getValue is called on it directly.
			String refName = stdRef.getServiceRefName().getValue();
			ServiceClientType extRef = null;

			for (int j = 0; j < extRefs.size(); j++)
			{
				ServiceClientType ref = (ServiceClientType) extRefs.get(j);
				String name = ref.getServiceRefName();
				// The first extension with the same name wins; later duplicates are ignored, and
				// extensions matching no standard ref are dropped.
				if (refName.equals(name))
				{
					extRef = ref;
					break;
				}
			}
			// Unmatched standard refs are still paired, with a null extension.
			pairList.add(new ServiceRefPair(stdRef, extRef));
		}

		return pairList;
	}
}

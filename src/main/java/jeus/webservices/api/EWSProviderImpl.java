/*
 * Implements the provider operations by handing each one to a web services deployment helper. It
 * binds service references into a naming environment, generates client stubs for a web module's
 * service references, builds service reference pairs for an application client, and creates JAX-WS
 * handler resolvers. Apart from the logger, the only state is two flags read from system
 * properties once, when the class loads.
 */
package jeus.webservices.api;

import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;
import javax.xml.bind.JAXBException;
import javax.xml.ws.handler.HandlerResolver;

import jeus.container.namingenv.NamingEnvironment;
import jeus.deploy.archivist.AbstractArchive;
import jeus.util.logging.JeusLogger;
import jeus.webservices.deploy.client.ServiceRefDeployer;
import jeus.webservices.deploy.client.WSStubGenerator;
import jeus.webservices.deploy.client.WebContainerWSStubGenerator;
import jeus.webservices.jaxws.client.HandlerResolverImpl;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.xml.binding.j2ee.ApplicationClientType;
import jeus.xml.binding.j2ee.HandlerChainsType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.JeusWebservicesClientDdType;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

public class EWSProviderImpl extends EWSProvider {

	public static final String className = EWSProviderImpl.class.getName();

	private static final JeusLogger logger = JeusLogger.getLogger(className);
	/**
	 * True when the property jeus.webservices.jaxrpc.axis is absent or equals "false" in any case;
	 * any other value, such as "true" or "yes", makes it false.
	 */
	public static final boolean IS_JAXRPC_RI = System.getProperty("jeus.webservices.jaxrpc.axis", "false").equalsIgnoreCase("false");
	/**
	 * Boolean.getBoolean gives true only when the system property exists and equals "true",
	 * ignoring case.
	 */
	public static final boolean JAXRPC_WSPOLICY = Boolean.getBoolean("jeus.webservices.jaxrpc.wspolicy");

	/**
	 * Returns false for a null or empty list and binds nothing. Otherwise it binds each pair under
	 * envRoot with the given loader, in list order, and logs each reference name. An exception
	 * from one binding ends the loop, so the remaining pairs are not bound.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean bindServiceRefs(String envRoot, List serviceRefPairList, ClassLoader loader) throws NamingException, JAXBException {
		// This log is written before the empty check, so it appears even when nothing gets bound.
		logger.log(JeusMessage_Webservices1._7301_LEVEL, JeusMessage_Webservices1._7301, new Object[]{envRoot, loader});
		if (serviceRefPairList == null || serviceRefPairList.isEmpty()) {
			return false;
		}

		for (Iterator iter = serviceRefPairList.iterator(); iter.hasNext();) {
			ServiceRefPair serviceRefPair = (ServiceRefPair) iter.next();
			ServiceRefDeployer.bindServiceRef(envRoot, serviceRefPair, loader);
			logger.log(JeusMessage_Webservices1._7302_LEVEL, JeusMessage_Webservices1._7302, serviceRefPair.getServiceRefName());
		}
		
		return true;
	}

	/**
	 * Builds pairs from the archive, the standard web descriptor and the context descriptor, and
	 * returns false when there are none. isFastDeploy is not read.
	 */
	@Override
	public boolean generateWSStub(AbstractArchive archive, WebAppType webApp, ContextType webDD, String srcPath, boolean isFastDeploy, boolean isKeepGenerated) throws Exception {
		
		List serviceRefPairs = ServiceRefPair.makePairList(archive, webApp, webDD);
		if (serviceRefPairs == null || serviceRefPairs.size() < 1) {
			return false;
		}

		/* WS Stub Generation */
		WSStubGenerator wsStubGenerator = new WebContainerWSStubGenerator(null, null, serviceRefPairs, archive);
		// Stub sources go under srcPath; whether they are kept afterwards follows isKeepGenerated.
		wsStubGenerator.generate(srcPath, false, isKeepGenerated);
		
		return true;
	}

	@Override
	public List makePairList(ApplicationClientType applicationClientType, JeusWebservicesClientDdType jeusWebservicesClientDdType) {
		return ServiceRefPair.makePairList(applicationClientType, jeusWebservicesClientDdType);
	}

	/**
	 * This overload reads the handler chain from a named file resolved for declaringClass.
	 */
	@Override
	public HandlerResolver createHandlerResolver(@SuppressWarnings("rawtypes") Class declaringClass, String handlerChainFile, NamingEnvironment namingEnvironment) throws Exception {
		return new HandlerResolverImpl(declaringClass, handlerChainFile, namingEnvironment);
	}

	/**
	 * This overload takes a handler chains descriptor that is already bound, instead of a file
	 * name.
	 */
	@Override
	public HandlerResolver createHandlerResolver(@SuppressWarnings("rawtypes") Class declaringClass, HandlerChainsType handlerChainsType, NamingEnvironment namingEnvironment) throws Exception {
		return new HandlerResolverImpl(declaringClass, handlerChainsType, namingEnvironment);
	}
}

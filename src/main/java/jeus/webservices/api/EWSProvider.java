package jeus.webservices.api;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import javax.naming.NamingException;
import javax.xml.bind.JAXBException;
import javax.xml.ws.handler.HandlerResolver;

import jeus.container.namingenv.NamingEnvironment;
import jeus.deploy.archivist.AbstractArchive;
import jeus.xml.binding.j2ee.ApplicationClientType;
import jeus.xml.binding.j2ee.HandlerChainsType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.JeusWebservicesClientDdType;

/**
 * What the server asks of the web-services module for the web service clients of its
 * components: binding their service references, generating their stubs, pairing their
 * descriptors and making handler resolvers.
 */
public abstract class EWSProvider {

	/**
	 * The module's implementation, named in META-INF/services/jeus.webservices.api.EWSProvider.
	 * 
	 * @throws IllegalStateException when none is named
	 */
	public static EWSProvider getProvider() {
		Iterator<EWSProvider> providers = ServiceLoader.load(EWSProvider.class, EWSProvider.class.getClassLoader()).iterator();
		if (!providers.hasNext()) {
			throw new IllegalStateException("No " + EWSProvider.class.getName() + " is installed.");
		}
		return providers.next();
	}

	/**
	 * Binds each service reference (a list of ServiceRefPair) under the environment root.
	 * 
	 * @return false when there is none
	 */
	public abstract boolean bindServiceRefs(String envRoot, List serviceRefPairList, ClassLoader loader) throws NamingException, JAXBException;

	/**
	 * Generates the stubs of the web module's service references into srcPath.
	 * 
	 * @return false when the module has none
	 */
	public abstract boolean generateWSStub(AbstractArchive archive, WebAppType webApp, ContextType webDD, String srcPath,
			boolean isFastDeploy, boolean isKeepGenerated) throws Exception;

	/** The ServiceRefPairs of an application client's service references. */
	public abstract List makePairList(ApplicationClientType applicationClientType, JeusWebservicesClientDdType jeusWebservicesClientDdType);

	/** The resolver of the handler chains of a file named relative to the declaring class. */
	public abstract HandlerResolver createHandlerResolver(@SuppressWarnings("rawtypes") Class declaringClass, String handlerChainFile,
			NamingEnvironment namingEnvironment) throws Exception;

	/** The resolver of the handler chains of a descriptor. */
	public abstract HandlerResolver createHandlerResolver(@SuppressWarnings("rawtypes") Class declaringClass, HandlerChainsType handlerChainsType,
			NamingEnvironment namingEnvironment) throws Exception;
}

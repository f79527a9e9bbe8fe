package jeus.webservices.spi;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.xml.bind.JAXBException;
import javax.xml.ws.handler.HandlerResolver;

import jeus.container.namingenv.NamingEnvironment;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.deployer.AppClientModuleDeployer;
import jeus.ejb.metadata.ModuleInfo;
import jeus.xml.binding.j2ee.ApplicationClientType;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.HandlerChainsType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.JeusClientDdType;
import jeus.xml.binding.jeusDD.JeusEjbDdType;
import jeus.xml.binding.jeusDD.JeusWebservicesClientDdType;

import org.xml.sax.SAXException;

/**
 * What the server's deployers ask of the web-services module: the service references of
 * application clients, EJB and web modules (descriptors, stubs, bindings, handler resolvers),
 * deploy-time generation of JAX-RPC and Axis endpoints and their default server descriptor.
 */
public abstract class EWSProvider {

  /**
   * The module's implementation, named in META-INF/services/jeus.webservices.spi.EWSProvider.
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

  /** Prepares the service references of an application client (stubs or port-component links). */
  public abstract boolean processServiceRefs(AppClientModuleDeployer morpher, boolean isFastDeploy, boolean isKeepGenerated,
                                             JeusClientDdType jeusClientDdType, ApplicationClientType jcs) throws Exception;

  /** Adds the default service-clients of the EJB module's service references to its server descriptor. */
  public abstract void makeJeusWebservicesclientDdFromEjbModule(AbstractArchive ear, EjbJarType ejbJar, JeusEjbDdType ejbExtDD)
          throws IOException, JAXBException;

  /** Generates the JAX-RPC or Axis endpoint artifacts of a module. */
  public abstract boolean generateService(AbstractArchive source, ClassLoader cl, boolean isFastDeploy, boolean isKeepGenerated,
                                          ServletContext context, ModuleInfo modPair) throws Exception;

  /** Writes the default jeus-webservices-dd.xml of a module that has none. */
  public abstract boolean writeJeusWebservicesDD(AbstractArchive source) throws IOException, SAXException, JAXBException;

  /** Binds each service reference (a list of ServiceRefPair) under the environment root. */
  public abstract boolean bindServiceRefs(String envCtx, List serviceRefList, ClassLoader cl) throws NamingException, JAXBException;

  /** Generates the stubs of the web module's service references. */
  public abstract boolean generateWSStub(AbstractArchive source, WebAppType wAppType, ContextType webAppAllDD, String classPath,
                                         boolean fastDeploy, boolean isKeepGenerated) throws Exception;

  /** The ServiceRefPairs of an application client's service references. */
  public abstract List makePairList(ApplicationClientType jcs, JeusWebservicesClientDdType wscdd);

  /** The resolver of the handler chains of a file named relative to the service class. */
  public abstract HandlerResolver createHandlerResolver(Class serviceClass, String handlerChainsFileUri,
                                                        NamingEnvironment namingEnvironment) throws Exception;

  /** The resolver of the handler chains of a descriptor. */
  public abstract HandlerResolver createHandlerResolver(Class serviceClass, HandlerChainsType handlerChains,
                                                        NamingEnvironment namingEnvironment) throws Exception;
}

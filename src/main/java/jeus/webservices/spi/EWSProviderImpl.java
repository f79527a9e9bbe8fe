/*
 * Deploys web services for the server: it builds or locates service-reference descriptors,
 * generates client stubs or service artifacts, binds service references into a naming context and
 * builds JAX-WS handler resolvers. IS_JAXRPC_RI is read once from a system property and chooses
 * between the JAX-RPC generators and the other stub and service generators. Loading the class also
 * tries, once, to add the wsit shared library to its own class loader. Most methods delegate to a
 * deployment helper, and their boolean result reports whether anything was generated, written or
 * bound.
 */
package jeus.webservices.spi;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.xml.bind.JAXBException;
import javax.xml.ws.handler.HandlerResolver;

import jeus.container.namingenv.NamingEnvironment;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.deployer.AppClientModuleDeployer;
import jeus.ejb.metadata.ModuleInfo;
import jeus.servlet.deployment.WebModuleDeployer;
import jeus.servlet.management.WebModuleInternal;
import jeus.tool.ddinit.DDInitializer;
import jeus.util.logging.JeusLogger;
import jeus.webservices.License;
import jeus.webservices.deploy.client.AppClientWSStubGenerator;
import jeus.webservices.deploy.client.ServiceRefDeployer;
import jeus.webservices.deploy.client.WSStubGenerator;
import jeus.webservices.deploy.client.WebContainerWSStubGenerator;
import jeus.webservices.deploy.service.ServiceClientDDInitializer;
import jeus.webservices.deploy.service.ServiceDdInitializer;
import jeus.webservices.deploy.service.ServiceGenerator;
import jeus.webservices.jaxrpc.ClientType;
import jeus.webservices.jaxrpc.deployment.ClientStubGenerator;
import jeus.webservices.jaxrpc.deployment.PreDeployProcessor;
import jeus.webservices.jaxrpc.deployment.ServletEndpointPreDeployProcessor;
import jeus.webservices.jaxws.client.HandlerResolverImpl;
import jeus.webservices.util.message.JeusMessage_Webservices1;
import jeus.webservices.ws4ee12.PortComponentLinkProcessor;
import jeus.xml.binding.j2ee.ApplicationClientType;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.HandlerChainsType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.JeusClientDdType;
import jeus.xml.binding.jeusDD.JeusEjbDdType;
import jeus.xml.binding.jeusDD.JeusWebservicesClientDdType;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

import org.xml.sax.SAXException;

@Deprecated
public class EWSProviderImpl extends EWSProvider {

  public final static String className = EWSProviderImpl.class.getName();

  private static JeusLogger logger =
          (JeusLogger) JeusLogger.getLogger(className);

  /**
   * True when the jeus.webservices.jaxrpc.axis property is absent or equals "false" in any letter
   * case; for example "FALSE" gives true and "true" gives false.
   */
  public static final boolean IS_JAXRPC_RI = System.getProperty(
          "jeus.webservices.jaxrpc.axis", "false").equalsIgnoreCase(
          "false");

  /**
   * Boolean.getBoolean is true only when jeus.webservices.jaxrpc.wspolicy is set to "true",
   * ignoring case.
   */
  public static final boolean JAXRPC_WSPOLICY = Boolean.getBoolean("jeus.webservices.jaxrpc.wspolicy");

  /**
   * Client descriptor versions below this, such as "1.4", take the stub-generating path in
   * processServiceRefs.
   */
  private static final double JAVAEE_VERSION_5 = 5.0;

  static {
    // Runs once, when the class is initialised; SharedLibrary.load returns false unless this
    // loader is the server's root class loader, so the message is logged only when the load
    // reports success.
    ClassLoader classLoader = EWSProviderImpl.class.getClassLoader();
    boolean isLoaded = SharedLibrary.load("wsit", "2.2", "2.2.1", classLoader);
    if (isLoaded) {
      logger.log(JeusMessage_Webservices1._7315_LEVEL, JeusMessage_Webservices1._7315,
              IS_JAXRPC_RI);
    }
  }

  /** Checks the server's licence for web services; throws when it does not allow them. */
  public static void validateLicense() {
    License.validate();
  }

  public boolean processServiceRefs(AppClientModuleDeployer morpher,
                                    boolean isFastDeploy, boolean isKeepGenerated,
                                    JeusClientDdType jeusClientDdType,
                                    ApplicationClientType jcs) throws Exception {
    // Without a client descriptor there is nothing to process; jeusClientDdType must be non-null,
    // since it is read unconditionally after this check.
    if (jcs == null) {
      return false;
    }

    // When the server descriptor lists no service references, they are derived from the module and
    // stored into jeusClientDdType, which is why the null check is repeated on the next step.
    if (jeusClientDdType.getServiceRef() == null) {
      ServiceClientDDInitializer.makeJeusWebservicesclientDdFromAppModule(
              morpher.getDeploymentRootArchive(), jcs, jeusClientDdType);
    }
    if (jeusClientDdType.getServiceRef() != null) {
      List<ServiceRefPair> serviceRefPairs = ServiceRefPair.makePairList(
              jcs, jeusClientDdType.getServiceRef());
      // The version text is parsed as a number, so a null or non-numeric version throws; "1.4"
      // takes the stub path, while "5" and above only links port components and returns false.
      if (Double.parseDouble(jcs.getVersion()) < JAVAEE_VERSION_5) {
        if (!IS_JAXRPC_RI) {
          WSStubGenerator wsStubGenerator =
                  new AppClientWSStubGenerator(morpher, serviceRefPairs);
          wsStubGenerator.generate(morpher.getDeploymentRootArchive().getArchiveUri(),
                  false, isKeepGenerated);
          return true;
        } else if (!isFastDeploy) {
          return ClientStubGenerator.generate(morpher, serviceRefPairs,
                  ClientType.APP_CLIENT, isKeepGenerated, jeusClientDdType);
        }
      } else {
        for (ServiceRefPair serviceRefPair : serviceRefPairs) {
          if (serviceRefPair.getPortComponentRefPairs() != null)
            PortComponentLinkProcessor.link(serviceRefPair);
        }
      }
    }
    return false;
  }

  public void makeJeusWebservicesclientDdFromEjbModule(AbstractArchive ear,
                                                       EjbJarType ejbJar, JeusEjbDdType ejbExtDD) throws IOException, JAXBException {
    ServiceClientDDInitializer.makeJeusWebservicesclientDdFromEjbModule(ear, ejbJar, ejbExtDD);
  }

  public boolean generateService(AbstractArchive source,
                                 ClassLoader cl, boolean isFastDeploy, boolean isKeepGenerated,
                                 ServletContext context, ModuleInfo modPair) throws Exception {
    if (IS_JAXRPC_RI) {
      // Builds a standalone web-module MBean and deployer around the source so the
      // servlet-endpoint processor can read its descriptors; the cast requires source to be a
      // FileArchive.
      WebModuleInternal wm =
              (WebModuleInternal) WebModuleInternal.createMBean(null, null, null);
      WebModuleDeployer deployer = new WebModuleDeployer(wm);
      wm.setDeployer(deployer);
      deployer.setDeploymentRootArchive((FileArchive) source);
      PreDeployProcessor preDeployProcessor =
              new ServletEndpointPreDeployProcessor(deployer, null);
      // Services are generated only when the descriptors load, but the method returns true either
      // way.
      if (preDeployProcessor.loadDescriptors()) {
        preDeployProcessor.generateService(null, isFastDeploy, isKeepGenerated);
      }
    } else {
      ServiceGenerator serviceGenerator =
              new ServiceGenerator(null, source, null, 1, false, isKeepGenerated, null, null);
      serviceGenerator.generate();
    }
    return true;
  }

  public boolean writeJeusWebservicesDD(AbstractArchive source)
          throws IOException, SAXException, JAXBException {
    DDInitializer webServiceDdInit = new ServiceDdInitializer();
    webServiceDdInit.setSourceArchive(source);
    // Writes the generated descriptors unless all of them already exist; true means something was
    // written.
    if (!webServiceDdInit.doesAllJEUSDDExist()) {
      webServiceDdInit.writeDescriptor(null, webServiceDdInit.initJeusDescriptor());
      return true;
    } else {
      return false;
    }
  }

  public boolean bindServiceRefs(String envCtx, List serviceRefList, ClassLoader cl) throws NamingException, JAXBException {
    // Logs the context and loader before the empty check, so a call with no references is still
    // logged.
    logger.log(JeusMessage_Webservices1._7301_LEVEL, JeusMessage_Webservices1._7301, new Object[]{envCtx, cl});
    if (serviceRefList == null || serviceRefList.isEmpty()) {
      return false;
    }
    // Each element must be a ServiceRefPair; binding runs in list order, and an exception from one
    // binding stops the rest.
    Iterator iter = serviceRefList.iterator();
    while (iter.hasNext()) {
      ServiceRefPair serviceRefPair = (ServiceRefPair) iter.next();
      ServiceRefDeployer.bindServiceRef(envCtx, serviceRefPair, cl);
      logger.log(JeusMessage_Webservices1._7302_LEVEL, JeusMessage_Webservices1._7302,
              serviceRefPair.getServiceRefName());
    }
    return true;
  }

  public boolean generateWSStub(AbstractArchive source, WebAppType wAppType,
                                ContextType webAppAllDD, String classPath, boolean fastDeploy, boolean isKeepGenerated) throws Exception {
    List serviceRefPairList = ServiceRefPair.makePairList(source, wAppType, webAppAllDD);
    // No stubs are generated when the web module yields no service-reference pairs.
    if ((serviceRefPairList == null) || (serviceRefPairList.size() < 1)) {
      return false;
    }
    WSStubGenerator wsStubGenerator =
            new WebContainerWSStubGenerator(null, null, serviceRefPairList, source);
    wsStubGenerator.generate(classPath, false, isKeepGenerated);
    return true;
  }

  public List makePairList(ApplicationClientType jcs, JeusWebservicesClientDdType wscdd) {
    return ServiceRefPair.makePairList(jcs, wscdd);
  }

  public HandlerResolver createHandlerResolver(Class serviceClass,
                                               String handlerChainsFileUri, NamingEnvironment namingEnvironment) throws Exception {
    // Builds the resolver from a handler-chains file located by URI; the overload below takes an
    // already parsed chain list instead.
    return new HandlerResolverImpl(serviceClass, handlerChainsFileUri, namingEnvironment);
  }

  public HandlerResolver createHandlerResolver(Class serviceClass,
                                               HandlerChainsType handlerChains, NamingEnvironment namingEnvironment) throws Exception {
    return new HandlerResolverImpl(serviceClass, handlerChains, namingEnvironment);
  }
}

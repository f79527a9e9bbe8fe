package jeus.webservices.deploy.client;

import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.xml.bind.JAXBException;
import javax.xml.ws.Service;

import jeus.jndi.objectfactory.SerializableRefAddr;
import jeus.management.j2ee.DeploymentContext;
import jeus.webservices.jaxws.client.HandlerResolverImpl;
import jeus.webservices.ws4ee12.JaxWsServiceReferenceFactory;
import jeus.xml.binding.j2ee.InjectionTargetType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

/**
 * Binds the service references of a component into the server's naming service, under the
 * component's environment root. A JAX-WS service-ref (its service-interface a javax.xml.ws.Service)
 * is bound as a Reference that JaxWsServiceReferenceFactory turns into the service or port; any
 * other (JAX-RPC) service-ref as its naming.ServiceReference.
 */
public class ServiceRefDeployer {
    /** The initial context factory of the server's naming service. */
    private static final String SERVER_CONTEXT_FACTORY = "jeus.jndi.JEUSContextFactory";

    private ServiceRefDeployer() {
    }

    /**
     * Binds the service-ref at envCtx + "/" + its service-ref-name, replacing what was bound
     * there. A relative wsdl-file of a JAX-WS service-ref is found at lookup in the root of the
     * module being deployed now.
     *
     * @param loader the component's class loader
     */
    public static void bindServiceRef(String envCtx, ServiceRefPair pair, ClassLoader loader) throws NamingException, JAXBException {
        Class<?> serviceClass = loadServiceInterface(pair.getServiceInterface(), loader);
        Object bound = (serviceClass != null && Service.class.isAssignableFrom(serviceClass))
                ? makeJaxWsReference(pair, serviceClass)
                : pair.getServiceReference();

        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, SERVER_CONTEXT_FACTORY);
        Context context = new InitialContext(env);
        try {
            context.rebind(envCtx + "/" + pair.getServiceRefName(), bound);
        } finally {
            context.close();
        }
    }

    /** Null when the class is not there (JAX-RPC service interfaces may be generated later). */
    private static Class<?> loadServiceInterface(String serviceInterface, ClassLoader loader) {
        try {
            return Class.forName(serviceInterface, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The entries JaxWsServiceReferenceFactory reads, all present (with null values where the
     * descriptors say nothing): the service-ref-type as "type" with the class of its first
     * injection target as "declaringClass", both descriptors, the wsdl-file, the module root
     * and the resolver of the service-ref's handler-chains.
     */
    private static Reference makeJaxWsReference(ServiceRefPair pair, Class<?> serviceClass) throws JAXBException {
        ServiceRefType stdRef = pair.getStdRef();
        Reference reference = new Reference(pair.getServiceInterface(), JaxWsServiceReferenceFactory.class.getName(), null);

        String type = stdRef.getServiceRefType() != null ? stdRef.getServiceRefType().getValue() : null;
        List<InjectionTargetType> injectionTargets = stdRef.getInjectionTarget();
        String declaringClass = injectionTargets.isEmpty() ? null : injectionTargets.get(0).getInjectionTargetClass().getValue();
        reference.add(new SerializableRefAddr("type", type));
        reference.add(new SerializableRefAddr("declaringClass", declaringClass));
        reference.add(new SerializableRefAddr("serviceStdDd", stdRef));
        reference.add(new SerializableRefAddr("serviceExtDd", pair.getExtRef()));
        reference.add(new SerializableRefAddr("wsdlLocation", pair.getWsdlFile()));

        DeploymentContext deploymentContext = DeploymentContext.currentContext();
        String archiveUri = (deploymentContext != null && deploymentContext.getJ2EEModule() != null)
                ? deploymentContext.getJ2EEModule().getRootArchive().getArchiveUri() : null;
        reference.add(new SerializableRefAddr("archiveUri", archiveUri));

        HandlerResolverImpl handlerResolver = null;
        if (stdRef.getHandlerChains() != null) {
            handlerResolver = new HandlerResolverImpl(serviceClass, stdRef.getHandlerChains(), null);
        }
        reference.add(new SerializableRefAddr("handlerResolver", handlerResolver));
        return reference;
    }
}

package jeus.webservices.jaxws.transport.http.ejb;

import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.transport.http.DeploymentDescriptorParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import jeus.deploy.JeusDeploymentException;
import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.ejb.container3.SessionContainer;
import jeus.ejb.metadata.BeanInfo;
import jeus.webservices.deploy.service.ServiceGenContext;
import jeus.webservices.jaxws.deployment.EndpointDeploymentProcessor;
import jeus.webservices.jaxws.server.ejb.EJBEndpoint;
import jeus.webservices.jaxws.server.ejb.EJBEndpointInvoker;
import jeus.webservices.jaxws.transport.http.ResourceLoader;
import jeus.webservices.jaxws.wsee12.WSEE12;
import jeus.webservices.wsee.DeploymentConfiguration;
import jeus.xml.binding.DescriptorBinder;
import jeus.xml.binding.jeusDD.EjbLoginConfigType;
import jeus.xml.binding.jeusDD.JeusWebservicesDdType;
import jeus.xml.binding.jeusDD.ServiceType;
import jeus.xml.binding.jeusDD.WsdlPublishType;

/**
 * Builds the endpoints of the session beans of an EJB module, one per bean container of the
 * module (the EJBContainer's). A bean's endpoint is served at its EJB context path and endpoint
 * URL (from jeus-webservices-dd.xml, else the annotations, else the service and port names), and
 * its requests go to the bean's container through an EJBEndpointInvoker, which also
 * authenticates them when the port has an ejb-login-config.
 */
public class EJBEndpointDeploymentProcessor<A> extends EndpointDeploymentProcessor<A> {
    // ServiceGenerator.EJB_WEBSERVICE: the endpoints of an EJB module
    private static final int EJB_WEBSERVICE = 2;

    private final List<SessionContainer> sessionContainers;
    private final DeploymentConfiguration deploymentConfiguration;
    private final ServiceGenContext serviceGenContext;
    private final EJBAdapterFactory<A> ejbAdapterFactory;
    private JeusWebservicesDdType jeusWebservicesDD;
    private BeanInfo currentBean;

    public EJBEndpointDeploymentProcessor(ClassLoader classLoader, ResourceLoader loader, Container container,
            DeploymentDescriptorParser.AdapterFactory<A> adapterFactory) throws MalformedURLException {
        super(classLoader, loader, container, new EJBAdapterFactory<A>(adapterFactory));
        this.ejbAdapterFactory = (EJBAdapterFactory<A>) this.adapterFactory;
        EJBModule ejbModule = container.getSPI(EJBModule.class);
        this.sessionContainers = ejbModule.getSessionContainers();
        EJBModuleDeployer deployer = (EJBModuleDeployer) ejbModule.getModuleDeployer();
        this.deploymentConfiguration = new DeploymentConfiguration(deployer);
        this.serviceGenContext = new ServiceGenContext(deployer, deployer.getDeploymentRootArchive(), classLoader, EJB_WEBSERVICE);
    }

    @Override
    public List<A> process(DescriptorBinder stdDdHolder, JeusWebservicesDdType extDD) throws JeusDeploymentException, IOException {
        this.jeusWebservicesDD = extDD;
        List<A> adapters = new ArrayList<A>();
        for (SessionContainer sessionContainer : sessionContainers) {
            currentBean = sessionContainer.getBeanInfo();
            ejbAdapterFactory.sessionContainer = sessionContainer;
            ejbAdapterFactory.wsee12 = wsee12;
            adapters.add(createAdapter(currentBean.getBeanName(), currentBean.getBeanClass()));
        }
        return adapters;
    }

    @Override
    protected String makeURLPattern(String beanName, Class<?> implementorClass, QName serviceName) {
        return deploymentConfiguration.getEJBEndpointURL(currentBean);
    }

    /** The server URL (from the service's wsdl-publish, else the server's HTTP listener), the EJB context path and the pattern. */
    @Override
    protected String makeAddress(String urlPattern) {
        return getServerUrl(getWsdlPublish(), urlPattern, serviceGenContext)
                + deploymentConfiguration.getEJBContextPath(currentBean.getBeanClass()) + urlPattern;
    }

    /** The wsdl-publish of the service being deployed, found as its file-publish is found. */
    private WsdlPublishType getWsdlPublish() {
        String serviceName = null;
        if (wsee12.getWebserviceDescriptionName() != null) {
            serviceName = wsee12.getWebserviceDescriptionName();
        } else if (wsee12.getWSDLService() != null) {
            serviceName = wsee12.getWSDLService().getLocalPart();
        }
        if (jeusWebservicesDD != null && serviceName != null) {
            for (ServiceType service : jeusWebservicesDD.getService()) {
                if (serviceName.equals(service.getWebserviceDescriptionName())) {
                    return service.getWsdlPublish();
                }
            }
        }
        return null;
    }

    /**
     * Gives each endpoint, before its adapter is made, the EJB invoker of the bean being
     * deployed, with the login config of the port the descriptors linked.
     */
    private static class EJBAdapterFactory<A> implements DeploymentDescriptorParser.AdapterFactory<A> {
        private final DeploymentDescriptorParser.AdapterFactory<A> adapterFactory;
        private SessionContainer sessionContainer;
        private WSEE12 wsee12;

        EJBAdapterFactory(DeploymentDescriptorParser.AdapterFactory<A> adapterFactory) {
            this.adapterFactory = adapterFactory;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public A createAdapter(String name, String urlPattern, WSEndpoint<?> endpoint) {
            EjbLoginConfigType loginConfig = wsee12.getEJBLoginConfig();
            EJBEndpointInvoker invoker = new EJBEndpointInvoker(sessionContainer, loginConfig);
            return adapterFactory.createAdapter(name, urlPattern, new EJBEndpoint(endpoint, invoker));
        }
    }
}

package jeus.webservices.deploy.service;

import java.io.Serializable;
import java.util.List;

import jeus.deploy.archivist.AbstractArchive;
import jeus.xml.binding.BindingHelper;
import jeus.xml.binding.j2ee.ApplicationClientType;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.EntityBeanType;
import jeus.xml.binding.j2ee.MessageDrivenBeanType;
import jeus.xml.binding.j2ee.PortComponentRefType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.j2ee.SessionBeanType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.jeusDD.BeanlistType;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.JeusBeanType;
import jeus.xml.binding.jeusDD.JeusClientDdType;
import jeus.xml.binding.jeusDD.JeusEjbDdType;
import jeus.xml.binding.jeusDD.JeusWebservicesClientDdType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PortInfoType;
import jeus.xml.binding.jeusDD.ServiceClientType;

/**
 * Makes the default service-client part of a module's server descriptor from the service-refs of
 * its standard descriptor: a service-client per service-ref that has none, named after it, with a
 * port-info per port-component-ref that names an endpoint interface. The default has no further
 * settings; the client then uses the service-ref's own WSDL and addresses. Nothing is written to
 * the archive.
 */
public class ServiceClientDDInitializer {
    private static final ObjectFactory factory = new ObjectFactory();

    private ServiceClientDDInitializer() {
    }

    /**
     * The service-clients of the web module's service-refs. They are also set on the server
     * descriptor of the module, when there is one.
     */
    public static JeusWebservicesClientDdType makeJeusWebservicesclientDdFromWebModule(AbstractArchive archive,
            WebAppType stdDD, ContextType extDD) {
        JeusWebservicesClientDdType clientDD = (extDD != null && extDD.getServiceRef() != null)
                ? extDD.getServiceRef() : factory.createJeusWebservicesClientDdType();
        addServiceClients(clientDD, BindingHelper.getSubList(stdDD.getDescriptionAndDisplayNameAndIcon(), ServiceRefType.class));
        if (extDD != null) {
            extDD.setServiceRef(clientDD);
        }
        return clientDD;
    }

    /** Sets the service-clients of the application client's service-refs on its server descriptor. */
    public static JeusWebservicesClientDdType makeJeusWebservicesclientDdFromAppModule(AbstractArchive archive,
            ApplicationClientType stdDD, JeusClientDdType extDD) {
        JeusWebservicesClientDdType clientDD = extDD.getServiceRef() != null
                ? extDD.getServiceRef() : factory.createJeusWebservicesClientDdType();
        addServiceClients(clientDD, stdDD.getServiceRef());
        extDD.setServiceRef(clientDD);
        return clientDD;
    }

    /**
     * Sets, per bean of the EJB module with service-refs, the service-clients of its service-refs
     * on the bean's entry (jeus-bean, by ejb-name) of the server descriptor.
     */
    public static void makeJeusWebservicesclientDdFromEjbModule(AbstractArchive archive, EjbJarType stdDD,
            JeusEjbDdType extDD) {
        if (stdDD.getEnterpriseBeans() == null) {
            return;
        }
        for (Serializable bean : stdDD.getEnterpriseBeans().getSessionOrEntityOrMessageDriven()) {
            String ejbName;
            List<ServiceRefType> serviceRefs;
            if (bean instanceof SessionBeanType) {
                ejbName = ((SessionBeanType) bean).getEjbName().getValue();
                serviceRefs = ((SessionBeanType) bean).getServiceRef();
            } else if (bean instanceof EntityBeanType) {
                ejbName = ((EntityBeanType) bean).getEjbName().getValue();
                serviceRefs = ((EntityBeanType) bean).getServiceRef();
            } else if (bean instanceof MessageDrivenBeanType) {
                ejbName = ((MessageDrivenBeanType) bean).getEjbName().getValue();
                serviceRefs = ((MessageDrivenBeanType) bean).getServiceRef();
            } else {
                continue;
            }
            if (serviceRefs.isEmpty()) {
                continue;
            }
            JeusBeanType jeusBean = getJeusBean(extDD, ejbName);
            if (jeusBean.getServiceRef() == null) {
                jeusBean.setServiceRef(factory.createJeusWebservicesClientDdType());
            }
            addServiceClients(jeusBean.getServiceRef(), serviceRefs);
        }
    }

    private static JeusBeanType getJeusBean(JeusEjbDdType extDD, String ejbName) {
        if (extDD.getBeanlist() == null) {
            extDD.setBeanlist(factory.createBeanlistType());
        }
        BeanlistType beanlist = extDD.getBeanlist();
        for (JeusBeanType jeusBean : beanlist.getJeusBean()) {
            if (ejbName.equals(jeusBean.getEjbName())) {
                return jeusBean;
            }
        }
        JeusBeanType jeusBean = factory.createJeusBeanType();
        jeusBean.setEjbName(ejbName);
        beanlist.getJeusBean().add(jeusBean);
        return jeusBean;
    }

    /** Adds a service-client for each service-ref whose name none of clientDD's service-clients has. */
    private static void addServiceClients(JeusWebservicesClientDdType clientDD, List<ServiceRefType> serviceRefs) {
        for (ServiceRefType serviceRef : serviceRefs) {
            String name = serviceRef.getServiceRefName().getValue();
            if (getServiceClient(clientDD, name) != null) {
                continue;
            }
            ServiceClientType serviceClient = factory.createServiceClientType();
            serviceClient.setServiceRefName(name);
            for (PortComponentRefType portComponentRef : serviceRef.getPortComponentRef()) {
                if (portComponentRef.getServiceEndpointInterface() != null) {
                    PortInfoType portInfo = factory.createPortInfoType();
                    portInfo.setServiceEndpointInterface(portComponentRef.getServiceEndpointInterface().getValue());
                    serviceClient.getPortInfo().add(portInfo);
                }
            }
            clientDD.getServiceClient().add(serviceClient);
        }
    }

    private static ServiceClientType getServiceClient(JeusWebservicesClientDdType clientDD, String serviceRefName) {
        for (ServiceClientType serviceClient : clientDD.getServiceClient()) {
            if (serviceRefName.equals(serviceClient.getServiceRefName())) {
                return serviceClient;
            }
        }
        return null;
    }
}

// Stand-in for the EJB container's metadata of one bean (host class, not part of this module).
package jeus.ejb.metadata;

import java.util.List;

import javax.naming.NameNotFoundException;

import jeus.container.namingenv.NamingEnvironment;
import jeus.ejb.EnterpriseBeanType;
import jeus.xml.binding.j2ee.ServiceRefType;
import jeus.xml.binding.j2ee.SessionBeanType;
import jeus.xml.binding.jeusDD.JeusBeanType;
import jeus.xml.binding.jeusDD.JeusEjbDdType;
import jeus.xml.binding.jeusDD.ServiceClientType;

public class BeanInfo {
    private final Class<?> beanClass;
    private final String beanName;
    private final EnterpriseBeanType ejbType;
    /** The metadata of the module with the descriptors, set when it is made. */
    ModuleInfo moduleInfo;
    private List<?> serviceRefPairs;

    public BeanInfo(Class<?> beanClass, String beanName, EnterpriseBeanType ejbType) {
        this.beanClass = beanClass;
        this.beanName = beanName;
        this.ejbType = ejbType;
    }

    public Class<?> getBeanClass() {
        return beanClass;
    }

    public String getBeanName() {
        return beanName;
    }

    public String getBeanClassSimpleName() {
        return beanClass.getSimpleName();
    }

    public String getBeanClassFullName() {
        return beanClass.getName();
    }

    public EnterpriseBeanType getEJBType() {
        return ejbType;
    }

    /** The bean's environment (java:comp/env); this one has no entries. */
    public NamingEnvironment getBeanNamingEnvironment() {
        return name -> {
            throw new NameNotFoundException(name);
        };
    }

    /** The bean's service-refs in the module's ejb-jar.xml; null when it declares the bean in none. */
    public List<ServiceRefType> getServiceRefs() {
        if (moduleInfo == null || moduleInfo.getStandardDD().getEnterpriseBeans() == null) {
            return null;
        }
        for (Object bean : moduleInfo.getStandardDD().getEnterpriseBeans().getSessionOrEntityOrMessageDriven()) {
            if (bean instanceof SessionBeanType && beanName.equals(((SessionBeanType) bean).getEjbName().getValue().trim())) {
                return ((SessionBeanType) bean).getServiceRef();
            }
        }
        return null;
    }

    /** The service-client of the module's server descriptor for the bean's service-ref; null when it has none. */
    public ServiceClientType getWebservicesClientDD(ServiceRefType serviceRef) {
        JeusEjbDdType jeusEjbDD = (moduleInfo == null) ? null : moduleInfo.getJeusEjbDD();
        if (jeusEjbDD == null || jeusEjbDD.getBeanlist() == null) {
            return null;
        }
        for (JeusBeanType jeusBean : jeusEjbDD.getBeanlist().getJeusBean()) {
            if (beanName.equals(jeusBean.getEjbName()) && jeusBean.getServiceRef() != null) {
                for (ServiceClientType serviceClient : jeusBean.getServiceRef().getServiceClient()) {
                    if (serviceRef.getServiceRefName().getValue().trim().equals(serviceClient.getServiceRefName())) {
                        return serviceClient;
                    }
                }
            }
        }
        return null;
    }

    /** The bean's service-refs, each with its client descriptor, for the container to bind. */
    public void setServiceRefPairs(List<?> serviceRefPairs) {
        this.serviceRefPairs = serviceRefPairs;
    }

    /** The security domain the bean names; null: the server's default domain. */
    public String getSecurityDomain() {
        return null;
    }

    /** The security policy the bean names; null: the domain's default policy. */
    public String getSecurityPolicyID() {
        return null;
    }
}

// Stand-in for the deployer of an EJB module (host class, not part of this module).
package jeus.deploy.deployer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jeus.deploy.archivist.FileArchive;
import jeus.ejb.BeanContainer;
import jeus.ejb.metadata.BeanInfo;
import jeus.ejb.metadata.ModuleInfo;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.jeusDD.JeusEjbDdType;
import jeus.xml.binding.jeusDD.ObjectFactory;

/**
 * An EJB module being deployed: its class loader, its ejb-jar.xml and the containers of its beans.
 */
public class EJBModuleDeployer extends ModuleDeployer {
    private final String moduleName;
    private final ClassLoader classLoader;
    private final EjbJarType ejbJarDD;
    private final Map<String, BeanContainer> containers = new LinkedHashMap<String, BeanContainer>();
    private ModuleInfo moduleInfo;
    private JeusEjbDdType jeusEjbDD;
    private Object servletContext;

    /** @param ejbJarDD the module's META-INF/ejb-jar.xml; null when it has none */
    public EJBModuleDeployer(FileArchive deploymentRootArchive, FileArchive generationDirectoryArchive, String moduleName,
            ClassLoader classLoader, EjbJarType ejbJarDD) {
        super(deploymentRootArchive, generationDirectoryArchive);
        this.moduleName = moduleName;
        this.classLoader = classLoader;
        this.ejbJarDD = ejbJarDD;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public EjbJarType getEjbJarDD() {
        return ejbJarDD;
    }

    /** The module's name, unique in the server. */
    public String getUniqueModuleName() {
        return moduleName;
    }

    public void addContainer(BeanContainer container) {
        containers.put(container.getBeanName(), container);
    }

    /** Bean name to container, in deployment order. */
    public Map<String, BeanContainer> getContainers() {
        return containers;
    }

    public BeanContainer getContainer(String beanName) {
        return containers.get(beanName);
    }

    public List<BeanInfo> getBeanList() {
        List<BeanInfo> beans = new ArrayList<BeanInfo>();
        for (BeanContainer container : containers.values()) {
            beans.add(container.getBeanInfo());
        }
        return beans;
    }

    /** The module's metadata: its beans and its ejb-jar.xml. */
    public ModuleInfo getModuleInfo() {
        if (moduleInfo == null) {
            moduleInfo = new ModuleInfo(moduleName, getDeploymentRootArchive().getArchiveUri(), getBeanList(), ejbJarDD, getJeusEjbDD());
        }
        return moduleInfo;
    }

    /**
     * The module's server descriptor as the deployers fill it; this server reads no
     * jeus-ejb-dd.xml, so it starts empty.
     */
    public JeusEjbDdType getJeusEjbDD() {
        if (jeusEjbDD == null) {
            jeusEjbDD = new ObjectFactory().createJeusEjbDdType();
        }
        return jeusEjbDD;
    }

    /**
     * The servlet context of the web context the module's web services are deployed in, as their
     * deployer sets it; null before (this server embeds no EJB module in a web module).
     */
    public Object getServletContext() {
        return servletContext;
    }

    public void setServletContext(Object servletContext) {
        this.servletContext = servletContext;
    }
}

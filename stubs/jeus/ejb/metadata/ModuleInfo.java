// Stand-in for the EJB container's metadata of one EJB module (host class, not part of this module).
package jeus.ejb.metadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.jeusDD.JeusEjbDdType;

public class ModuleInfo {
    private final String moduleId;
    private final String archiveUri;
    private final Map<String, BeanInfo> beans = new LinkedHashMap<String, BeanInfo>();
    private final EjbJarType standardDD;
    private final JeusEjbDdType jeusEjbDD;

    public ModuleInfo(String moduleId, String archiveUri, List<BeanInfo> beanList) {
        this(moduleId, archiveUri, beanList, null, null);
    }

    /**
     * The module's metadata with its descriptors, from which its beans take their references.
     *
     * @param standardDD the module's ejb-jar.xml; null when it has none
     * @param jeusEjbDD the module's server descriptor; null when it has none
     */
    public ModuleInfo(String moduleId, String archiveUri, List<BeanInfo> beanList, EjbJarType standardDD, JeusEjbDdType jeusEjbDD) {
        this.moduleId = moduleId;
        this.archiveUri = archiveUri;
        this.standardDD = standardDD;
        this.jeusEjbDD = jeusEjbDD;
        for (BeanInfo bean : beanList) {
            beans.put(bean.getBeanName(), bean);
            if (standardDD != null) {
                bean.moduleInfo = this;
            }
        }
    }

    /** The version of the module's ejb-jar.xml; 3.0 when it has none. */
    public double getEjbVersion() {
        return (standardDD == null || standardDD.getVersion() == null) ? 3.0 : Double.parseDouble(standardDD.getVersion());
    }

    public List<BeanInfo> getBeanList() {
        return new ArrayList<BeanInfo>(beans.values());
    }

    /** The module's ejb-jar.xml; null when it has none. */
    public EjbJarType getStandardDD() {
        return standardDD;
    }

    JeusEjbDdType getJeusEjbDD() {
        return jeusEjbDD;
    }

    /** The module's name, such as "hello-ejb". */
    public String getModuleId() {
        return moduleId;
    }

    /** The module's directory. */
    public String getArchiveUri() {
        return archiveUri;
    }

    /** The bean of that ejb-name; null when the module has none. */
    public BeanInfo getBeanInfo(String beanName) {
        return beans.get(beanName);
    }
}

// Stand-in for the web container's descriptor of a web module (host class, not part of this module).
package jeus.servlet.deployment.descriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The servlets, servlet mappings and listeners the web container deploys for a module, read from
 * its web.xml and changed by deployers before the context starts.
 */
public class WebAppDescriptor {
    private final boolean metadataComplete;
    private final Map<String, ServletDescriptor> servletDescriptors = new LinkedHashMap<String, ServletDescriptor>();
    private final Map<String, List<String>> servletMappings = new LinkedHashMap<String, List<String>>();
    private final List<ListenerDescriptor> listenerDescriptors = new ArrayList<ListenerDescriptor>();

    public WebAppDescriptor(boolean metadataComplete) {
        this.metadataComplete = metadataComplete;
    }

    public boolean isMetadataComplete() {
        return metadataComplete;
    }

    /** Servlet name to descriptor, in declaration order. */
    public Map<String, ServletDescriptor> getServletDescriptors() {
        return servletDescriptors;
    }

    public void addServletDescriptor(String servletName, ServletDescriptor descriptor) {
        servletDescriptors.put(servletName, descriptor);
    }

    /** Servlet name to its URL patterns, in declaration order. */
    public Map<String, List<String>> getServletMappings() {
        return servletMappings;
    }

    public void addServletMapping(String servletName, String urlPattern) {
        List<String> patterns = servletMappings.get(servletName);
        if (patterns == null) {
            patterns = new ArrayList<String>();
            servletMappings.put(servletName, patterns);
        }
        patterns.add(urlPattern);
    }

    public List<ListenerDescriptor> getListenerDescriptors() {
        return listenerDescriptors;
    }

    public void addListenerDescriptor(ListenerDescriptor descriptor) {
        listenerDescriptors.add(descriptor);
    }
}

// Stand-in for the web container's descriptor of a web module (host class, not part of this module).
package jeus.servlet.deployment.descriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jeus.xml.binding.BindingHelper;
import jeus.xml.binding.j2ee.ParamValueType;
import jeus.xml.binding.j2ee.WebAppType;

/**
 * The servlets, servlet mappings and listeners the web container deploys for a module, read from
 * its web.xml and changed by deployers before the context starts.
 */
public class WebAppDescriptor {
    private final boolean metadataComplete;
    private final Map<String, ServletDescriptor> servletDescriptors = new LinkedHashMap<String, ServletDescriptor>();
    private final Map<String, List<String>> servletMappings = new LinkedHashMap<String, List<String>>();
    private final List<ListenerDescriptor> listenerDescriptors = new ArrayList<ListenerDescriptor>();
    private final WebAppType webApp;

    public WebAppDescriptor(boolean metadataComplete) {
        this(metadataComplete, null);
    }

    /** @param webApp the module's bound web.xml; null when it has none */
    public WebAppDescriptor(boolean metadataComplete, WebAppType webApp) {
        this.metadataComplete = metadataComplete;
        this.webApp = webApp;
    }

    public WebAppType getWebApp() {
        return webApp;
    }

    public boolean isWebApp_2_3() {
        return webApp != null && "2.3".equals(webApp.getVersion());
    }

    public boolean isWebApp_2_4() {
        return webApp != null && "2.4".equals(webApp.getVersion());
    }

    public boolean isMetadataComplete() {
        return metadataComplete;
    }

    /** Servlet name to descriptor, in declaration order. */
    public Map<String, ServletDescriptor> getServletDescriptors() {
        return servletDescriptors;
    }

    /** The descriptor of the servlet of that name; null when there is none. */
    public ServletDescriptor getServletDescriptor(String servletName) {
        return servletDescriptors.get(servletName);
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

    /** The context parameters of web.xml, name to value, in declaration order. */
    public Map<String, String> getContextParamDescriptors() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (webApp != null) {
            for (ParamValueType param : BindingHelper.getSubList(webApp.getDescriptionAndDisplayNameAndIcon(), ParamValueType.class)) {
                params.put(param.getParamName().getValue().trim(), param.getParamValue().getValue().trim());
            }
        }
        return params;
    }

    public List<ListenerDescriptor> getListenerDescriptors() {
        return listenerDescriptors;
    }

    public void addListenerDescriptor(ListenerDescriptor descriptor) {
        listenerDescriptors.add(descriptor);
    }
}

// Stand-in for the web container's reader of bound web.xml descriptors (host class, not part of this module).
package jeus.servlet.deployment.descriptor;

import jeus.xml.binding.BindingHelper;
import jeus.xml.binding.j2ee.ListenerType;
import jeus.xml.binding.j2ee.ParamValueType;
import jeus.xml.binding.j2ee.ServletMappingType;
import jeus.xml.binding.j2ee.ServletType;
import jeus.xml.binding.j2ee.UrlPatternType;
import jeus.xml.binding.j2ee.WebAppType;

public class WebXmlJaxbHelper {
    /** The servlets, mappings and listeners of a bound web.xml; null gives an empty descriptor. */
    public static WebAppDescriptor configureWeb(WebAppType webApp) {
        if (webApp == null) {
            return new WebAppDescriptor(false, null);
        }
        WebAppDescriptor desc = new WebAppDescriptor(webApp.isSetMetadataComplete() && webApp.isMetadataComplete(), webApp);
        for (ServletType servlet : BindingHelper.getSubList(webApp.getDescriptionAndDisplayNameAndIcon(), ServletType.class)) {
            String name = servlet.getServletName().getValue().trim();
            ServletDescriptor servletDesc = new ServletDescriptor(name);
            if (servlet.getServletClass() != null) {
                servletDesc.setServletClass(servlet.getServletClass().getValue().trim());
            }
            for (ParamValueType param : servlet.getInitParam()) {
                servletDesc.addInitParam(param.getParamName().getValue().trim(), param.getParamValue().getValue(), null);
            }
            servletDesc.setLoadOnStartUp(servlet.getLoadOnStartup());
            servletDesc.setAsyncSupported(servlet.getAsyncSupported() != null && servlet.getAsyncSupported().isValue());
            desc.addServletDescriptor(name, servletDesc);
        }
        for (ServletMappingType mapping : BindingHelper.getSubList(webApp.getDescriptionAndDisplayNameAndIcon(), ServletMappingType.class)) {
            for (UrlPatternType pattern : mapping.getUrlPattern()) {
                desc.addServletMapping(mapping.getServletName().getValue().trim(), pattern.getValue().trim());
            }
        }
        for (ListenerType listener : BindingHelper.getSubList(webApp.getDescriptionAndDisplayNameAndIcon(), ListenerType.class)) {
            ListenerDescriptor listenerDesc = new ListenerDescriptor();
            listenerDesc.setListenerClass(listener.getListenerClass().getValue().trim());
            desc.addListenerDescriptor(listenerDesc);
        }
        return desc;
    }
}

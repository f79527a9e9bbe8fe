// Stand-in for the web container's descriptor of one servlet (host class, not part of this module).
package jeus.servlet.deployment.descriptor;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServletDescriptor {
    private final String servletName;
    private String servletClass;
    private final Map<String, String> initParams = new LinkedHashMap<String, String>();
    private int loadOnStartUp = -1;
    private boolean asyncSupported;

    public ServletDescriptor(String servletName) {
        this.servletName = servletName;
    }

    public String getServletName() {
        return servletName;
    }

    public String getServletClass() {
        return servletClass;
    }

    public void setServletClass(String servletClass) {
        this.servletClass = servletClass;
    }

    public void addInitParam(String name, String value, String description) {
        initParams.put(name, value);
    }

    public String getInitParamValue(String name) {
        return initParams.get(name);
    }

    public Map<String, String> getInitParams() {
        return initParams;
    }

    /** The load-on-startup order; -1 when none is set. */
    public int getLoadOnStartUp() {
        return loadOnStartUp;
    }

    public void setLoadOnStartUp(String loadOnStartUp) {
        this.loadOnStartUp = (loadOnStartUp == null || loadOnStartUp.trim().isEmpty()) ? -1 : Integer.parseInt(loadOnStartUp.trim());
    }

    public boolean isAsyncSupported() {
        return asyncSupported;
    }

    public void setAsyncSupported(boolean asyncSupported) {
        this.asyncSupported = asyncSupported;
    }
}

package jeus.webservices.descriptor.j2ee.client;

import java.io.Serializable;

/**
 * Internal descriptor of an init-param of a service-ref handler: a name and its value.
 */
public class InitParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String paramName;
    private String paramValue;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}

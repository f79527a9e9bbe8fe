// Stand-in for the web engine's JASPIC message of an HTTP request (host class, not part of this module).
package jeus.servlet.security.jaspic;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.message.MessageInfo;
import javax.servlet.http.HttpServletResponse;

import jeus.servlet.engine.HttpServletRequestImpl;

/** The request and response of the servlet profile, with the profile's "mandatory" flag. */
public class JeusServletMessageInfo implements MessageInfo {
    private Object request;
    private Object response;
    private final Map<String, Object> map = new HashMap<String, Object>();

    public JeusServletMessageInfo(HttpServletRequestImpl request, HttpServletResponse response, boolean mandatory) {
        this.request = request;
        this.response = response;
        map.put("javax.security.auth.message.MessagePolicy.isMandatory", String.valueOf(mandatory));
    }

    public Object getRequestMessage() {
        return request;
    }

    public Object getResponseMessage() {
        return response;
    }

    public void setRequestMessage(Object request) {
        this.request = request;
    }

    public void setResponseMessage(Object response) {
        this.response = response;
    }

    @SuppressWarnings("rawtypes")
    public Map getMap() {
        return map;
    }
}

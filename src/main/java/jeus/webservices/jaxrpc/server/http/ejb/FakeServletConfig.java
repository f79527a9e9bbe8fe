/*
 * Presents a session bean container as a ServletConfig so servlet-style initialization can run for
 * an EJB endpoint: the servlet name is the bean name, the context is the FakeServletContext given
 * at construction, and init parameters are absent.
 */
package jeus.webservices.jaxrpc.server.http.ejb;

import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import jeus.ejb.container3.SessionContainer;

public class FakeServletConfig implements ServletConfig {
    private FakeServletContext fakeServletContext;
    private SessionContainer sessionContainer;

    public FakeServletConfig(FakeServletContext fakeServletContext, SessionContainer sessionContainer) {
        this.fakeServletContext = fakeServletContext;
        this.sessionContainer = sessionContainer;
    }

    @Override
    public ServletContext getServletContext() {
        return fakeServletContext;
    }

    @Override
    public String getServletName() {
        return sessionContainer.getBeanName();
    }

    @Override
    public String getInitParameter(String s) {
        // Every parameter lookup yields null, since no init parameters exist.
        return null;
    }

    public Enumeration getInitParameterNames() {
        return null;
    }

    public SessionContainer getSessionContainer() {
        return sessionContainer;
    }

    public Class getBeanClass() {
        return sessionContainer.getBeanInfo().getBeanClass();
    }
}

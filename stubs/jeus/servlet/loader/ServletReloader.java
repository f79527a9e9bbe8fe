// Stand-in for the web engine's reloader of one servlet's classes (host class, not part of this module).
package jeus.servlet.loader;

public class ServletReloader {
    private String webserviceImplClassName;

    /** The web service implementation the servlet serves, whose class changes reload the servlet. */
    public void setWebserviceImplClassName(String webserviceImplClassName) {
        this.webserviceImplClassName = webserviceImplClassName;
    }
}

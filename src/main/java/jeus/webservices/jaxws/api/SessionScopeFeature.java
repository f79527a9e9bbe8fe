/*
 * A feature bean that is enabled when built and whose ID is the same constant the SessionScope
 * annotation names.
 */
package jeus.webservices.jaxws.api;

import com.sun.xml.ws.api.FeatureConstructor;

import javax.xml.ws.WebServiceFeature;

public class SessionScopeFeature extends WebServiceFeature {
    public static final String ID = "http://www.tmaxsoft.com/xml/ns/jeus/webservices/jaxws/api/SessionScope";

    @FeatureConstructor
    public SessionScopeFeature() {
        this.enabled = true;
    }

    public String getID() {
        return ID;
    }
}

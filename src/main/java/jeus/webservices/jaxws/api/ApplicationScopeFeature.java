/*
 * A WebService feature bean that is enabled when built and reports the same ID string the
 * ApplicationScope annotation names, so the two match.
 */
package jeus.webservices.jaxws.api;

import com.sun.xml.ws.api.FeatureConstructor;

import javax.xml.ws.WebServiceFeature;

public class ApplicationScopeFeature extends WebServiceFeature {
    public static final String ID = "http://www.tmaxsoft.com/xml/ns/jeus/webservices/jaxws/api/ApplicationScope";

    @FeatureConstructor
    public ApplicationScopeFeature() {
        this.enabled = true;
    }

    public String getID() {
        return ID;
    }
}

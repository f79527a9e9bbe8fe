/*
 * A WebService feature with no settings: the runtime builds it through its no-argument feature
 * constructor, it turns itself on, and it reports a fixed ID.
 */
package jeus.webservices.jaxws.api;

import com.sun.xml.ws.api.FeatureConstructor;

import javax.xml.ws.WebServiceFeature;

public class LocalTransportFeature extends WebServiceFeature {

    public static final String ID = "http://www.tmaxsoft.com/xml/ns/jeus/webservices/jaxws/api/localtransport";

    @FeatureConstructor
    public LocalTransportFeature() {
        enabled = true;
    }

    @Override
    public String getID() {
        return ID;
    }
}

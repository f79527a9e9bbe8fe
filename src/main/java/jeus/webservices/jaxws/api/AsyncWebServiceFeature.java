package jeus.webservices.jaxws.api;

import com.sun.xml.ws.api.FeatureConstructor;

import javax.xml.ws.WebServiceFeature;

public class AsyncWebServiceFeature extends WebServiceFeature {
    public static final String ID = "http://www.tmaxsoft.com/xml/ns/jeus/webservices/jaxws/api/asyncwebservice";

    /**
     * No value names are given, so the annotation's timeout is not passed into this feature.
     */
    @FeatureConstructor
    public AsyncWebServiceFeature() {
        enabled = true;
    }

    @Override
    public String getID() {
        return ID;
    }

}

package jeus.webservices.jaxws.api;

import com.sun.xml.ws.api.FeatureConstructor;

import javax.xml.ws.WebServiceFeature;

public class AsyncWebServiceFeature extends WebServiceFeature {
    public static final String ID = "http://www.tmaxsoft.com/xml/ns/jeus/webservices/jaxws/api/asyncwebservice";

    private int timeout;

    /** The name must match the AsyncWebService attribute name. */
    @FeatureConstructor(value = {"timeout"})
    public AsyncWebServiceFeature(int timeout) {
        enabled = true;
        this.timeout = timeout;
    }

    @Override
    public String getID() {
        return ID;
    }

    /** The async timeout of the endpoint's requests, in milliseconds. */
    public int getTimeout() {
        return timeout;
    }

}

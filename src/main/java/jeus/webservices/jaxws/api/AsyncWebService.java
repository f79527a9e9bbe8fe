/*
 * A runtime annotation that maps to AsyncWebServiceFeature; its timeout, in milliseconds, defaults
 * to 60000 and reaches the feature's constructor by name.
 */
package jeus.webservices.jaxws.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.xml.ws.spi.WebServiceFeatureAnnotation;

@Retention(RetentionPolicy.RUNTIME)
@WebServiceFeatureAnnotation(id = AsyncWebServiceFeature.ID, bean = AsyncWebServiceFeature.class)
public @interface AsyncWebService {
    int timeout() default 60000;
}

/*
 * A runtime annotation mapped to JMSWebServiceFeature, whose constructor receives the connection
 * factory, destination and port name by attribute name; each defaults to an empty string.
 */
package jeus.webservices.jaxws.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.xml.ws.spi.WebServiceFeatureAnnotation;

@Retention(RetentionPolicy.RUNTIME)
@WebServiceFeatureAnnotation(id = JMSWebServiceFeature.ID, bean = JMSWebServiceFeature.class)
public @interface JMSWebService {
    String connectionFactory() default "";

    String destination() default "";

    String portName() default "";
}

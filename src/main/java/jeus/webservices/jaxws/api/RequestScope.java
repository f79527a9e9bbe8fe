/*
 * A runtime annotation for types that does two things at once: it names
 * RequestScopeInstanceResolver as the source of service instances, and it maps to a
 * RequestScopeFeature whose ID it shares.
 */
package jeus.webservices.jaxws.api;

import com.sun.xml.ws.api.server.InstanceResolverAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.xml.ws.spi.WebServiceFeatureAnnotation;

import jeus.webservices.jaxws.server.RequestScopeInstanceResolver;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@WebServiceFeatureAnnotation(id = RequestScopeFeature.ID, bean = RequestScopeFeature.class)
@InstanceResolverAnnotation(RequestScopeInstanceResolver.class)
public @interface RequestScope {
}

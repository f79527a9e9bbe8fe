/*
 * A runtime annotation for types that does two things at once: it names
 * SessionScopeInstanceResolver as the source of service instances, and it maps to a
 * SessionScopeFeature whose ID it shares.
 */
package jeus.webservices.jaxws.api;

import com.sun.xml.ws.api.server.InstanceResolverAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.xml.ws.spi.WebServiceFeatureAnnotation;

import jeus.webservices.jaxws.server.SessionScopeInstanceResolver;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@WebServiceFeatureAnnotation(id = SessionScopeFeature.ID, bean = SessionScopeFeature.class)
@InstanceResolverAnnotation(SessionScopeInstanceResolver.class)
public @interface SessionScope {
}

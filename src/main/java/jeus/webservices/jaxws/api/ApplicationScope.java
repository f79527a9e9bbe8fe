package jeus.webservices.jaxws.api;

import com.sun.xml.ws.api.server.InstanceResolverAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.xml.ws.spi.WebServiceFeatureAnnotation;

import jeus.webservices.jaxws.server.ApplicationScopeInstanceResolver;

/**
 * JEUS specific annotation, it will create one service instance per Java EE application.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@WebServiceFeatureAnnotation(id = ApplicationScopeFeature.ID, bean = ApplicationScopeFeature.class)
@InstanceResolverAnnotation(ApplicationScopeInstanceResolver.class)
public @interface ApplicationScope {
}

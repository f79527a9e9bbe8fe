package jeus.webservices.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Where an endpoint class is published: the context path (used for EJB endpoints, which get a
 * generated web context) and the URL pattern of the endpoint in its context. An empty value is
 * unset, and the defaults apply.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface EndpointDescription {
    String contextPath() default "";

    String endpointUrl() default "";
}

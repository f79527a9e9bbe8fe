/*
 * Runtime-retained, type-level annotation naming a JMS connection factory and destination; both
 * elements have defaults, so either may be omitted.
 */
package jeus.webservices.jaxws.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JMSWebService {
	String connectionFactory() default "";
	String destination() default "";
}

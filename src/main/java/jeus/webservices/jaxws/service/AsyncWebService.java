/*
 * Runtime-retained, type-level annotation with one integer timeout element that has a default
 * value.
 */
package jeus.webservices.jaxws.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AsyncWebService {
	int timeout() default 600000;
}

package jeus.webservices.jaxrpc.processor.generator;

public class JeusGeneratorProperty {
	
	/**
	 * 다음 시스템 프로퍼티 값이 true이면 generator가 XSD의 required element에 대한 검사를 하지 않는다.
	 */
	public static final String KEY_requiredElement_uncheck = "jeus.webservices.jaxrpc.requiredElement.uncheck";
	/**
	 * Read once when the class loads, so later changes to the system property have no effect. Only
	 * the value "true", in any case, turns the check off.
	 */
	public static final boolean PROPERTY_requiredElement_uncheck = Boolean.getBoolean(KEY_requiredElement_uncheck);
}

/*
 * Describes what changes between SOAP versions: envelope URI, header, body and role names,
 * next-role URI and mustUnderstand; shared SOAP11Constants and SOAP12Constants instances are held
 * here.
 */
package com.renmeno.ws.security;

import java.io.Serializable;

import javax.xml.namespace.QName;

public interface SOAPConstants extends Serializable {

	public static final SOAP11Constants SOAP11_CONSTANTS =
		new SOAP11Constants();
	public static final SOAP12Constants SOAP12_CONSTANTS =
		new SOAP12Constants();

	String getEnvelopeURI();

	QName getHeaderQName();

	QName getBodyQName();

	QName getRoleAttributeQName();

	String getNextRoleURI();

	String getMustunderstand();

}

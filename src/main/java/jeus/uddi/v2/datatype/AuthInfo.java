/*
 * Wraps one string value and moves it between a DOM element, an unmarshalled object and a JAXB
 * element. The Element and Object constructors both end in construct, and
 * getMarshallingJAXBElement takes the string from getMarshallingObject and passes it to the
 * inherited object factory.
 */
package jeus.uddi.v2.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

public class AuthInfo extends AbstractRegistryObject 
{
	private String value;

	public AuthInfo()
	{
	}

	public AuthInfo(String authInfoStr)
	{
		setValue(authInfoStr);
	}

	public AuthInfo(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	public AuthInfo(Object object)
	{
		construct(object);
	}

	/**
	 * The cast requires a String, so any other object type throws ClassCastException. A null is
	 * stored as null because nothing checks it, and it is marshalled unchanged.
	 */
	private void construct(Object object)
	{
		String value = (String) object;

		setValue(value);
	}

	public String getMarshallingObject() throws BindException
	{
		String object = getValue();

		return object;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		String object = getMarshallingObject();

		return getObjectFactory().createAuthInfo(object);
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String field)
	{
		this.value = field;
	}
}

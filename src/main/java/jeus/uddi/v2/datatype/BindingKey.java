/*
 * Wraps a binding key string so it can go from a DOM element or an unmarshalled value to a JAXB
 * element and back. Both non-string constructors end in construct, and getMarshallingJAXBElement
 * wraps whatever getMarshallingObject returns using the inherited object factory.
 */
package jeus.uddi.v2.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

public class BindingKey extends AbstractRegistryObject {

	private String value;

	public BindingKey()
	{
	}

	public BindingKey(String value)
	{
		setValue(value);
	}

	public BindingKey(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	public BindingKey(Object object)
	{
		construct(object);
	}

	/**
	 * Only a String is accepted here, and any other type throws ClassCastException. A null passes
	 * through unchecked and is later marshalled as null.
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

		return getObjectFactory().createBindingKey(object);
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

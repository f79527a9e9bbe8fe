package jeus.uddi.v2.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * Holds the URL of a document the registry reads the structures to save from (save_business, save_tModel). The value is not checked, and null is marshalled unchanged.
 */
public class UploadRegister extends AbstractRegistryObject 
{
	private String value;

	public UploadRegister()
	{
	}

	public UploadRegister(String value)
	{
		setValue(value);
	}

	public UploadRegister(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	public UploadRegister(Object object)
	{
		construct(object);
	}

	/**
	 * The unmarshalled object must be a String, otherwise ClassCastException is thrown.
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

		return getObjectFactory().createUploadRegister(object);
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

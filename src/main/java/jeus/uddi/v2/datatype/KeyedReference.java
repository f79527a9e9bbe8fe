/*
 * Holds a tModelKey, keyName and keyValue triple and converts it to and from KeyedReferenceType.
 * CategoryBag and IdentifierBag build one of these for each list entry. When marshalling, only
 * keyValue is mandatory: a missing tModelKey or keyName becomes an empty string, while a null
 * keyValue raises BindException.
 */
package jeus.uddi.v2.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.KeyedReferenceType;

import org.w3c.dom.Element;

public class KeyedReference extends AbstractRegistryObject 
{
	private String tModelKey;
	private String keyName;
	private String keyValue;

	public KeyedReference()
	{
	}

	public KeyedReference(String tModelKey, String keyName, String keyValue)
	{
		setTModelKey(tModelKey);
		setKeyName(keyName);
		setKeyValue(keyValue);
	}

	public KeyedReference(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	public KeyedReference(Object object)
	{
		construct(object);
	}

	/**
	 * Copies all three attributes as given, nulls included. An argument that is not a
	 * KeyedReferenceType throws ClassCastException.
	 */
	private void construct(Object object)
	{
		KeyedReferenceType keyedReferenceType = (KeyedReferenceType) object;

		setTModelKey(keyedReferenceType.getTModelKey());
		setKeyName(keyedReferenceType.getKeyName());
		setKeyValue(keyedReferenceType.getKeyValue());
	}

	public KeyedReferenceType getMarshallingObject() throws BindException
	{
		KeyedReferenceType keyedReference = getObjectFactory().createKeyedReferenceType();

		// The empty-string default is written to the fields themselves. After marshalling,
		// getTModelKey and getKeyName return an empty string instead of null, even when the
		// keyValue check below then fails.
		if(tModelKey == null)
		{
			tModelKey = "";
		}

		keyedReference.setTModelKey(tModelKey);

		if(keyName == null)
		{
			keyName = "";
		}

		keyedReference.setKeyName(keyName);

		// keyValue has no default. A null here stops this marshalling, and with it any CategoryBag
		// or IdentifierBag being marshalled around it.
		String keyValue = getKeyValue();
		if(keyValue == null)
		{
			throw new BindException("The attribute 'keyValue' is a required field.: 'keyValue' must not be null.");
		}

		keyedReference.setKeyValue(keyValue);

		return keyedReference;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		KeyedReferenceType keyedReference = getMarshallingObject();

		return getObjectFactory().createKeyedReference(keyedReference);
	}

	public String getTModelKey()
	{
		return tModelKey;
	}

	public void setTModelKey(String tModelKey)
	{
		this.tModelKey = tModelKey;
	}

	public String getKeyName()
	{
		return keyName;
	}

	public void setKeyName(String keyName)
	{
		this.keyName = keyName;
	}

	public String getKeyValue()
	{
		return keyValue;
	}

	public void setKeyValue(String keyValue)
	{
		this.keyValue = keyValue;
	}
}

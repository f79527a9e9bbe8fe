/*
 * Pairs a URL string with a useType attribute and converts the two to and from DiscoveryURLType.
 * The Element and Object constructors both go through construct, which copies both fields.
 * getMarshallingJAXBElement builds on getMarshallingObject, so it applies the same useType check.
 */
package jeus.uddi.v2.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.DiscoveryURLType;

import org.w3c.dom.Element;

public class DiscoveryURL extends AbstractRegistryObject 
{
	/**
	 * Nothing in this class refers to these constants, and setUseType accepts any string.
	 */
	public static final String BUSINESS_ENTITY = "businessEntity";
	public static final String BUSINESS_ENTITY_EXT = "businessEntityExt";

	private String value;
	private String useType;

    public DiscoveryURL()
	{
	}

	/**
	 * Leaves useType null, so marshalling this instance fails until setUseType is called.
	 */
	public DiscoveryURL(String value)
	{
		setValue(value);
	}

    public DiscoveryURL(String value, String useType)
    {
        setValue(value);
        setUseType(useType);
    }

	public DiscoveryURL(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	public DiscoveryURL(Object object)
	{
		construct(object);
	}

	private void construct(Object object)
	{
		DiscoveryURLType discoveryURLType = (DiscoveryURLType) object;
		
		setValue(discoveryURLType.getValue());
		setUseType(discoveryURLType.getUseType());
	}

	public DiscoveryURLType getMarshallingObject() throws BindException
	{
		DiscoveryURLType discoveryURL = getObjectFactory().createDiscoveryURLType();

		discoveryURL.setValue(getValue());

		// useType is required, and a null raises BindException after the value has already been
		// set on the new object, which is then dropped. The value itself may be null.
		String useType = getUseType() ;
		if(useType == null)
		{
			throw new BindException("The attribute 'useType' is a required field.: 'useType' must not be null.");
		}

		discoveryURL.setUseType(useType);

		return discoveryURL;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		DiscoveryURLType discoveryURL = getMarshallingObject();

		return getObjectFactory().createDiscoveryURL(discoveryURL);
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String field)
	{
		this.value = field;
	}

	public String getUseType()
	{
		return useType;
	}

	public void setUseType(String field)
	{
		this.useType = field;
	}
}

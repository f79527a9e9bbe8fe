package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DiscoveryURLType;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for discoveryURL complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexContent>
 * &lt;restriction base="string">
 *     &lt;attribute name="useType" type="string" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
public class DiscoveryURL extends AbstractRegistryObject
{
	/**
	 * Common useType values. setUseType accepts any string and does not check it against these.
	 */
	public static final String BUSINESS_ENTITY = "businessEntity";
	public static final String HOMEPAGE = "homepage";

	/**
	 * Content Character.
	 */
	private String value;
	private String useType;

	public DiscoveryURL()
	{
		super();
	}

	public DiscoveryURL(String value)
	{
		super();
		this.setValue(value);
	}

	public DiscoveryURL(String value, String useType)
	{
		super();
		this.setValue(value);
		this.setUseType(useType);
	}

	public DiscoveryURL(Element base) throws BindException
	{
		construct(getUnmarshalledObject(base));
	}

	public DiscoveryURL(Object object)
	{
		super();
		this.construct(object);
	}

	/**
	 * The object must be a DiscoveryURLType. Value and useType are copied as found, including
	 * null.
	 */
	private void construct(Object object)
	{
		DiscoveryURLType discoveryURL = (DiscoveryURLType) object;
		this.setValue(discoveryURL.getValue());
		this.setUseType(discoveryURL.getUseType());
	}

	/**
	 * The value is passed through with no check.
	 */
	public DiscoveryURLType getMarshallingObject() throws BindException
	{
		DiscoveryURLType discoveryURL = this.getObjectFactory().createDiscoveryURLType();
		discoveryURL.setValue(this.value);
		// A null useType is written as an empty string. The field itself is changed, so getUseType
		// returns "" rather than null after a marshal.
		if (this.useType == null)
			this.useType = "";
		discoveryURL.setUseType(this.useType);
		return discoveryURL;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		return this.getObjectFactory().createDiscoveryURL(this.getMarshallingObject());
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Gets the value of the useType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUseType()
	{
		return this.useType;
	}

	/**
	 * Sets the value of the useType property.
	 * 
	 * @param useType
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUseType(String useType)
	{
		this.useType = useType;
	}
}

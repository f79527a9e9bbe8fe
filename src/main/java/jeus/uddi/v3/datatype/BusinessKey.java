package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for businessKey complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexContent>
 * &lt;restriction base="string">
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
public class BusinessKey extends AbstractRegistryObject
{
	private String value;

	public BusinessKey()
	{
		super();
	}

	public BusinessKey(String value)
	{
		this.setValue(value);
	}

	/**
	 * Expects base to unmarshal to a String. Any other result makes the cast in construct throw
	 * ClassCastException.
	 */
	public BusinessKey(Element base) throws BindException
	{
		construct(getUnmarshalledObject(base));
	}

	public BusinessKey(Object object)
	{
		this.construct(object);
	}

	/**
	 * The object must be a String or null. A null leaves value null.
	 */
	private void construct(Object object)
	{
		String businessKey = (String) object;
		this.setValue(businessKey);
	}

	/**
	 * Returns the raw key with no check, so a null or empty key is marshalled as it stands.
	 */
	public String getMarshallingObject() throws BindException
	{
		return this.value;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		return this.getObjectFactory().createBusinessKey(this.getMarshallingObject());
	}

	/**
	 * Gets the value of the key property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Sets the value of the key property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValue(String value)
	{
		this.value = value;
	}
}

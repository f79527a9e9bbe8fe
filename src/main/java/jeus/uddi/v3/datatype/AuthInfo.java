package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for authInfo complex type.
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
public class AuthInfo extends AbstractRegistryObject
{
	private String value;

	public AuthInfo()
	{
		super();
	}

	public AuthInfo(String value)
	{
		super();
		this.setValue(value);
	}

	/**
	 * Expects base to unmarshal to a String. Any other result makes the cast in construct throw
	 * ClassCastException.
	 */
	public AuthInfo(Element base) throws BindException
	{
		construct(getUnmarshalledObject(base));
	}

	public AuthInfo(Object object)
	{
		super();
		this.construct(object);
	}

	/**
	 * The object must be a String or null. A null leaves value null.
	 */
	private void construct(Object object)
	{
		String authInfo = (String) object;
		this.setValue(authInfo);
	}

	/**
	 * Returns the raw string with no check, so a null or empty value is marshalled as it stands.
	 */
	public String getMarshallingObject() throws BindException
	{
		return value;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		return this.getObjectFactory().createAuthInfo(this.getMarshallingObject());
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
}

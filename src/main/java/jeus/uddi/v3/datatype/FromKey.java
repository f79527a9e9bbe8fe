package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for fromKey complex type.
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
public class FromKey extends AbstractRegistryObject
{
	private String value;

	public FromKey()
	{
		super();
	}

	public FromKey(String value)
	{
		super();
		this.setValue(value);
	}

	/**
	 * Expects base to unmarshal to a String. Any other result makes the cast in construct throw
	 * ClassCastException.
	 */
	public FromKey(Element base) throws BindException
	{
		construct(getUnmarshalledObject(base));
	}

	public FromKey(Object object)
	{
		super();
		this.construct(object);
	}

	/**
	 * The object must be a String or null. A null leaves value null.
	 */
	private void construct(Object object)
	{
		String fromKey = (String) object;
		this.setValue(fromKey);
	}

	/**
	 * Returns the raw key with no check, so a null or empty key is marshalled as it stands.
	 */
	public String getMarshallingObject() throws BindException
	{
		return value;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		return this.getObjectFactory().createFromKey(this.getMarshallingObject());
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

package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DescriptionType;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for description complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexContent>
 * &lt;restriction base="string">
 *    &lt;attribute ref="xml:lang"/>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
public class Description extends AbstractRegistryObject
{
	/**
	 * Content Character
	 */
	private String value;
	/**
	 * xml:lang
	 */
	private String lang;

	public Description()
	{
		super();
	}

	public Description(String value)
	{
		super();
		this.setValue(value);
	}

	public Description(String value, String lang)
	{
		super();
		this.setValue(value);
		this.setLang(lang);
	}

	public Description(Element base) throws BindException
	{
		construct(getUnmarshalledObject(base));
	}

	public Description(Object object)
	{
		super();
		this.construct(object);
	}

	/**
	 * The object must be a DescriptionType. Value and lang are copied as found, including null.
	 */
	private void construct(Object object)
	{
		DescriptionType description = (DescriptionType) object;
		this.setValue(description.getValue());
		this.setLang(description.getLang());
	}

	/**
	 * If the check below throws, this object is left unchanged.
	 */
	public DescriptionType getMarshallingObject() throws BindException
	{
		DescriptionType description = this.getObjectFactory().createDescriptionType();
		description.setValue(this.value);
		// A null lang is allowed and passed on. Only a blank one is rejected: "" or "  " throws,
		// while "en" passes.
		if (this.lang != null && this.lang.trim().length() == 0)
		{
			throw new BindException("The attribute 'xml:lang' prohibit empty string.");
		}
		description.setLang(this.lang);
		return description;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		return this.getObjectFactory().createDescription(this.getMarshallingObject());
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
	 * Sets the value of the lang property.
	 * 
	 * @param lang
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLang(String lang)
	{
		this.lang = lang;
	}

	/**
	 * Gets the value of the lang property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLang()
	{
		return this.lang;
	}
}

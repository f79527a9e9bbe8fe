/*
 * Carries a text value with an optional language tag and maps both to and from DescriptionType.
 * The Element and Object constructors share construct. Marshalling copies both fields into a new
 * DescriptionType without checks, so a null value or lang reaches JAXB unchanged.
 */
package jeus.uddi.v2.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.DescriptionType;

import org.w3c.dom.Element;

public class Description extends AbstractRegistryObject {

	private String value;
    private String lang;

    public Description()
	{
	}

	/**
	 * Leaves lang null, and marshalling passes that null on as it is.
	 */
	public Description(String value)
	{
		setValue(value);
	}

    public Description(String value, String lang)
    {
        setValue(value);
        setLang(lang);
    }

    public Description(Object object)
    {
        construct(object);
    }

    public Description(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	/**
	 * Any object that is not a DescriptionType throws ClassCastException.
	 */
	private void construct(Object object)
	{
		DescriptionType descriptionType =(DescriptionType) object;
		setValue(descriptionType.getValue());
        setLang(descriptionType.getLang());
	}

	public DescriptionType getMarshallingObject() throws BindException
	{
		DescriptionType description = getObjectFactory().createDescriptionType();

		description.setValue(getValue());
        description.setLang(getLang());

        return description;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		DescriptionType description = getMarshallingObject();

		return getObjectFactory().createDescription(description);
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String field)
	{
		this.value = field;
	}

	public void setLang(String lang)
	{
		this.lang = lang;
	}

	public String getLang()
	{
		return lang;
	}
}

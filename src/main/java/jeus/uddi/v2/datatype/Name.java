/*
 * Carries a name string with an optional language tag and maps both to and from NameType. The
 * Element and Object constructors share construct. Marshalling copies value and lang into a new
 * NameType without checks, so nulls reach JAXB as they are.
 */
package jeus.uddi.v2.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.NameType;

import org.w3c.dom.Element;

public class Name extends AbstractRegistryObject {

	private String value;
	private String lang;

	public Name()
	{
	}

	/**
	 * lang stays null here and is marshalled as null.
	 */
	public Name(String value)
	{
		setValue(value);
	}

    public Name(String value, String lang)
    {
        setValue(value);
        setLang(lang);
    }

	public Name(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

    public Name(Object object)
	{
		construct(object);
	}

	/**
	 * Any argument that is not a NameType throws ClassCastException.
	 */
	private void construct(Object object)
	{
		NameType nameType = (NameType) object;

		setValue(nameType.getValue());
        setLang(nameType.getLang());
	}

	public NameType getMarshallingObject() throws BindException
	{
		NameType name = getObjectFactory().createNameType();

		name.setValue(getValue());
        name.setLang(getLang());

        return name;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		NameType name = getMarshallingObject();

		return getObjectFactory().createName(name);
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

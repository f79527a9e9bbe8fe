package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.NameType;

import org.w3c.dom.Element;

/**
 * The complex type "Name" uddi_v3.xsd
 * <p/>
 * <p/>
 * <pre>
 * &lt;complexType name="name">
 * &lt;simpleContent>
 * &lt;extension base="max50String">
 * &lt;attribute ref="xml:lang"/>
 * &lt;/extension>
 * &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 */

public class Name extends AbstractRegistryObject {
	/**
	 * Holds the max50String content; its length is not checked in this class.
	 */
	private String value;
	private String lang;

	/**
	 * Constructs an empty object.
	 */
	public Name() {
	}

	public Name(String value) {
		setValue(value);
	}

	/**
	 * Neither argument is validated here; the check on lang happens at marshalling time.
	 */
	public Name(String value, String lang) {
		setValue(value);
		setLang(lang);
	}

	/**
	 * Constructs an object instantiated by the unmarshaller.
	 *
	 * @param base the base root element.
	 * @throws jeus.uddi.xmlbinding.BindException
	 *          if an error is occurred.
	 */
	public Name(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Constructs an object with the specified generic type object. This constructor is used internally.
	 *
	 * @param object the generic type object that represents this object.
	 */
	public Name(Object object) {
		construct(object);
	}

	/**
	 * Constructs an object by setting the values to member variables with the original JAXB type object.
	 *
	 * @param object the generic type object that contains the value to be set.
	 */
	private void construct(Object object) {
		// The cast requires a NameType. Value and lang are copied as unmarshalled, and lang may be
		// null.
		NameType name = (NameType) object;
		setValue(name.getValue());
		setLang(name.getLang());
	}

	/**
	 * Returns the JAXB type object used for marshalling.
	 *
	 * @return the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public NameType getMarshallingObject() throws BindException {
		NameType name = getObjectFactory().createNameType();
		name.setValue(value);
		// Only a blank lang is rejected. Null leaves xml:lang out, while an empty or
		// whitespace-only string such as "  " throws, because trim() reduces it to length 0.
		if(lang != null && lang.trim().length() == 0) {
			throw new BindException("The attribute 'xml:lang' prohibit empty string.");
		}
		name.setLang(lang);
		return (name);
	}

	/**
	 * Returns the JAXBElement type object that represents JAXB type object used for marshalling.
	 *
	 * @return the JAXBElement object wrapping the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createName(getMarshallingObject());
	}

	public String getValue() {
		return (value);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getLang() {
		return (lang);
	}
}

package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * The complex type "ListHead" uddi_v3.xsd
 * <p/>
 * <pre>
 * &lt;simpleType name="listHead">
 * &lt;restriction base="int">
 * &lt;minInclusive value="1"/>
 * &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
public class ListHead extends AbstractRegistryObject {

	/**
	 * 1 is the smallest value the schema's minInclusive allows, so an object from the empty
	 * constructor marshals a value within range.
	 */
	private int value = 1;

	/**
	 * Constructs an empty object.
	 */
	public ListHead() {
	}

	public ListHead(int value) {
		setValue(value);
	}

	/**
	 * Constructs an object instantiated by the unmarshaller.
	 *
	 * @param base the base root element.
	 * @throws jeus.uddi.xmlbinding.BindException
	 *          if an error is occurred.
	 */
	public ListHead(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Constructs an object with the specified generic type object. This constructor is used internally.
	 *
	 * @param object the generic type object that represents this object.
	 */
	public ListHead(Object object) {
		construct(object);
	}

	/**
	 * Constructs an object by setting the values to member variables with the original JAXB type object.
	 *
	 * @param object the generic type object that contains the value to be set.
	 */
	private void construct(Object object) {
		// The Integer is unboxed when passed to setValue. A null Integer throws
		// NullPointerException, and a non-Integer object throws ClassCastException at the cast.
		Integer listHead = (Integer) object;
		setValue(listHead);
	}

	/**
	 * Returns the JAXB type object used for marshalling.
	 *
	 * @return the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public Integer getMarshallingObject() throws BindException {
		// The int is autoboxed to an Integer for the JAXB factory.
		return (value);
	}

	/**
	 * Returns the JAXBElement type object that represents JAXB type object used for marshalling.
	 *
	 * @return the JAXBElement object wrapping the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createListHead(getMarshallingObject());
	}

	public int getValue() {
		return (value);
	}

	public void setValue(int value) {
		this.value = value;
	}
}

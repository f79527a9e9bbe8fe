package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * The complex type "ServiceKey" uddi_v3.xsd
 * <p/>
 * <pre>
 * &lt;simpleType name="serviceKey">
 * &lt;restriction base="uuid_key" />
 * &lt;/simpleType>
 * </pre>
 */
public class ServiceKey extends AbstractRegistryObject {
	/**
	 * Holds a uuid_key string. This class makes no format check, and null is allowed.
	 */
	private String value;

	/**
	 * Constructs an empty object.
	 */
	public ServiceKey() {
	}

	public ServiceKey(String value) {
		setValue(value);
	}

	/**
	 * Constructs an object instantiated by the unmarshaller.
	 *
	 * @param base the base root element.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public ServiceKey(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Constructs an object with the specified generic type object. This constructor is used internally.
	 *
	 * @param object the generic type object that represents this object.
	 */
	public ServiceKey(Object object) {
		construct(object);
	}

	/**
	 * Constructs an object by setting the values to member variables with the original JAXB type object.
	 *
	 * @param object the generic type object that contains the value to be set.
	 */
	private void construct(Object object) {
		// The unmarshalled simple type arrives as a String; any other object throws
		// ClassCastException.
		String serviceKey = (String) object;
		setValue(serviceKey);
	}

	/**
	 * Returns the JAXB type object used for marshalling.
	 *
	 * @return the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public String getMarshallingObject() throws BindException {
		// Returned unchanged, so a null value reaches createServiceKey as null.
		return (value);
	}

	/**
	 * Returns the JAXBElement type object that represents JAXB type object used for marshalling.
	 *
	 * @return the JAXBElement object wrapping the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createServiceKey(getMarshallingObject());
	}

	public String getValue() {
		return (value);
	}

	public void setValue(String value) {
		this.value = value;
	}
}

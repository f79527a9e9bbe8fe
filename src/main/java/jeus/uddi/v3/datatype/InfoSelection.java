package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * The complex type "InfoSelection" uddi_v3.xsd
 * <p/>
 * <pre>
 * &lt;simpleType name="infoSelection">
 * &lt;restriction base="string">
 * &lt;enumeration value="visible"/>
 * &lt;enumeration value="hidden"/>
 * &lt;enumeration value="all"/>
 * &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
public class InfoSelection extends AbstractRegistryObject {
	/**
	 * The three constants are the enumeration values that the infoSelection schema type above
	 * allows.
	 */
	public static final String ALL = "all";
	public static final String HIDDEN = "hidden";
	public static final String VISIBLE = "visible";
	private String value;

	/**
	 * Constructs an empty object.
	 */
	public InfoSelection() {
	}

	/**
	 * setValue does not restrict the value to these constants; any string, including null, is
	 * stored and later marshalled as given.
	 */
	public InfoSelection(String value) {
		setValue(value);
	}

	/**
	 * Constructs an object instantiated by the unmarshaller.
	 *
	 * @param base the base root element.
	 * @throws jeus.uddi.xmlbinding.BindException
	 *          if an error is occurred.
	 */
	public InfoSelection(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Constructs an object with the specified generic type object. This constructor is used internally.
	 *
	 * @param object the generic type object that represents this object.
	 */
	public InfoSelection(Object object) {
		construct(object);
	}

	/**
	 * Constructs an object by setting the values to member variables with the original JAXB type object.
	 *
	 * @param object the generic type object that contains the value to be set.
	 */
	private void construct(Object object) {
		// The unmarshalled form of this simple type is a plain String; any other object type fails
		// here with a ClassCastException.
		String infoSelection = (String) object;
		setValue(infoSelection);
	}

	/**
	 * Returns the JAXB type object used for marshalling.
	 *
	 * @return the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public String getMarshallingObject() throws BindException {
		return (value);
	}

	/**
	 * Returns the JAXBElement type object that represents JAXB type object used for marshalling.
	 *
	 * @return the JAXBElement object wrapping the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createInfoSelection(getMarshallingObject());
	}

	public String getValue() {
		return (value);
	}

	public void setValue(String value) {
		this.value = value;
	}
}

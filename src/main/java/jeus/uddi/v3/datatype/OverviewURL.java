package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.OverviewURLType;

import org.w3c.dom.Element;

/**
 * The complex type "OverviewURL" uddi_v3.xsd
 * <p/>
 * <pre>
 * &lt;complexType name="overviewURL">
 * &lt;xsd:simpleContent>
 * &lt;xsd:extension base="uddi_v3:anyURI">
 * &lt;xsd:attribute name="useType" type="string"/>
 * &lt;/xsd:extension>
 * &lt;/xsd:simpleContent>
 * &lt;/complexType>
 * </pre>
 */
public class OverviewURL extends AbstractRegistryObject {
	public static final String TEXT = "text";
	public static final String WSDL_INTERFACE = "wsdlInterface";

	private String value;
	private String useType;

	/**
	 * Constructs an empty object.
	 */
	public OverviewURL() {
	}

	/**
	 * useType stays null until marshalling.
	 */
	public OverviewURL(String value) {
		setValue(value);
	}

	public OverviewURL(String value, String useType) {
		setValue(value);
		setUseType(useType);
	}

	/**
	 * Constructs an object instantiated by the unmarshaller.
	 *
	 * @param base the base root element.
	 * @throws jeus.uddi.xmlbinding.BindException
	 *          if an error is occurred.
	 */
	public OverviewURL(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Constructs an object with the specified generic type object. This constructor is used internally.
	 *
	 * @param object the generic type object that represents this object.
	 */
	public OverviewURL(Object object) {
		construct(object);
	}

	/**
	 * Constructs an object by setting the values to member variables with the original JAXB type object.
	 *
	 * @param object the generic type object that contains the value to be set.
	 */
	private void construct(Object object) {
		// The cast requires an OverviewURLType; value and useType are copied as unmarshalled.
		OverviewURLType overviewURL = (OverviewURLType) object;
		setValue(overviewURL.getValue());
		setUseType(overviewURL.getUseType());
	}

	/**
	 * Returns the JAXB type object used for marshalling.
	 *
	 * @return the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public OverviewURLType getMarshallingObject() throws BindException {
		OverviewURLType overviewURL = getObjectFactory().createOverviewURLType();
		// value is set without any null or URI check.
		overviewURL.setValue(value);
		// A missing useType is emitted as an empty string rather than omitted.
		if (useType == null) {
			// The empty string is stored back into the field, so getUseType returns "" instead of
			// null after the first marshalling.
			useType = "";
		}
		overviewURL.setUseType(useType);
		return (overviewURL);
	}

	/**
	 * Returns the JAXBElement type object that represents JAXB type object used for marshalling.
	 *
	 * @return the JAXBElement object wrapping the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createOverviewURL(getMarshallingObject());
	}

	public String getValue() {
		return (value);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUseType() {
		return (useType);
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}
}

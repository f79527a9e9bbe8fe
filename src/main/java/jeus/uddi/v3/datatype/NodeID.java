package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * The complex type "NodeID" uddi_v3.xsd
 * <p/>
 * <pre>
 * &lt;simpleType name="nodeID">
 * &lt;restriction base="string" />
 * &lt;/simpleType>
 * </pre>
 */
public class NodeID extends AbstractRegistryObject {
	/**
	 * nodeID is an unrestricted string restriction, so no format is enforced; null is allowed and
	 * passed through.
	 */
	private String value;

	public NodeID() {
	}

	public NodeID(String value) {
		setValue(value);
	}

	/**
	 * Constructs an object instantiated by the unmarshaller.
	 *
	 * @param base the base root element.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public NodeID(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Constructs an object with the specified generic type object. This constructor is used internally.
	 *
	 * @param object the generic type object that represents this object.
	 */
	public NodeID(Object object) {
		construct(object);
	}

	/**
	 * Constructs an object by setting the values to member variables with the original JAXB type object.
	 *
	 * @param object the generic type object that contains the value to be set.
	 */
	private void construct(Object object) {
		// The unmarshalled form is a String; any other type throws ClassCastException.
		String nodeID = (String) object;
		setValue(nodeID);
	}

	/**
	 * Returns the JAXB type object used for marshalling.
	 *
	 * @return the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public String getMarshallingObject() throws BindException {
		// Returned without checks, so a null value reaches createNodeID unchanged.
		return (value);
	}

	/**
	 * Returns the JAXBElement type object that represents JAXB type object used for marshalling.
	 *
	 * @return the JAXBElement object wrapping the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createNodeID(getMarshallingObject());
	}

	public String getValue() {
		return (value);
	}

	public void setValue(String value) {
		this.value = value;
	}
}

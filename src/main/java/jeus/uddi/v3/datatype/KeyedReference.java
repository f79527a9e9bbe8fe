package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.KeyedReferenceType;

import org.w3c.dom.Element;

/**
 * The complex type "KeyedReference" uddi_v3.xsd
 * <p/>
 * <pre>
 * &lt;complexType name="keyedReference">
 * &lt;attribute name="tModelKey" type="uuid_key" use="required"/>
 * &lt;attribute name="keyName" type="string" use="required"/>
 * &lt;attribute name="keyValue" type="string" use="required"/>
 * &lt;/complexType>
 * </pre>
 */
public class KeyedReference extends AbstractRegistryObject {
	private String tModelKey;
	private String keyName;
	private String keyValue;

	/**
	 * Constructs an empty object.
	 */
	public KeyedReference() {
	}

	/**
	 * Arguments are stored without checks; the required attributes are only enforced when
	 * marshalling.
	 */
	public KeyedReference(String tModelKey, String keyName, String keyValue) {
		setTModelKey(tModelKey);
		setKeyName(keyName);
		setKeyValue(keyValue);
	}

	/**
	 * Constructs an object instantiated by the unmarshaller.
	 *
	 * @param base the base root element.
	 * @throws jeus.uddi.xmlbinding.BindException
	 *          if an error is occurred.
	 */
	public KeyedReference(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Constructs an object with the specified generic type object. This constructor is used internally.
	 *
	 * @param object the generic type object that represents this object.
	 */
	public KeyedReference(Object object) {
		construct(object);
	}

	/**
	 * Constructs an object by setting the values to member variables with the original JAXB type object.
	 *
	 * @param object the generic type object that contains the value to be set.
	 */
	private void construct(Object object) {
		// The cast requires a KeyedReferenceType; any other object throws ClassCastException.
		KeyedReferenceType keyedReference = (KeyedReferenceType) object;
		setTModelKey(keyedReference.getTModelKey());
		setKeyName(keyedReference.getKeyName());
		setKeyValue(keyedReference.getKeyValue());
	}

	/**
	 * Returns the JAXB type object used for marshalling.
	 *
	 * @return the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public KeyedReferenceType getMarshallingObject() throws BindException {
		KeyedReferenceType keyedReference = getObjectFactory().createKeyedReferenceType();
		// tModelKey and keyValue are required, and a null value fails marshalling. A null keyName
		// is instead replaced with an empty string, which still fills the required attribute.
		if (tModelKey == null) {
			throw new BindException("The attribute 'tModelKey' is a required field.: 'tModelKey' must not be null.");
		}
		keyedReference.setTModelKey(tModelKey);
		if (keyName == null) {
			// The replacement is written back to the field, so getKeyName returns "" afterwards.
			// This runs before the keyValue check. A reference with null keyName and null keyValue
			// therefore ends up with keyName "" even though the call throws.
			keyName = "";
		}
		keyedReference.setKeyName(keyName);
		if (keyValue == null) {
			throw new BindException("The attribute 'keyValue' is a required field.: 'keyValue' must not be null.");
		}
		keyedReference.setKeyValue(keyValue);
		return keyedReference;
	}

	/**
	 * Returns the JAXBElement type object that represents JAXB type object used for marshalling.
	 *
	 * @return the JAXBElement object wrapping the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createKeyedReference(getMarshallingObject());
	}

	public String getTModelKey() {
		return (tModelKey);
	}

	public void setTModelKey(String tModelKey) {
		this.tModelKey = tModelKey;
	}

	public String getKeyName() {
		return (keyName);
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyValue() {
		return (keyValue);
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

}

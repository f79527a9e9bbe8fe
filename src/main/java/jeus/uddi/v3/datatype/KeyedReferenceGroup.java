package jeus.uddi.v3.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.KeyedReferenceGroupType;

import org.w3c.dom.Element;

/**
 * The complex type "KeyedReferenceGroup" uddi_v3.xsd
 * <p/>
 * <pre>
 * &lt;complexType name="keyedReferenceGroup">
 * &lt;sequence>
 * &lt;element ref="keyedReference" minOccurs="1" maxOccurs="unbounded"/>
 * &lt;/sequence>
 * &lt;attribute name="tModelKey" type="uuid_key" use="required"/>
 * &lt;/complexType>
 * </pre>
 */
public class KeyedReferenceGroup extends AbstractRegistryObject {
	private String tModelKey;
	/**
	 * Holds KeyedReference objects, in document order when unmarshalled. The getter returns this
	 * live vector, so changes made through it affect marshalling.
	 */
	private Vector keyedReferenceVector = new Vector();

	/**
	 * Constructs an empty object.
	 */
	public KeyedReferenceGroup() {
	}

	public KeyedReferenceGroup(String tModelKey) {
		setTModelKey(tModelKey);
	}

	public KeyedReferenceGroup(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Constructs an object with the specified generic type object. This constructor is used internally.
	 *
	 * @param object the generic type object that represents this object.
	 */
	public KeyedReferenceGroup(Object object) {
		construct(object);
	}

	/**
	 * Constructs an object by setting the values to member variables with the original JAXB type object.
	 *
	 * @param object the generic type object that contains the value to be set.
	 */
	private void construct(Object object) {
		// Each list entry is passed to KeyedReference(Object), which casts it to
		// KeyedReferenceType. Entries are appended, so their order is kept.
		KeyedReferenceGroupType keyedReferenceGroup = (KeyedReferenceGroupType) object;
		setTModelKey(keyedReferenceGroup.getTModelKey());
		List list = keyedReferenceGroup.getKeyedReference();
		for (int i = 0; i < list.size(); ++i) {
			keyedReferenceVector.add(new KeyedReference(list.get(i)));
		}
	}

	/**
	 * Returns the JAXB type object used for marshalling.
	 *
	 * @return the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public KeyedReferenceGroupType getMarshallingObject() throws BindException {
		KeyedReferenceGroupType keyedReferenceGroup = getObjectFactory().createKeyedReferenceGroupType();
		if (tModelKey == null) {
			throw new BindException("The attribute 'tModelKey' is a required field.: 'tModelKey' must not be null.");
		}
		keyedReferenceGroup.setTModelKey(tModelKey);
		// A null vector is skipped rather than treated as an error. An empty vector likewise
		// yields a group with no keyedReference children.
		if (keyedReferenceVector != null) {
			List list = keyedReferenceGroup.getKeyedReference();
			// Clearing makes the output hold exactly the entries of the vector. Any child missing
			// tModelKey or keyValue throws BindException and aborts the whole group.
			list.clear();
			for (int i = 0; i < keyedReferenceVector.size(); ++i) {
				list.add(((KeyedReference) keyedReferenceVector.get(i)).getMarshallingObject());
			}
		}
		return (keyedReferenceGroup);
	}

	/**
	 * Returns the JAXBElement type object that represents JAXB type object used for marshalling.
	 *
	 * @return the JAXBElement object wrapping the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createKeyedReferenceGroup(getMarshallingObject());
	}

	public String getTModelKey() {
		return (tModelKey);
	}

	public void setTModelKey(String tModelKey) {
		this.tModelKey = tModelKey;
	}

	public void addKeyedReference(KeyedReference keyedReference) {
		// Recreates the vector if setKeyedReferenceVector left it null; get, remove and size
		// assume a non-null vector.
		if (keyedReferenceVector == null)
			keyedReferenceVector = new Vector();
		keyedReferenceVector.add(keyedReference);
	}

	public KeyedReference getKeyedReference(int i) {
		return (KeyedReference) keyedReferenceVector.get(i);
	}

	public boolean removeKeyedReference(KeyedReference keyedReference) {
		return keyedReferenceVector.remove(keyedReference);
	}

	public Vector getKeyedReferenceVector() {
		return keyedReferenceVector;
	}

	public void setKeyedReferenceVector(Vector keyedReferenceVector) {
		this.keyedReferenceVector = keyedReferenceVector;
	}

	public int size() {
		return keyedReferenceVector.size();
	}
}

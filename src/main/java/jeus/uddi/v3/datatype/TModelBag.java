package jeus.uddi.v3.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.TModelBagType;

import org.w3c.dom.Element;

/**
 * The complex type "TModelBag" uddi_v3.xsd
 * <p/>
 * <pre>
 * &lt;complexType name="tModelBag">
 * &lt;sequence>
 * &lt;element ref="tModelKey" minOccurs="1" maxOccurs="unbounded"/>
 * &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
public class TModelBag extends AbstractRegistryObject {
	private Vector tModelKeyVector = new Vector();

	/**
	 * Constructs an empty object.
	 */
	public TModelBag() {
	}

	/**
	 * Constructs an object instantiated by the unmarshaller.
	 *
	 * @param base the base root element.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public TModelBag(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Constructs an object with the specified generic type object. This constructor is used internally.
	 *
	 * @param object the generic type object that represents this object.
	 */
	public TModelBag(Object object) {
		construct(object);
	}

	/**
	 * Constructs an object by setting the values to member variables with the original JAXB type object.
	 *
	 * @param object the generic type object that contains the value to be set.
	 */
	private void construct(Object object) {
		// Each unmarshalled tModelKey string is wrapped in a TModelKey and appended, keeping
		// document order.
		TModelBagType tModelBag = (TModelBagType) object;
		List list = tModelBag.getTModelKey();
		for (int i = 0; i < list.size(); ++i) {
			tModelKeyVector.add(new TModelKey((String) list.get(i)));
		}
	}

	/**
	 * Returns the JAXB type object used for marshalling.
	 *
	 * @return the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public TModelBagType getMarshallingObject() throws BindException {
		TModelBagType tModelBag = getObjectFactory().createTModelBagType();
		// Mirrors minOccurs="1": a null or empty vector fails marshalling rather than producing an
		// empty bag.
		if (tModelKeyVector == null || tModelKeyVector.isEmpty()) {
			throw new BindException("The element 'tModelKey' must appear at least once.");
		} else {
			if (tModelKeyVector != null) {
				List list = tModelBag.getTModelKey();
				list.clear();
				for (int i = 0; i < tModelKeyVector.size(); ++i) {
					// Only each key's string value is written, so a TModelKey holding null
					// contributes a null entry.
					list.add(((TModelKey) tModelKeyVector.get(i)).getValue());
				}
			}
		}
		return (tModelBag);
	}

	/**
	 * Returns the JAXBElement type object that represents JAXB type object used for marshalling.
	 *
	 * @return the JAXBElement object wrapping the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createTModelBag(getMarshallingObject());
	}

	public void addTModelKey(TModelKey tModelKey) {
		if (tModelKeyVector == null)
			tModelKeyVector = new Vector();
		tModelKeyVector.add(tModelKey);
	}

	/**
	 * Relies on the vector being non-null; after setTModelKeyVector(null), only addTModelKey
	 * recreates it.
	 */
	public void addTModelKeyString(String tModelKey) {
		tModelKeyVector.add(new TModelKey(tModelKey));
	}

	public TModelKey getTModelKey(int i) {
		return (TModelKey) tModelKeyVector.get(i);
	}

	public boolean removeTModelKey(TModelKey tModelKey) {
		return tModelKeyVector.remove(tModelKey);
	}

	public Vector getTModelKeyVector() {
		return tModelKeyVector;
	}

	/**
	 * Returns a new Vector of strings, so changing it does not change this bag.
	 */
	public Vector getTModelKeyStrings() {
		Vector strings = new Vector();
		for (int i = 0; i < tModelKeyVector.size(); ++i) {
			strings.add(((TModelKey) tModelKeyVector.get(i)).getValue());
		}
		return strings;
	}

	public void setTModelKeyVector(Vector tModelKeyVector) {
		this.tModelKeyVector = tModelKeyVector;
	}

	public void setTModelKeyStrings(Vector strings) {
		// Replaces the existing keys instead of merging. Each element must be a String, or a
		// ClassCastException is thrown.
		this.tModelKeyVector = new Vector();
		for (int i = 0; i < strings.size(); ++i) {
			tModelKeyVector.add(new TModelKey((String) strings.get(i)));
		}
	}

	public int size() {
		return tModelKeyVector.size();
	}
}

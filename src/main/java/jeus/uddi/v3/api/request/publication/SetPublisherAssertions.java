/*
 * Represents a set_publisherAssertions request and converts it to and from its JAXB form. A
 * request is built in one of three ways: from an auth string and a Vector of PublisherAssertion
 * objects; from a DOM Element, which the inherited getUnmarshalledObject turns into a
 * SetPublisherAssertionsType; or from that JAXB object directly. In the last two cases construct
 * copies the fields in. getMarshallingObject rebuilds the JAXB object from the fields, and
 * getMarshallingJAXBElement wraps it as the root element.
 */
package jeus.uddi.v3.api.request.publication;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.AuthInfo;
import jeus.uddi.v3.datatype.assertion.PublisherAssertion;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.SetPublisherAssertionsType;

import org.w3c.dom.Element;

/**
 * The set_publisherAssertions API call is the one provided by the publisher of a businessEntity for
 * assimilating and maintaining assertions (declarations of relationship) with other businessEntity
 * structures.
 * 
 * This call manages all of the publisherAssertion elements for a given publisher as a set.
 * 
 * @see jeus.uddi.v3.datatype.assertion.PublisherAssertion
 */
public class SetPublisherAssertions extends AbstractRegistryObject {
	/** Contains the authorization token. */
	private AuthInfo authInfo;

	/** contains the publisherAssertion elements */
	private Vector publisherAssertionVector = new Vector();

	/** Creates a new instance of SetPublisherAssertions */
	public SetPublisherAssertions() {
	}

	/**
	 * A null or blank authInfo leaves the field null. The Vector is stored by reference, not
	 * copied, so later changes by the caller show up in this request.
	 */
	public SetPublisherAssertions(String authInfo, Vector publisherAssertionVector) {
		setAuthInfo(authInfo);
		setPublisherAssertionVector(publisherAssertionVector);
	}

	public SetPublisherAssertions(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	public SetPublisherAssertions(Object object) {
		construct(object);
	}

	/**
	 * Wraps the raw auth string in an AuthInfo and each JAXB entry in a new PublisherAssertion,
	 * appending them to the vector in list order. Passing any object other than a
	 * SetPublisherAssertionsType makes the cast throw ClassCastException.
	 */
	private void construct(Object object) {
		SetPublisherAssertionsType spa = (SetPublisherAssertionsType) object;

		if (spa.getAuthInfo() != null) {
			setAuthInfo(new AuthInfo(spa.getAuthInfo()));
		}
		List list = spa.getPublisherAssertion();
		for (int i = 0; i < list.size(); i++) {
			publisherAssertionVector.add(new PublisherAssertion(list.get(i)));
		}
	}

	public SetPublisherAssertionsType getMarshallingObject() throws BindException {
		SetPublisherAssertionsType spa = getObjectFactory().createSetPublisherAssertionsType();

		// The token is optional for this request: with no AuthInfo, or one holding a null value,
		// the element is simply left out.
		if (authInfo != null && authInfo.getValue() != null) {
			spa.setAuthInfo(authInfo.getValue());
		}
		// A null vector skips the list, and an empty one gives an empty assertion list with no
		// error. Every element must be a PublisherAssertion, or the cast below throws.
		if (publisherAssertionVector != null) {
			List list = spa.getPublisherAssertion();
			list.clear();
			for (int i = 0; i < publisherAssertionVector.size(); i++) {
				list.add(((PublisherAssertion) publisherAssertionVector.get(i)).getMarshallingObject());
			}
		}
		return spa;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createSetPublisherAssertions(getMarshallingObject());
	}

	public AuthInfo getAuthInfo() {
		return authInfo;
	}

	public String getAuthInfoString() {
		if (authInfo == null) {
			return null;
		} else {
			return authInfo.getValue();
		}
	}

	public void setAuthInfo(AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	/**
	 * Null or blank input is ignored and keeps any earlier token, so this overload cannot clear
	 * authInfo. The AuthInfo overload with null can.
	 */
	public void setAuthInfo(String authInfo) {
		if (authInfo == null || authInfo.trim().length() == 0) {
			return;
		}
		this.authInfo = new AuthInfo(authInfo);
	}

	/**
	 * Recreates the vector if setPublisherAssertionVector left it null.
	 */
	public void addPublisherAssertion(PublisherAssertion pa) {
		if (publisherAssertionVector == null) {
			publisherAssertionVector = new Vector();
		}
		publisherAssertionVector.add(pa);
	}

	public Vector getPublisherAssertionVector() {
		return publisherAssertionVector;
	}

	public void setPublisherAssertionVector(Vector pa) {
		this.publisherAssertionVector = pa;
	}
}

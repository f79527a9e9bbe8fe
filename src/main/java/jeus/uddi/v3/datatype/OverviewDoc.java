package jeus.uddi.v3.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DescriptionType;
import jeus.uddi.xmlbinding.v3.datatype.OverviewDocType;
import jeus.uddi.xmlbinding.v3.datatype.OverviewURLType;

import org.w3c.dom.Element;

/**
 * The complex type "OverviewDoc" uddi_v3.xsd
 * <p/>
 * <pre>
 * &lt;complexType name="overviewDoc">
 * &lt;xsd:choice maxOccurs="unbounded" minOccurs="0">
 * &lt;element ref="description"/>
 * &lt;element ref="overviewURL" minOccurs="0"/>
 * &lt;/xsd:choice>
 * &lt;/complexType>
 * </pre>
 */
public class OverviewDoc extends AbstractRegistryObject {
	/**
	 * Descriptions keep their relative order from the unmarshalled content.
	 */
	private Vector descriptionVector = new Vector();
	private OverviewURL overviewURL;

	/**
	 * Constructs an empty object.
	 */
	public OverviewDoc() {
	}

	public OverviewDoc(OverviewURL overviewURL) {
		setOverviewURL(overviewURL);
	}

	public OverviewDoc(Element base) throws BindException {
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Constructs an object with the specified generic type object. This constructor is used internally.
	 *
	 * @param object the generic type object that represents this object.
	 */
	public OverviewDoc(Object object) {
		construct(object);
	}

	/**
	 * Constructs an object by setting the values to member variables with the original JAXB type object.
	 *
	 * @param object the generic type object that contains the value to be set.
	 */
	private void construct(Object object) {
		OverviewDocType overviewDoc = (OverviewDocType) object;
		// The content list mixes description and overviewURL elements in any order, and elements
		// of other types are ignored. If several overviewURL elements appear, each one overwrites
		// the previous, so only the last is kept.
		List<JAXBElement<?>> list = overviewDoc.getContent();
		for (int i = 0; i < list.size(); i++) {
			JAXBElement<?> element = list.get(i);
			Object obj = element.getValue();
			if (obj instanceof DescriptionType) {
				descriptionVector.add(new Description(obj));
			} else if (obj instanceof OverviewURLType) {
				setOverviewURL(new OverviewURL(obj));
			}
		}
	}

	/**
	 * Returns the JAXB type object used for marshalling.
	 *
	 * @return the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public OverviewDocType getMarshallingObject() throws BindException {
		OverviewDocType overviewDoc = getObjectFactory().createOverviewDocType();
		// Output always lists all descriptions first and the overviewURL last, so an interleaved
		// input order is not reproduced on a round trip.
		if (descriptionVector != null) {
			List<JAXBElement<?>> list = overviewDoc.getContent();
			for (int i = 0; i < descriptionVector.size(); i++) {
				JAXBElement<DescriptionType> element =
						getObjectFactory().createDescription(
								((Description) descriptionVector.get(i)).getMarshallingObject());
				list.add(element);
			}
		}
		// A null overviewURL omits the element. With no descriptions either, the result has empty
		// content.
		if (overviewURL != null) {
			List<JAXBElement<?>> list = overviewDoc.getContent();
			JAXBElement<OverviewURLType> element =
					getObjectFactory().createOverviewURL(
							overviewURL.getMarshallingObject());
			list.add(element);
		}
		return (overviewDoc);
	}

	/**
	 * Returns the JAXBElement type object that represents JAXB type object used for marshalling.
	 *
	 * @return the JAXBElement object wrapping the JAXB type object used for marshalling.
	 * @throws jeus.uddi.xmlbinding.BindException if an error is occurred.
	 */
	public JAXBElement getMarshallingJAXBElement() throws BindException {
		return getObjectFactory().createOverviewDoc(getMarshallingObject());
	}

	public void addDescription(Description description) {
		if (descriptionVector == null)
			descriptionVector = new Vector();
		descriptionVector.add(description);
	}

	public Vector getDescriptionVector() {
		return descriptionVector;
	}

	public void setDescriptionVector(Vector descriptionVector) {
		this.descriptionVector = descriptionVector;
	}

	public OverviewURL getOverviewURL() {
		return (overviewURL);
	}

	public String getOverviewURLString() {
		if (overviewURL == null) {
			return null;
		} else {
			return overviewURL.getValue();
		}
	}

	public void setOverviewURL(OverviewURL overviewURL) {
		this.overviewURL = overviewURL;
	}

	public void setOverviewURL(String overviewURL) {
		// This always wraps the string, so passing null yields an OverviewURL whose value is null
		// rather than a null field. getOverviewURLString then returns null as well.
		this.overviewURL = new OverviewURL(overviewURL);
	}
}

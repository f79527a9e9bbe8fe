/*
 * Holds one find qualifier as a plain string and provides named constants for the qualifier names.
 * The value is stored and marshalled unchanged and is not checked against the constants, so any
 * string, including null, passes through.
 */
package jeus.uddi.v3.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for findQualifier complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexContent>
 * &lt;restriction base="string">
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
public class FindQualifier extends AbstractRegistryObject
{
	/**
	 * Except for UTS_10, each constant's string is the same as its field name.
	 */
	public static final String andAllKeys = "andAllKeys";
	public static final String approximateMatch = "approximateMatch";
	public static final String binarySort = "binarySort";
	public static final String bindingSubset = "bindingSubset";
	public static final String caseInsensitiveSort = "caseInsensitiveSort";
	public static final String caseInsensitiveMatch = "caseInsensitiveMatch";
	public static final String caseSensitiveSort = "caseSensitiveSort";
	public static final String caseSensitiveMatch = "caseSensitiveMatch";
	public static final String combineCategoryBags = "combineCategoryBags";
	public static final String diacriticInsensitiveMatch = "diacriticInsensitiveMatch";
	public static final String diacriticSensitiveMatch = "diacriticSensitiveMatch";
	public static final String exactMatch = "exactMatch";
	public static final String signaturePresent = "signaturePresent";
	public static final String orAllKeys = "orAllKeys";
	public static final String orLikeKeys = "orLikeKeys";
	public static final String serviceSubset = "serviceSubset";
	public static final String sortByNameAsc = "sortByNameAsc";
	public static final String sortByNameDesc = "sortByNameDesc";
	public static final String sortByDateAsc = "sortByDateAsc";
	public static final String sortByDateDesc = "sortByDateDesc";
	public static final String suppressProjectedServices = "suppressProjectedServices";
	/**
	 * The hyphenated name is not a legal Java identifier, which is why the field name uses an
	 * underscore.
	 */
	public static final String UTS_10 = "UTS-10";

	private String value;

	public FindQualifier()
	{
		super();
	}

	public FindQualifier(String value)
	{
		super();
		this.setValue(value);
	}

	/**
	 * The unmarshalled object must be a String; anything else fails the cast in construct with a
	 * ClassCastException.
	 */
	public FindQualifier(Element base) throws BindException
	{
		construct(getUnmarshalledObject(base));
	}

	/**
	 * Takes a value that has already been unmarshalled; the same String cast applies.
	 */
	public FindQualifier(Object object)
	{
		super();
		this.construct(object);
	}

	private void construct(Object object)
	{
		String findQualifier = (String) object;
		this.setValue(findQualifier);
	}

	/**
	 * A qualifier is marshalled as the bare string, with no wrapper type.
	 */
	public String getMarshallingObject() throws BindException
	{
		return value;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		// Wraps the string in a findQualifier JAXB element through the shared object factory.
		return this.getObjectFactory().createFindQualifier(this.getMarshallingObject());
	}

	/**
	 * Gets the value of the findQualifier property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Sets the value of the findQualifier property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValue(String value)
	{
		this.value = value;
	}
}

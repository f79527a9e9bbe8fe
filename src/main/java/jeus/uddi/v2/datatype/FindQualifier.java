/*
 * Wraps one find-qualifier string for moving between a DOM element, an unmarshalled object and a
 * JAXB element. The static constants hold qualifier strings that callers may use. Neither
 * construction nor marshalling checks the value against them, so any string, including null,
 * passes through unchanged.
 */
package jeus.uddi.v2.datatype;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;

import org.w3c.dom.Element;

public class FindQualifier extends AbstractRegistryObject {

    /**
     * Each constant's value equals its own name, so sortByNameAsc, for example, is the string
     * "sortByNameAsc".
     */
    public final static String andAllKeys = "andAllKeys";
    public final static String caseSensitiveMatch = "caseSensitiveMatch";    
    public final static String combineCategoryBags = "combineCategoryBags";    
    public final static String exactNameMatch = "exactNameMatch";
    public final static String orAllKeys = "orAllKeys";
    public final static String orLikeKeys = "orLikeKeys";
    public final static String serviceSubset = "serviceSubset";
    public final static String sortByNameAsc = "sortByNameAsc";
    public final static String sortByNameDesc = "sortByNameDesc";
    public final static String sortByDateAsc = "sortByDateAsc";
    public final static String sortByDateDesc = "sortByDateDesc";
	
	private String value;

	public FindQualifier()
	{
	}

	public FindQualifier(String qualifier)
	{
		setValue(qualifier);
	}

	public FindQualifier(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	public FindQualifier(Object object)
	{
		construct(object);
	}

	/**
	 * Requires a String. FindQualifiers casts each item itself and calls the String constructor
	 * directly instead of this path.
	 */
	private void construct(Object object)
	{
		String value = (String) object;

		setValue(value);
	}

	public String getMarshallingObject() throws BindException
	{
		String object = getValue();

		return object;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		String object = getMarshallingObject();

		return getObjectFactory().createFindQualifier(object);
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String field)
	{
		this.value = field;
	}
}

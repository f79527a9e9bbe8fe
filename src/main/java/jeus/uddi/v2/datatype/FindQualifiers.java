/*
 * Keeps an ordered list of FindQualifier entries and converts it to and from FindQualifiersType,
 * whose list holds plain strings. Unmarshalling wraps each string in a FindQualifier, and
 * marshalling writes each entry's value back in the same order. Unlike the bag classes, an empty
 * or null list is allowed here and marshals as an empty FindQualifiersType.
 */
package jeus.uddi.v2.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.FindQualifiersType;

import org.w3c.dom.Element;

public class FindQualifiers extends AbstractRegistryObject 
{
	/**
	 * Starts empty. The setter replaces it with the caller's vector itself rather than a copy.
	 */
	private Vector findQualifierVector = new Vector();
	
	public FindQualifiers() 
	{
	}

	public FindQualifiers(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	public FindQualifiers(Object object)
	{
		construct(object);
	}

	private void construct(Object object)
	{
		FindQualifiersType findQualifiersType =(FindQualifiersType) object;
		
		List findQualifierList = findQualifiersType.getFindQualifier();

		Object findQualifierObj;
		
		int size = findQualifierList.size();
		for(int i =0 ; i < size ; i++)
		{
			findQualifierObj = findQualifierList.get(i);
			
			// Each element is cast to String, so a non-string item throws ClassCastException here.
			this.findQualifierVector.add(new FindQualifier((String) findQualifierObj));
		}
	}

	public FindQualifiersType getMarshallingObject() throws BindException
	{
		FindQualifiersType findQualifiers = getObjectFactory().createFindQualifiersType();

		Vector findQualifierVector = getFindQualifierVector();

		// A null vector skips the loop and gives an empty list rather than an error.
		if(findQualifierVector != null)
		{
			List findQualifierList = findQualifiers.getFindQualifier();
	
			findQualifierList.clear();
			
			FindQualifier findQualifier;
			
			int size = findQualifierVector.size();
			for(int i =0 ; i < size ; i++)
			{
				findQualifier = (FindQualifier) findQualifierVector.get(i);
				
				// Adds getValue directly, which is the same string getMarshallingObject would
				// return. A null value is added as null.
				findQualifierList.add(findQualifier.getValue());
			}
		}

		return findQualifiers;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		FindQualifiersType findQualifiers = getMarshallingObject();

		return getObjectFactory().createFindQualifiers(findQualifiers);
	}
	
	public void addFindQualifier(FindQualifier findQualifier)
	{
		// Restores an empty vector after setFindQualifierVector(null). The index, remove and size
		// methods lack this guard and throw NullPointerException.
		if(findQualifierVector == null)
		{
			findQualifierVector = new Vector();
		}
		
		findQualifierVector.add(findQualifier);
	}

	public FindQualifier getFindQualifier(int index)
	{
		return (FindQualifier) findQualifierVector.get(index);
	}

	public boolean removeFindQualifier(FindQualifier findQualifier)
	{
		return findQualifierVector.remove(findQualifier);
	}
	
	public Vector getFindQualifierVector()
	{
		return findQualifierVector;
	}

	public void setFindQualifierVector(Vector findQualifierVector)
	{
		this.findQualifierVector = findQualifierVector;
	}
	
 	public int size()
 	{
 		return findQualifierVector.size();
 	}
}

/*
 * Keeps an ordered list of DiscoveryURL entries and converts it to and from DiscoveryURLsType.
 * Unmarshalling wraps each list element in a DiscoveryURL. Marshalling needs at least one entry
 * and hands each one to DiscoveryURL.getMarshallingObject, so a null useType in any entry stops
 * the whole list.
 */
package jeus.uddi.v2.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.DiscoveryURLsType;

import org.w3c.dom.Element;

public class DiscoveryURLs extends AbstractRegistryObject 
{
	/**
	 * Starts empty for construct and addDiscoveryURL. setDiscoveryURLVector stores the caller's
	 * vector itself, so later changes made by either side are shared.
	 */
	private Vector discoveryURLVector = new Vector();
	
	public DiscoveryURLs()
	{
	}

	public DiscoveryURLs(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	public DiscoveryURLs(Object object)
	{
		construct(object);
	}

	/**
	 * Appends entries in source order to the current vector. An argument that is not a
	 * DiscoveryURLsType throws ClassCastException.
	 */
	private void construct(Object object)
	{
		DiscoveryURLsType discoveryURLsType = (DiscoveryURLsType) object;
		
		List discoveryURLList = discoveryURLsType.getDiscoveryURL();

		Object discoveryURLObj;
		
		int size = discoveryURLList.size();
		for(int i =0 ; i < size ; i++)
		{
			discoveryURLObj = discoveryURLList.get(i);
			
			discoveryURLVector.add(new DiscoveryURL(discoveryURLObj));
		}
	}

	public DiscoveryURLsType getMarshallingObject() throws BindException
	{
		DiscoveryURLsType discoveryURLs = getObjectFactory().createDiscoveryURLsType();

		Vector discoveryURLVector = getDiscoveryURLVector();

		// A null or empty vector raises BindException before any entry is converted.
		if(discoveryURLVector == null || discoveryURLVector.isEmpty() )
		{
			throw new BindException("The element 'discoveryURL' must appear at least once.");
		}
		
		if(discoveryURLVector != null)
		{
			List discoveryURLList = discoveryURLs.getDiscoveryURL();
	
			discoveryURLList.clear();
			
			DiscoveryURL discoveryURL;
			
			int size = discoveryURLVector.size();
			for(int i =0 ; i < size ; i++)
			{
				discoveryURL = (DiscoveryURL) discoveryURLVector.get(i);
				
				discoveryURLList.add(discoveryURL.getMarshallingObject());
			}
		}

		return discoveryURLs;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		DiscoveryURLsType discoveryURLs = getMarshallingObject();

		return getObjectFactory().createDiscoveryURLs(discoveryURLs);
	}
	
	public void addDiscoveryURL(DiscoveryURL discoveryURL)
	{
		// Recreates the vector if it was set to null. getDiscoveryURL, removeDiscoveryURL and size
		// do not, and they throw NullPointerException in that state.
		if(discoveryURLVector == null)
		{
			discoveryURLVector = new Vector();
		}
		
		discoveryURLVector.add(discoveryURL);
	}

	public DiscoveryURL getDiscoveryURL(int index)
	{
		return (DiscoveryURL) discoveryURLVector.get(index);
	}

	/**
	 * Vector.remove drops only the first matching entry and reports whether it found one.
	 */
	public boolean removeDiscoveryURL(DiscoveryURL discoveryURL)
	{
		return discoveryURLVector.remove(discoveryURL);
	}
	
	public Vector getDiscoveryURLVector()
	{
		return discoveryURLVector;
	}

	public void setDiscoveryURLVector(Vector discoveryURLVector)
	{
		this.discoveryURLVector = discoveryURLVector;
	}
	
 	public int size()
 	{
 		return discoveryURLVector.size();
 	}
}

/*
 * Wraps a list of discovery URLs, converting between DiscoveryURL objects and the bound
 * DiscoveryURLsType. construct turns each bound entry into a DiscoveryURL. getMarshallingObject
 * turns each one back and refuses a null or empty list.
 */
package jeus.uddi.v3.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.DiscoveryURLsType;

import org.w3c.dom.Element;

public class DiscoveryURLs extends AbstractRegistryObject
{
	private Vector discoveryURLVector;

	public DiscoveryURLs()
	{
		super();
		this.discoveryURLVector = new Vector();
	}

	public DiscoveryURLs(Element base) throws BindException
	{
		super();
		discoveryURLVector = new Vector();
		this.construct(getUnmarshalledObject(base));
	}

	public DiscoveryURLs(Object object)
	{
		super();
		this.discoveryURLVector = new Vector();
		this.construct(object);
	}

	private void construct(Object object)
	{
		DiscoveryURLsType discoveryURLs = (DiscoveryURLsType) object;
		List list = discoveryURLs.getDiscoveryURL();
		for (int i = 0; i < list.size(); i++)
		{
			// Each raw entry is passed to the DiscoveryURL constructor that takes an Object, which
			// casts it to DiscoveryURLType.
			this.discoveryURLVector.add(new DiscoveryURL(list.get(i)));
		}
	}

	public DiscoveryURLsType getMarshallingObject() throws BindException
	{
		DiscoveryURLsType discoveryURLs = this.getObjectFactory().createDiscoveryURLsType();

		// At least one URL is required, so a new instance that has never been filled fails here.
		if (this.discoveryURLVector == null || this.discoveryURLVector.isEmpty())
		{
			throw new BindException("The element 'discoveryURL' must appear at least once.");
		}

		if (this.discoveryURLVector != null)
		{
			List list = discoveryURLs.getDiscoveryURL();
			list.clear();

			for (int i = 0; i < this.discoveryURLVector.size(); i++)
			{
				// Marshalling an entry that has no useType sets that entry's own useType to an
				// empty string as a side effect.
				list.add(((DiscoveryURL) this.discoveryURLVector.get(i)).getMarshallingObject());
			}
		}

		return discoveryURLs;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		return this.getObjectFactory().createDiscoveryURLs(this.getMarshallingObject());
	}

	public void addDiscoveryURL(DiscoveryURL discoveryURL)
	{
		if (this.discoveryURLVector == null)
		{
			this.discoveryURLVector = new Vector();
		}
		this.discoveryURLVector.add(discoveryURL);
	}

	public DiscoveryURL getDiscoveryURL(int index)
	{
		return (DiscoveryURL) this.discoveryURLVector.get(index);
	}

	public boolean removeDiscoveryURL(DiscoveryURL discoveryURL)
	{
		return this.discoveryURLVector.remove(discoveryURL);
	}

	public Vector getDiscoveryURLVector()
	{
		return this.discoveryURLVector;
	}

	public void setDiscoveryURLVector(Vector discoveryURLVector)
	{
		this.discoveryURLVector = discoveryURLVector;
	}

	/**
	 * Counts the stored URLs; throws NullPointerException if the list was set to null.
	 */
	public int size()
	{
		return this.discoveryURLVector.size();
	}
}

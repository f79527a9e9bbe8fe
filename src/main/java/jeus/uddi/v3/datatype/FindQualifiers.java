/*
 * Collects find qualifiers and converts them to and from FindQualifiersType, whose content is a
 * list of plain strings. construct wraps each string in a FindQualifier. getMarshallingObject
 * unwraps each one back to its string and fails if there are none.
 */
package jeus.uddi.v3.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.FindQualifiersType;

import org.w3c.dom.Element;

public class FindQualifiers extends AbstractRegistryObject
{
	private Vector findQualifierVector;

	public FindQualifiers()
	{
		super();
		this.findQualifierVector = new Vector();
	}

	/**
	 * Stores the given vector itself, not a copy, so later changes made by the caller show up
	 * here; a null argument leaves the list null.
	 */
	public FindQualifiers(Vector findQualifierVector)
	{
		super();
		this.setFindQualifierVector(findQualifierVector);
	}

	public FindQualifiers(Element base) throws BindException
	{
		super();
		findQualifierVector = new Vector();
		this.construct(getUnmarshalledObject(base));
	}

	public FindQualifiers(Object object)
	{
		super();
		this.findQualifierVector = new Vector();
		this.construct(object);
	}

	private void construct(Object object)
	{
		FindQualifiersType findQualifiers = (FindQualifiersType) object;
		List list = findQualifiers.getFindQualifier();
		for (int i = 0; i < list.size(); i++)
		{
			// Entries are cast to String, which is their unmarshalled form.
			this.findQualifierVector.add(new FindQualifier((String) list.get(i)));
		}
	}

	public FindQualifiersType getMarshallingObject() throws BindException
	{
		FindQualifiersType findQualifiers = this.getObjectFactory().createFindQualifiersType();

		// A null list and an empty list both lead to the BindException below.
		if (this.findQualifierVector != null && !this.findQualifierVector.isEmpty())
		{
			if (this.findQualifierVector != null)
			{
				List list = findQualifiers.getFindQualifier();
				list.clear();

				for (int i = 0; i < this.findQualifierVector.size(); i++)
				{
					// Uses getValue, which returns the same string that getMarshallingObject
					// would; entries must be FindQualifier objects or the cast fails.
					list.add(((FindQualifier) this.findQualifierVector.get(i)).getValue());
				}
			}
		}
		else
		{
			throw new BindException("The element 'findQualifier' must appear at least once.");
		}

		return findQualifiers;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		return this.getObjectFactory().createFindQualifiers(this.getMarshallingObject());
	}

	public void addFindQualifier(FindQualifier findQualifier)
	{
		if (this.findQualifierVector == null)
		{
			this.findQualifierVector = new Vector();
		}
		this.findQualifierVector.add(findQualifier);
	}

	public FindQualifier getFindQualifier(int index)
	{
		return (FindQualifier) this.findQualifierVector.get(index);
	}

	public boolean removeFindQualifier(FindQualifier findQualifier)
	{
		return this.findQualifierVector.remove(findQualifier);
	}

	public Vector getFindQualifierVector()
	{
		return this.findQualifierVector;
	}

	public void setFindQualifierVector(Vector findQualifierVector)
	{
		this.findQualifierVector = findQualifierVector;
	}

	public int size()
	{
		// Throws NullPointerException if the list is null, for example after the Vector
		// constructor was given null.
		return this.findQualifierVector.size();
	}
}

/*
 * Wraps an identifier bag of keyed references, converting between KeyedReference objects and the
 * bound IdentifierBagType. construct wraps each bound entry. getMarshallingObject marshals each
 * entry back in list order and needs at least one.
 */
package jeus.uddi.v3.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.IdentifierBagType;

import org.w3c.dom.Element;

/**
 * <p>
 * Java class for identifierBag complex type.
 */
public class IdentifierBag extends AbstractRegistryObject
{
	/**
	 * Holds KeyedReference objects; both get and marshalling cast the entries, so an entry of any
	 * other type causes a ClassCastException.
	 */
	private Vector keyedReferenceVector;

	public IdentifierBag()
	{
		super();
		this.keyedReferenceVector = new Vector();
	}

	/**
	 * The setter stores the caller's vector itself, so the bag and the caller share one list; a
	 * null argument leaves the list null.
	 */
	public IdentifierBag(Vector keyedReferenceVector)
	{
		super();
		this.keyedReferenceVector = new Vector();
		this.setKeyedReferenceVector(keyedReferenceVector);
	}

	public IdentifierBag(Element base) throws BindException
	{
		super();
		keyedReferenceVector = new Vector();
		this.construct(getUnmarshalledObject(base));
	}

	public IdentifierBag(Object object)
	{
		super();
		this.keyedReferenceVector = new Vector();
		this.construct(object);
	}

	private void construct(Object object)
	{
		IdentifierBagType identifierBag = (IdentifierBagType) object;
		List list = identifierBag.getKeyedReference();
		for (int i = 0; i < list.size(); i++)
		{
			// Each raw entry is passed to the KeyedReference constructor that takes an Object.
			this.keyedReferenceVector.add(new KeyedReference(list.get(i)));
		}
	}

	public IdentifierBagType getMarshallingObject() throws BindException
	{
		IdentifierBagType identifierBag = this.getObjectFactory().createIdentifierBagType();

		// A null list and an empty list both fail, because the element must appear at least once.
		if (this.keyedReferenceVector == null || this.keyedReferenceVector.isEmpty())
		{
			throw new BindException("The element 'keyedReference' must appear at least once.");
		}

		if (this.keyedReferenceVector != null)
		{
			List list = identifierBag.getKeyedReference();
			// The list is cleared before filling so that it holds exactly the current references.
			list.clear();

			for (int i = 0; i < this.keyedReferenceVector.size(); i++)
			{
				// A BindException from any single reference aborts the whole bag.
				list.add(((KeyedReference) this.keyedReferenceVector.get(i)).getMarshallingObject());
			}
		}

		return identifierBag;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		return this.getObjectFactory().createIdentifierBag(this.getMarshallingObject());
	}

	public void addKeyedReference(KeyedReference keyedReference)
	{
		if (this.keyedReferenceVector == null)
		{
			this.keyedReferenceVector = new Vector();
		}
		this.keyedReferenceVector.add(keyedReference);
	}

	public KeyedReference getKeyedReference(int index)
	{
		return (KeyedReference) this.keyedReferenceVector.get(index);
	}

	public boolean removeKeyedReference(KeyedReference keyedReference)
	{
		return this.keyedReferenceVector.remove(keyedReference);
	}

	public Vector getKeyedReferenceVector()
	{
		return this.keyedReferenceVector;
	}

	public void setKeyedReferenceVector(Vector keyedReferenceVector)
	{
		this.keyedReferenceVector = keyedReferenceVector;
	}

	public int size()
	{
		// Throws NullPointerException when the list has been set to null.
		return this.keyedReferenceVector.size();
	}
}

/*
 * Collects KeyedReference entries in order and maps them to and from IdentifierBagType, the same
 * way CategoryBag does for its own element. Building from an Element or an unmarshalled object
 * wraps each list item in a new KeyedReference. Marshalling converts each entry back in order and
 * refuses an empty collection. All accessors use one vector field, which the setter or the Vector
 * constructor can replace.
 */
package jeus.uddi.v2.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.IdentifierBagType;

import org.w3c.dom.Element;

public class IdentifierBag extends AbstractRegistryObject {

	/**
	 * Begins as an empty vector so entries can be appended right away. The Vector constructor and
	 * the setter store the given instance without copying it.
	 */
	private Vector keyedReferenceVector = new Vector();

	public IdentifierBag()
	{
	}

	public IdentifierBag(Vector keyedReferenceVector)
	{
		setKeyedReferenceVector(keyedReferenceVector);
	}

	public IdentifierBag(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	public IdentifierBag(Object object)
	{
		construct(object);
	}

	/**
	 * Adds to whatever the vector already holds. An argument of any other type throws
	 * ClassCastException.
	 */
	private void construct(Object object)
	{
		IdentifierBagType identifierBagType = (IdentifierBagType) object;

		List keyedReferenceList = identifierBagType.getKeyedReference();

		Object keyedReferenceObj;

		int size = keyedReferenceList.size();
		for(int i =0 ; i < size ; i++)
		{
			keyedReferenceObj = keyedReferenceList.get(i);

			this.keyedReferenceVector.add(new KeyedReference(keyedReferenceObj));
		}
	}

	public IdentifierBagType getMarshallingObject() throws BindException
	{
		IdentifierBagType identifierBag = getObjectFactory().createIdentifierBagType();

		Vector keyedReferenceVector = getKeyedReferenceVector();

		// At least one entry is required, so a null or empty vector raises BindException. A
		// BindException from any one entry, such as a null keyValue, stops the whole bag.
		if(keyedReferenceVector == null || keyedReferenceVector.isEmpty() )
		{
			throw new BindException("The element 'keyedReference' must appear at least once.");
		}
		
		if(keyedReferenceVector != null)
		{
			List keyedReferenceList = identifierBag.getKeyedReference();

			keyedReferenceList.clear();

			KeyedReference keyedReference;

			int size = keyedReferenceVector.size();
			for(int i =0 ; i < size ; i++)
			{
				keyedReference = (KeyedReference) keyedReferenceVector.get(i);

				keyedReferenceList.add(keyedReference.getMarshallingObject());
			}
		}

		return identifierBag;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		IdentifierBagType identifierBag = getMarshallingObject();

		return getObjectFactory().createIdentifierBag(identifierBag);
	}

	public void addKeyedReference(KeyedReference keyedReference)
	{
		// Recreates the vector if it was set to null. The get, remove and size methods have no
		// such guard and throw NullPointerException.
		if(keyedReferenceVector == null)
		{
			keyedReferenceVector = new Vector();
		}

		keyedReferenceVector.add(keyedReference);
	}

	public KeyedReference getKeyedReference(int index)
	{
		return (KeyedReference) keyedReferenceVector.get(index);
	}

	public boolean removeKeyedReference(KeyedReference keyedReference)
	{
		return keyedReferenceVector.remove(keyedReference);
	}

	public Vector getKeyedReferenceVector()
	{
		return keyedReferenceVector;
	}

	public void setKeyedReferenceVector(Vector keyedReferenceVector)
	{
		this.keyedReferenceVector = keyedReferenceVector;
	}

 	public int size()
 	{
 		return keyedReferenceVector.size();
 	}
}

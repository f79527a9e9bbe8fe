/*
 * Keeps an ordered list of KeyedReference entries and converts it to and from CategoryBagType.
 * Reading from an Element or an unmarshalled object wraps each list item in a new KeyedReference.
 * Writing marshals each entry back in the same order and refuses an empty list. Every accessor
 * works on the one vector field, which callers can replace as a whole.
 */
package jeus.uddi.v2.datatype;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.CategoryBagType;

import org.w3c.dom.Element;

public class CategoryBag extends AbstractRegistryObject 
{
	/**
	 * Starts empty so that construct and addKeyedReference can append at once. The Vector
	 * constructor and the setter store the caller's instance, not a copy, so the caller and this
	 * bag share it.
	 */
	private Vector keyedReferenceVector = new Vector();
	
	public CategoryBag()
	{
	}

	public CategoryBag(Vector keyedReferenceVector)
	{
		setKeyedReferenceVector(keyedReferenceVector);
	}

	public CategoryBag(Element element) throws BindException
	{
		Object object = getUnmarshalledObject(element);
		construct(object);
	}

	public CategoryBag(Object object)
	{
		construct(object);
	}

	/**
	 * Appends to the current vector instead of replacing it. Throws ClassCastException if the
	 * object is not a CategoryBagType.
	 */
	private void construct(Object object)
	{
		CategoryBagType categoryBagType = (CategoryBagType) object;
		
		List keyedReferenceList = categoryBagType.getKeyedReference();

		Object keyedReferenceObj;
		
		int size = keyedReferenceList.size();
		for(int i =0 ; i < size ; i++)
		{
			keyedReferenceObj = keyedReferenceList.get(i);
			
			this.keyedReferenceVector.add(new KeyedReference(keyedReferenceObj));
		}
	}

	public CategoryBagType getMarshallingObject() throws BindException
	{
		CategoryBagType categoryBag = getObjectFactory().createCategoryBagType();

		Vector keyedReferenceVector = getKeyedReferenceVector();

		// An empty bag cannot be marshalled: a null or zero-size vector raises BindException
		// before any entry is converted. A BindException from any single entry, such as a null
		// keyValue, stops the whole bag.
		if(keyedReferenceVector == null || keyedReferenceVector.isEmpty() )
		{
			throw new BindException("The element 'keyedReference' must appear at least once.");
		}
		
		if(keyedReferenceVector != null)
		{
			List keyedReferenceList = categoryBag.getKeyedReference();
	
			keyedReferenceList.clear();
			
			KeyedReference keyedReference;
			
			int size = keyedReferenceVector.size();
			for(int i =0 ; i < size ; i++)
			{
				keyedReference = (KeyedReference) keyedReferenceVector.get(i);
				
				keyedReferenceList.add(keyedReference.getMarshallingObject());
			}
		}

		return categoryBag;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		CategoryBagType categoryBag = getMarshallingObject();

		return getObjectFactory().createCategoryBag(categoryBag);
	}
	
	public void addKeyedReference(KeyedReference keyedReference)
	{
		// Recreates the vector after setKeyedReferenceVector(null). getKeyedReference,
		// removeKeyedReference and size have no such guard and throw NullPointerException in that
		// state.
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

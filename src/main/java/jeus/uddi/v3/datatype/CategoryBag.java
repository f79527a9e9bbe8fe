/*
 * Wraps a UDDI category bag, keeping its keyed references and keyed reference groups in two
 * separate lists and converting them to and from the bound CategoryBagType. Reading goes through
 * construct, which sorts each content element into one of the lists by the type of its value.
 * Writing goes through getMarshallingObject, which rebuilds the content list and needs at least
 * one entry across both lists. Every constructor starts both lists empty, but the setters can
 * replace them with null; the add methods recreate a null list, while the index-based get and
 * remove methods do not.
 */
package jeus.uddi.v3.datatype;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.CategoryBagType;
import jeus.uddi.xmlbinding.v3.datatype.KeyedReferenceGroupType;
import jeus.uddi.xmlbinding.v3.datatype.KeyedReferenceType;

import org.w3c.dom.Element;

public class CategoryBag extends AbstractRegistryObject
{
	/**
	 * Holds KeyedReference objects; reading and marshalling cast each entry, so an entry of any
	 * other type causes a ClassCastException.
	 */
	private Vector keyedReferenceVector;
	private Vector keyedReferenceGroupVector;

	public CategoryBag()
	{
		super();
		this.keyedReferenceVector = new Vector();
		this.keyedReferenceGroupVector = new Vector();
	}

	public CategoryBag(Element base) throws BindException
	{
		super();
		keyedReferenceVector = new Vector();
		keyedReferenceGroupVector = new Vector();
		this.construct(getUnmarshalledObject(base));
	}

	public CategoryBag(Object object)
	{
		super();
		this.keyedReferenceVector = new Vector();
		this.keyedReferenceGroupVector = new Vector();
		this.construct(object);
	}

	/**
	 * Splits the mixed content list by value type: content of reference, group, reference yields
	 * two entries in the reference list and one in the group list, so the order between the two
	 * kinds is not kept. Values of any other type are skipped.
	 */
	private void construct(Object object)
	{
		CategoryBagType categoryBag = (CategoryBagType) object;
		List<JAXBElement<?>> list = categoryBag.getContent();

		for (int i = 0; i < list.size(); i++)
		{
			JAXBElement<?> element = list.get(i);
			Object obj = element.getValue();

			if (obj instanceof KeyedReferenceType)
			{
				this.keyedReferenceVector.add(new KeyedReference(obj));
			}
			else if (obj instanceof KeyedReferenceGroupType)
			{
				this.keyedReferenceGroupVector.add(new KeyedReferenceGroup(obj));
			}
		}
	}

	public CategoryBagType getMarshallingObject() throws BindException
	{
		CategoryBagType categoryBag = this.getObjectFactory().createCategoryBagType();

		// Null and empty count the same here; marshalling fails only when both lists have nothing
		// in them.
		if ((this.keyedReferenceVector == null || this.keyedReferenceVector.isEmpty()) && (this.keyedReferenceGroupVector == null || this.keyedReferenceGroupVector.isEmpty()))
		{
			throw new BindException("The element 'keyedReference' or the element 'keyedReferenceGroup' must appear at least once.");
		}

		if (this.keyedReferenceVector != null)
		{
			List<JAXBElement<?>> list = categoryBag.getContent();
			// Drops any existing keyedReference entries before appending, so the content holds
			// each current reference once.
			Iterator<JAXBElement<?>> iterator = list.iterator();

			while (iterator.hasNext())
			{
				JAXBElement<?> jaxbElement = iterator.next();

				if (jaxbElement.getValue() instanceof KeyedReferenceType)
				{
					iterator.remove();
				}
			}

			for (int i = 0; i < this.keyedReferenceVector.size(); i++)
			{
				// Each entry is marshalled through its own getMarshallingObject, so a
				// BindException from any one reference aborts the whole bag.
				JAXBElement<KeyedReferenceType> element = this.getObjectFactory().createKeyedReference(((KeyedReference) this.keyedReferenceVector.get(i)).getMarshallingObject());
				list.add(element);
			}
		}

		if (this.keyedReferenceGroupVector != null)
		{
			List<JAXBElement<?>> list = categoryBag.getContent();
			Iterator<JAXBElement<?>> iterator = list.iterator();

			while (iterator.hasNext())
			{
				JAXBElement<?> jaxbElement = iterator.next();

				if (jaxbElement.getValue() instanceof KeyedReferenceGroupType)
				{
					iterator.remove();
				}
			}

			// Groups are appended after all references, so the output lists references first
			// whenever both kinds are present.
			for (int i = 0; i < this.keyedReferenceGroupVector.size(); i++)
			{
				JAXBElement<KeyedReferenceGroupType> element = this.getObjectFactory().createKeyedReferenceGroup(((KeyedReferenceGroup) this.keyedReferenceGroupVector.get(i)).getMarshallingObject());
				list.add(element);
			}
		}

		return categoryBag;
	}

	public JAXBElement getMarshallingJAXBElement() throws BindException
	{
		return this.getObjectFactory().createCategoryBag(this.getMarshallingObject());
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
		// Throws if the index is out of range, or if the list was set to null.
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

	public void addKeyedReferenceGroup(KeyedReferenceGroup keyedReferenceGroup)
	{
		if (this.keyedReferenceGroupVector == null)
		{
			this.keyedReferenceGroupVector = new Vector();
		}
		this.keyedReferenceGroupVector.add(keyedReferenceGroup);
	}

	public KeyedReferenceGroup getKeyedReferenceGroup(int index)
	{
		return (KeyedReferenceGroup) this.keyedReferenceGroupVector.get(index);
	}

	public boolean removeKeyedReferenceGroup(KeyedReferenceGroup keyedReferenceGroup)
	{
		return this.keyedReferenceGroupVector.remove(keyedReferenceGroup);
	}

	public Vector getKeyedReferenceGroupVector()
	{
		return this.keyedReferenceGroupVector;
	}

	public void setKeyedReferenceGroupVector(Vector keyedReferenceGroupVector)
	{
		this.keyedReferenceGroupVector = keyedReferenceGroupVector;
	}
}

/*
 * Holds a direction and an ordered list of KeyedReference values and converts them to and from
 * SharedRelationshipsType. construct copies the direction without checking it and wraps each bound
 * keyed reference. getMarshallingObject checks the direction first and only then marshals each
 * KeyedReference in order. Because direction is validated only on output, an invalid value read or
 * set here is reported only when marshalling. After the Vector constructor, the direction must
 * still be set before marshalling can succeed.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.KeyedReference;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.SharedRelationshipsType;

import org.w3c.dom.Element;

public class SharedRelationships extends AbstractRegistryObject {
    /**
     * The two values accepted for direction when marshalling; the check there compares against the
     * same literal text.
     */
    public static final String DIRECTION_FROM_KEY = "fromKey";
    public static final String DIRECTION_TO_KEY = "toKey";

    private String direction;
    private Vector keyedReferenceVector = new Vector();

    public SharedRelationships() {
    }

    /**
     * Leaves direction null, so setDirection must be called before getMarshallingObject or it
     * throws.
     */
    public SharedRelationships(Vector keyedReferenceVector) {
        setKeyedReferenceVector(keyedReferenceVector);
    }

    public SharedRelationships(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public SharedRelationships(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        SharedRelationshipsType _sharedRelationships = (SharedRelationshipsType) obj;

        // No validation here; an invalid direction from the input is kept as is.
        setDirection((_sharedRelationships.getDirection()));
        List keyedReferenceTypes = _sharedRelationships.getKeyedReference();
        // Vector에 추가
        for (int i = 0; i < keyedReferenceTypes.size(); i++) {
            this.keyedReferenceVector.add(new KeyedReference(keyedReferenceTypes.get(i)));
        }
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException { // direction,
        // keyedReference@
        return getObjectFactory().createSharedRelationships(getMarshallingObject());
    }

    public SharedRelationshipsType getMarshallingObject() throws BindException {
        SharedRelationshipsType _sharedRelationships = getObjectFactory().createSharedRelationshipsType();

        if (this.direction == null) {
            throw new BindException("The attribute 'direction' is a required field.: 'direction' must not be null.");
        } else if (!"fromKey".equals(this.direction) && !"toKey".equals(this.direction)) {
            throw new BindException("The attribute 'direction' is either expressed as 'fromKey' or 'toKey'.");
        } else {
            _sharedRelationships.setDirection(this.direction);
        }

        // A null vector yields no keyed references; the loop casts each element, so the vector
        // must hold only KeyedReference objects.
        if (this.keyedReferenceVector != null) {
            List list = _sharedRelationships.getKeyedReference();
            list.clear();
            for (int i = 0; i < this.keyedReferenceVector.size(); i++) {
                KeyedReference kr = (KeyedReference) keyedReferenceVector.get(i);
                list.add(kr.getMarshallingObject());
            }
        }
        return _sharedRelationships;
    }

    public String getDirection() {
        return this.direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void addKeyedReference(KeyedReference keyedReference) {
        if (this.keyedReferenceVector == null) {
            this.keyedReferenceVector = new Vector();
        }
        this.keyedReferenceVector.add(keyedReference);
    }

    public Vector getKeyedReferenceVector() {
        return this.keyedReferenceVector;
    }

    public void setKeyedReferenceVector(Vector keyedReferences) {
        this.keyedReferenceVector = keyedReferences;
    }
}

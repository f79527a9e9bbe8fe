/*
 * Wraps an ordered Vector of TModelInfo entries and maps it to and from TModelInfosType. construct
 * wraps each bound entry in a TModelInfo. getMarshallingObject asks each entry for its binding
 * object in order, so one entry with a null key makes the whole conversion fail. The getter and
 * setter share the Vector by reference.
 */
package jeus.uddi.v2.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.TModelInfosType;

import org.w3c.dom.Element;

public class TModelInfos extends AbstractRegistryObject {

    /**
     * Starts empty so construct and addTModelInfo can append at once; elements must be TModelInfo
     * objects because the getters and marshalling cast them.
     */
    private Vector tModelInfoVector = new Vector();

    public TModelInfos() {
    }

    public TModelInfos(Element base) throws BindException {
        Object obj = getUnmarshalledObject(base);
        construct(obj);
    }

    public TModelInfos(Object obj) {
        construct(obj);
    }

    private void construct(Object obj) {
        TModelInfosType _tModelInfos = (TModelInfosType) obj;
        List tModelInfoTypes = _tModelInfos.getTModelInfo();
        // Vector에 추가
        for (int i = 0; i < tModelInfoTypes.size(); i++) {
            this.tModelInfoVector.add(new TModelInfo(tModelInfoTypes.get(i)));
        }
    }

    public TModelInfosType getMarshallingObject() throws BindException {
        TModelInfosType _tModelInfos = getObjectFactory().createTModelInfosType();

        // A null vector gives an empty TModelInfosType; clear leaves only the entries added below.
        if (this.tModelInfoVector != null) {
            List list = _tModelInfos.getTModelInfo();
            list.clear();
            for (int i = 0; i < this.tModelInfoVector.size(); i++) {
                TModelInfo info = (TModelInfo) this.tModelInfoVector.get(i);
                list.add(info.getMarshallingObject());
            }
        }

        return _tModelInfos;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelInfos(getMarshallingObject());
    }

    public void addTModelInfo(TModelInfo tModelInfo) {
        if (this.tModelInfoVector == null) {
            this.tModelInfoVector = new Vector();
        }
        this.tModelInfoVector.add(tModelInfo);
    }

    /**
     * The index is zero-based; an index outside 0 to size()-1 makes Vector.get throw
     * ArrayIndexOutOfBoundsException.
     */
    public TModelInfo getTModelInfo(int index) {
        return (TModelInfo) this.tModelInfoVector.get(index);
    }

    /**
     * Removes the first element equal to the argument by equals and reports whether one was found.
     */
    public boolean removeTModelInfo(TModelInfo tModelInfo) {
        return this.tModelInfoVector.remove(tModelInfo);
    }

    public Vector getTModelInfoVector() {
        return this.tModelInfoVector;
    }

    public void setTModelInfoVector(Vector tModelInfos) {
        this.tModelInfoVector = tModelInfos;
    }

    public int size() {
        return this.tModelInfoVector.size();
    }
}

/*
 * Holds the tModels of a detail response and converts them to and from the JAXB binding type.
 * construct wraps each bound tModel in a TModel in order and keeps the truncated flag.
 * getMarshallingObject rebuilds the binding list in the same order and passes the flag back, and
 * getMarshallingJAXBElement wraps it as a tModelDetail element. An empty vector marshals without
 * error.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.tmodel.TModel;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.TModelDetailType;


import org.w3c.dom.Element;

/**
 * Response of get_tModelDetail and save_tModel: the TModel structures.
 *
 * @see TModelDetailType
 */
public class TModelDetail extends AbstractRegistryObject {
    /**
     * TModel objects only, since marshalling casts each entry; setTModelVector may make it null,
     * which addTModel, size and marshalling all allow for.
     */
    private Vector tModelVector = new Vector();
    /**
     * Null means the attribute was absent and is written back as absent; isTruncated reads null as
     * false.
     */
    private Boolean truncated;

    public TModelDetail() {
    }

    public TModelDetail(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public TModelDetail(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        TModelDetailType tModelDetail = (TModelDetailType) object;
        List list = tModelDetail.getTModel();
        // Adds to the vector built by the field initializer, which runs before the constructor
        // body calls construct.
        for (int i = 0; i < list.size(); i++)
            tModelVector.add(new TModel(list.get(i)));
        truncated = tModelDetail.isTruncated();
    }

    public TModelDetailType getMarshallingObject() throws BindException {
        TModelDetailType tModelDetail = getObjectFactory().createTModelDetailType();
        if (tModelVector != null) {
            List list = tModelDetail.getTModel();
            for (int i = 0; i < tModelVector.size(); i++)
                list.add(((TModel) tModelVector.get(i)).getMarshallingObject());
        }
        tModelDetail.setTruncated(truncated);
        return tModelDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createTModelDetail(getMarshallingObject());
    }

    public void addTModel(TModel tModel) {
        if (tModelVector == null)
            tModelVector = new Vector();
        tModelVector.add(tModel);
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public TModel getTModel(int index) {
        return (TModel) tModelVector.get(index);
    }

    public Vector getTModelVector() {
        return tModelVector;
    }

    public void setTModelVector(Vector tModelVector) {
        this.tModelVector = tModelVector;
    }

    public int size() {
        return tModelVector == null ? 0 : tModelVector.size();
    }

    /**
     * True when the registry cut the result short; false when the attribute is absent.
     */
    public boolean isTruncated() {
        return truncated != null && truncated.booleanValue();
    }

    public void setTruncated(boolean truncated) {
        this.truncated = Boolean.valueOf(truncated);
    }
}

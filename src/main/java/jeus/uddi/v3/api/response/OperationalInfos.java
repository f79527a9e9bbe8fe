/*
 * Wraps the OperationalInfo entries of a get_operationalInfo answer together with its truncated
 * flag. Reading wraps each binding entry in an OperationalInfo in list order. Writing marshals
 * each entry back in the same order, so one entry without an entityKey makes the whole call fail
 * with BindException.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.OperationalInfosType;


import org.w3c.dom.Element;

/**
 * Response of get_operationalInfo: one OperationalInfo per entity key asked for.
 *
 * @see OperationalInfosType
 */
public class OperationalInfos extends AbstractRegistryObject {
    /**
     * Can be set to null through setOperationalInfoVector. In that case addOperationalInfo creates
     * a new Vector, size reports 0 and getMarshallingObject writes no entries.
     */
    private Vector operationalInfoVector = new Vector();
    /**
     * Null means the attribute was absent. It is written back as null, so an unset flag stays
     * absent instead of becoming false.
     */
    private Boolean truncated;

    public OperationalInfos() {
    }

    public OperationalInfos(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public OperationalInfos(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        OperationalInfosType operationalInfos = (OperationalInfosType) object;
        List list = operationalInfos.getOperationalInfo();
        for (int i = 0; i < list.size(); i++)
            operationalInfoVector.add(new OperationalInfo(list.get(i)));
        truncated = operationalInfos.isTruncated();
    }

    public OperationalInfosType getMarshallingObject() throws BindException {
        OperationalInfosType operationalInfos = getObjectFactory().createOperationalInfosType();
        // A null or empty list is allowed here and gives an operationalInfos element with no
        // entries. DispositionReport, by contrast, requires at least one result.
        if (operationalInfoVector != null) {
            List list = operationalInfos.getOperationalInfo();
            for (int i = 0; i < operationalInfoVector.size(); i++)
                list.add(((OperationalInfo) operationalInfoVector.get(i)).getMarshallingObject());
        }
        operationalInfos.setTruncated(truncated);
        return operationalInfos;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createOperationalInfos(getMarshallingObject());
    }

    public void addOperationalInfo(OperationalInfo operationalInfo) {
        if (operationalInfoVector == null)
            operationalInfoVector = new Vector();
        operationalInfoVector.add(operationalInfo);
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public OperationalInfo getOperationalInfo(int index) {
        return (OperationalInfo) operationalInfoVector.get(index);
    }

    public Vector getOperationalInfoVector() {
        return operationalInfoVector;
    }

    public void setOperationalInfoVector(Vector operationalInfoVector) {
        this.operationalInfoVector = operationalInfoVector;
    }

    public int size() {
        return operationalInfoVector == null ? 0 : operationalInfoVector.size();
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

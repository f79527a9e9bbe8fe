/*
 * Wraps a bindingDetail response, made of an optional ListDescription, a vector of BindingTemplate
 * and a three-state truncated flag, and converts it to and from BindingDetailType. construct wraps
 * each bound template in order. getMarshallingObject marshals each template back through its own
 * getMarshallingObject and writes the flag as stored. An empty template vector is allowed and
 * yields an empty list.
 */
package jeus.uddi.v3.api.response;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.binding.BindingTemplate;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.BindingDetailType;


import org.w3c.dom.Element;

/**
 * Response of find_binding, get_bindingDetail and save_binding: the BindingTemplate structures,
 * with a ListDescription when the registry pages the result.
 *
 * @see BindingDetailType
 */
public class BindingDetail extends AbstractRegistryObject {
    private ListDescription listDescription;
    private Vector bindingTemplateVector = new Vector();
    /**
     * Kept as a Boolean so that an absent attribute stays null and is omitted again when
     * marshalled. By contrast, setTruncated(false) makes marshalling emit an explicit false.
     */
    private Boolean truncated;

    public BindingDetail() {
    }

    public BindingDetail(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BindingDetail(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        BindingDetailType bindingDetail = (BindingDetailType) object;
        if (bindingDetail.getListDescription() != null) {
            setListDescription(new ListDescription(bindingDetail.getListDescription()));
        }
        List list = bindingDetail.getBindingTemplate();
        for (int i = 0; i < list.size(); i++)
            bindingTemplateVector.add(new BindingTemplate(list.get(i)));
        // Copies the bound value as is, null included, so a round trip preserves whether the
        // attribute was present.
        truncated = bindingDetail.isTruncated();
    }

    public BindingDetailType getMarshallingObject() throws BindException {
        BindingDetailType bindingDetail = getObjectFactory().createBindingDetailType();
        if (listDescription != null) {
            bindingDetail.setListDescription(listDescription.getMarshallingObject());
        }
        // A null vector marshals like an empty one.
        if (bindingTemplateVector != null) {
            List list = bindingDetail.getBindingTemplate();
            for (int i = 0; i < bindingTemplateVector.size(); i++)
                list.add(((BindingTemplate) bindingTemplateVector.get(i)).getMarshallingObject());
        }
        bindingDetail.setTruncated(truncated);
        return bindingDetail;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBindingDetail(getMarshallingObject());
    }

    public ListDescription getListDescription() {
        return listDescription;
    }

    public void setListDescription(ListDescription listDescription) {
        this.listDescription = listDescription;
    }

    public void addBindingTemplate(BindingTemplate bindingTemplate) {
        // Recreates the vector if setBindingTemplateVector(null) cleared it, so adding still works
        // after that.
        if (bindingTemplateVector == null)
            bindingTemplateVector = new Vector();
        bindingTemplateVector.add(bindingTemplate);
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public BindingTemplate getBindingTemplate(int index) {
        return (BindingTemplate) bindingTemplateVector.get(index);
    }

    public Vector getBindingTemplateVector() {
        return bindingTemplateVector;
    }

    public void setBindingTemplateVector(Vector bindingTemplateVector) {
        this.bindingTemplateVector = bindingTemplateVector;
    }

    /**
     * Counts a null vector as zero.
     */
    public int size() {
        return bindingTemplateVector == null ? 0 : bindingTemplateVector.size();
    }

    /**
     * True when the registry cut the result short; false when the attribute is absent.
     */
    public boolean isTruncated() {
        return truncated != null && truncated.booleanValue();
    }

    /**
     * Once the flag is set, this class offers no way back to null, so the attribute will always be
     * written.
     */
    public void setTruncated(boolean truncated) {
        this.truncated = Boolean.valueOf(truncated);
    }
}

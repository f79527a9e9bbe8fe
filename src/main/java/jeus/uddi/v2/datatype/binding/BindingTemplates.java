/*
 * Wraps an ordered list of BindingTemplate objects for the bindingTemplates element. construct
 * turns each JAXB binding template into a BindingTemplate, and getMarshallingObject turns each one
 * back. A failure in any single template, such as a missing tModelInstanceDetails, aborts the
 * whole list with BindException.
 */
package jeus.uddi.v2.datatype.binding;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.BindingTemplatesType;

import org.w3c.dom.Element;

/**
 * This is the class which represents bindingTemplates, and is the container for a collection of BindingTemplate
 * elements, which represent the technical descriptions of a given business service.
 *
 * @see BindingTemplatesType
 */
public class BindingTemplates extends AbstractRegistryObject
{
    /**
     * Holds BindingTemplate instances only, since marshalling casts each entry. Every constructor
     * creates it, but setBindingTemplateVector may replace it with null.
     */
    private Vector bindingTemplateVector;

    public BindingTemplates() {
        this.bindingTemplateVector = new Vector();
    }

    public BindingTemplates(Element base) throws BindException {
        this.bindingTemplateVector = new Vector();
        construct(getUnmarshalledObject(base));
    }

    public BindingTemplates(Object object) {
        this.bindingTemplateVector = new Vector();
        construct(object);
    }

    private void construct(Object object) {
        BindingTemplatesType bindingTemplates = (BindingTemplatesType) object;
        List list = bindingTemplates.getBindingTemplate();
        for (int i = 0; i < list.size(); i++)
            bindingTemplateVector.add(new BindingTemplate(list.get(i)));
    }

    public BindingTemplatesType getMarshallingObject() throws BindException {
        BindingTemplatesType bindingTemplates = getObjectFactory().createBindingTemplatesType();

        List list;
        // A null vector yields an empty bindingTemplates element rather than an error.
        if (bindingTemplateVector != null) {
            list = bindingTemplates.getBindingTemplate();
            list.clear();
            for (int i = 0; i < bindingTemplateVector.size(); i++)
                list.add(((BindingTemplate) bindingTemplateVector.get(i)).getMarshallingObject());
        }
        return bindingTemplates;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return (getObjectFactory().createBindingTemplates(getMarshallingObject()));
    }

    public void addBindingTemplate(BindingTemplate bindingTemplate) {
        if (bindingTemplateVector == null)
            bindingTemplateVector = new Vector();
        bindingTemplateVector.add(bindingTemplate);
    }

    /**
     * getBindingTemplate, removeBindingTemplate and size use the vector without a null check, so
     * they need it to be non-null. Of the methods here, only addBindingTemplate recreates a null
     * vector.
     */
    public BindingTemplate getBindingTemplate(int index) {
        return (BindingTemplate) bindingTemplateVector.get(index);
    }

    /**
     * Removes the first entry equal to the argument, as Vector.remove does, and reports whether
     * one was found.
     */
    public boolean removeBindingTemplate(BindingTemplate bindingTemplate) {
        return bindingTemplateVector.remove(bindingTemplate);
    }

    public Vector getBindingTemplateVector() {
        return bindingTemplateVector;
    }

    public void setBindingTemplateVector(Vector bindingTemplateVector) {
        this.bindingTemplateVector = bindingTemplateVector;
    }

    public int size() {
        return bindingTemplateVector.size();
    }
}

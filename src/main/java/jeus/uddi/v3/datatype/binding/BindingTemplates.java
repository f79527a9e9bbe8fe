/*
 * Holds the BindingTemplate entries of a bindingTemplates element in a Vector and converts them to
 * and from the bound BindingTemplatesType. Reading wraps each bound entry as a BindingTemplate in
 * list order. Marshalling rejects an empty or null Vector, then marshals each entry in turn, so a
 * BindException from any entry aborts the whole list, e.g. an entry with neither accessPoint nor
 * hostingRedirector.
 */
package jeus.uddi.v3.datatype.binding;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.BindingTemplatesType;

import org.w3c.dom.Element;

/**
 * This is the class which represents bindingTemplates, the BindingTemplate entries of a
 * businessService. At least one entry is required when marshalling.
 *
 * @see BindingTemplatesType
 */
public class BindingTemplates extends AbstractRegistryObject {
    /**
     * Live state that the Vector accessors return and replace; it may be set to null.
     */
    private Vector bindingTemplateVector = new Vector();

    public BindingTemplates() {
    }

    public BindingTemplates(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BindingTemplates(Object object) {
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
        // Checked before any entry is converted, so a new BindingTemplates with nothing added
        // fails here.
        if (bindingTemplateVector == null || bindingTemplateVector.isEmpty()) {
            throw new BindException("The element 'bindingTemplate' must appear at least once.");
        }
        List list = bindingTemplates.getBindingTemplate();
        // Elements must be BindingTemplate instances, or the cast throws ClassCastException.
        for (int i = 0; i < bindingTemplateVector.size(); i++)
            list.add(((BindingTemplate) bindingTemplateVector.get(i)).getMarshallingObject());
        return bindingTemplates;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBindingTemplates(getMarshallingObject());
    }

    public void addBindingTemplate(BindingTemplate bindingTemplate) {
        if (bindingTemplateVector == null)
            bindingTemplateVector = new Vector();
        bindingTemplateVector.add(bindingTemplate);
    }

    public BindingTemplate getBindingTemplate(int index) {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
        return (BindingTemplate) bindingTemplateVector.get(index);
    }

    public Vector getBindingTemplateVector() {
        return bindingTemplateVector;
    }

    public void setBindingTemplateVector(Vector bindingTemplateVector) {
        this.bindingTemplateVector = bindingTemplateVector;
    }

    public int size() {
        // Throws NullPointerException once the vector has been set to null; addBindingTemplate
        // creates a new one.
        return bindingTemplateVector.size();
    }
}

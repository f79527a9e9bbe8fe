/*
 * Converts a bindingTemplate between its bound BindingTemplateType and a Java object holding keys,
 * descriptions, an access point or hosting redirector, tModel instance details and a category bag.
 * Reading copies both keys and converts each present child through its wrapper's Object
 * constructor, adding descriptions to the existing Vector in bound order. Marshalling does the
 * reverse through each child's getMarshallingObject and requires that exactly one of accessPoint
 * and hostingRedirector is set. Reading does not check that rule, so a template read with both or
 * neither can be held but not written back.
 */
package jeus.uddi.v3.datatype.binding;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.v3.datatype.CategoryBag;
import jeus.uddi.v3.datatype.Description;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.BindingTemplateType;

import org.w3c.dom.Element;

/**
 * This is the class which represents bindingTemplate, and associates a business service with
 * technical information about how the service is invoked.
 * <br>
 * On marshalling, an AccessPoint or a HostingRedirector must be set. A null bindingKey is left
 * out, which asks the registry to assign one on save_binding; the serviceKey may be left out
 * when the template is saved inside its businessService. A dsig:Signature read with the template
 * is not kept.
 *
 * @see BindingTemplateType
 */
public class BindingTemplate extends AbstractRegistryObject {
    private String bindingKey;
    private String serviceKey;
    /**
     * Starts empty so reading can append to it; it may become null through setDescriptionVector,
     * which both marshalling and addDescription tolerate.
     */
    private Vector descriptionVector = new Vector();
    private AccessPoint accessPoint;
    private HostingRedirector hostingRedirector;
    private TModelInstanceDetails tModelInstanceDetails;
    private CategoryBag categoryBag;

    public BindingTemplate() {
    }

    /**
     * Shortcut for the common case: a key, where null lets the registry assign one, and an
     * AccessPoint.
     */
    public BindingTemplate(String bindingKey, AccessPoint accessPoint) {
        setBindingKey(bindingKey);
        setAccessPoint(accessPoint);
    }

    public BindingTemplate(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public BindingTemplate(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        BindingTemplateType bindingTemplate = (BindingTemplateType) object;
        // Keys are copied as read, null included.
        setBindingKey(bindingTemplate.getBindingKey());
        setServiceKey(bindingTemplate.getServiceKey());
        // Descriptions are added to whatever the vector already holds, keeping bound order.
        List list = bindingTemplate.getDescription();
        for (int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        // Each optional child is converted only when present; an absent one leaves its field
        // unchanged, which is null for a new object.
        if (bindingTemplate.getAccessPoint() != null) {
            setAccessPoint(new AccessPoint(bindingTemplate.getAccessPoint()));
        }
        if (bindingTemplate.getHostingRedirector() != null) {
            setHostingRedirector(new HostingRedirector(bindingTemplate.getHostingRedirector()));
        }
        if (bindingTemplate.getTModelInstanceDetails() != null) {
            setTModelInstanceDetails(new TModelInstanceDetails(bindingTemplate.getTModelInstanceDetails()));
        }
        if (bindingTemplate.getCategoryBag() != null) {
            setCategoryBag(new CategoryBag(bindingTemplate.getCategoryBag()));
        }
    }

    public BindingTemplateType getMarshallingObject() throws BindException {
        BindingTemplateType bindingTemplate = getObjectFactory().createBindingTemplateType();
        bindingTemplate.setBindingKey(bindingKey);
        bindingTemplate.setServiceKey(serviceKey);
        // Each element must be a Description, otherwise the cast throws ClassCastException.
        if (descriptionVector != null) {
            List list = bindingTemplate.getDescription();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        // The schema has a choice here: exactly one of the two.
        if ((accessPoint == null) == (hostingRedirector == null)) {
            // The equality holds when both are null or both are set. For example, accessPoint set
            // with hostingRedirector null gives false == true, which passes; both set gives false
            // == false, which throws.
            throw new BindException("There must be exactly one between the elements 'accessPoint' and 'hostingRedirector'.");
        }
        // After the check exactly one of the two is non-null, so the else branch can use
        // hostingRedirector without a null test.
        if (accessPoint != null) {
            bindingTemplate.setAccessPoint(accessPoint.getMarshallingObject());
        } else {
            bindingTemplate.setHostingRedirector(hostingRedirector.getMarshallingObject());
        }
        // Optional children are written only when set; a BindException from one of them passes up
        // unchanged.
        if (tModelInstanceDetails != null) {
            bindingTemplate.setTModelInstanceDetails(tModelInstanceDetails.getMarshallingObject());
        }
        if (categoryBag != null) {
            bindingTemplate.setCategoryBag(categoryBag.getMarshallingObject());
        }
        return bindingTemplate;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createBindingTemplate(getMarshallingObject());
    }

    public String getBindingKey() {
        return bindingKey;
    }

    public void setBindingKey(String bindingKey) {
        this.bindingKey = bindingKey;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void addDescription(Description description) {
        if (descriptionVector == null)
            descriptionVector = new Vector();
        descriptionVector.add(description);
    }

    public Vector getDescriptionVector() {
        return descriptionVector;
    }

    public void setDescriptionVector(Vector descriptionVector) {
        // Null is allowed: marshalling then writes no descriptions, and addDescription starts a
        // new Vector.
        this.descriptionVector = descriptionVector;
    }

    public AccessPoint getAccessPoint() {
        return accessPoint;
    }

    public void setAccessPoint(AccessPoint accessPoint) {
        this.accessPoint = accessPoint;
    }

    public HostingRedirector getHostingRedirector() {
        return hostingRedirector;
    }

    public void setHostingRedirector(HostingRedirector hostingRedirector) {
        this.hostingRedirector = hostingRedirector;
    }

    public TModelInstanceDetails getTModelInstanceDetails() {
        return tModelInstanceDetails;
    }

    public void setTModelInstanceDetails(TModelInstanceDetails tModelInstanceDetails) {
        this.tModelInstanceDetails = tModelInstanceDetails;
    }

    public CategoryBag getCategoryBag() {
        return categoryBag;
    }

    public void setCategoryBag(CategoryBag categoryBag) {
        this.categoryBag = categoryBag;
    }
}

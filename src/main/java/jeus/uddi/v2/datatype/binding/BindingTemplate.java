/*
 * Holds one UDDI v2 binding template as plain fields and converts it to and from its JAXB type.
 * Reading goes through construct, which copies the two keys and wraps each nested JAXB part in its
 * own wrapper class, so one call builds the whole tree. Writing goes the other way in
 * getMarshallingObject, which asks each child for its own marshalling object and enforces the
 * required parts before returning. getMarshallingJAXBElement wraps that result as the
 * bindingTemplate element.
 */
package jeus.uddi.v2.datatype.binding;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.v2.datatype.Description;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v2.datatype.BindingTemplateType;

import org.w3c.dom.Element;

/**
 * This is the class which represents bindingTemplate, and associates a business service with technical
 * information about how the service is invoked.
 * <br>
 * On marshalling, an AccessPoint or a HostingRedirector must be set, together with TModelInstanceDetails.
 *
 * @see BindingTemplateType
 */
public class BindingTemplate extends AbstractRegistryObject
{
    private String bindingKey;
    private String serviceKey;
    /**
     * Descriptions in document order. Marshalling casts each entry to Description, so only
     * Description instances belong here. setDescriptionVector may replace it with null, which
     * marshals as no descriptions.
     */
    private Vector descriptionVector;
    /**
     * When marshalling, at least one of accessPoint and hostingRedirector must be non-null.
     * construct leaves both null when the source lacks them.
     */
    private AccessPoint accessPoint;
    private HostingRedirector hostingRedirector;
    private TModelInstanceDetails tModelInstanceDetails;

    public BindingTemplate() {
        this.descriptionVector = new Vector();
    }

    public BindingTemplate(String bindingKey) {
        this.descriptionVector = new Vector();
        setBindingKey(bindingKey);
    }

    public BindingTemplate(String bindingKey, AccessPoint accessPoint, TModelInstanceDetails tModelInstanceDetails) {
        this.descriptionVector = new Vector();
        setBindingKey(bindingKey);
        setAccessPoint(accessPoint);
        setTModelInstanceDetails(tModelInstanceDetails);
    }

    public BindingTemplate(String bindingKey, HostingRedirector hostingRedirector, TModelInstanceDetails tModelInstanceDetails) {
        this.descriptionVector = new Vector();
        setBindingKey(bindingKey);
        setHostingRedirector(hostingRedirector);
        setTModelInstanceDetails(tModelInstanceDetails);
    }

    public BindingTemplate(Element base) throws BindException {
        // Created before construct runs, because construct appends to it directly instead of going
        // through addDescription.
        this.descriptionVector = new Vector();
        construct(getUnmarshalledObject(base));
    }

    public BindingTemplate(Object object) {
        this.descriptionVector = new Vector();
        construct(object);
    }

    /**
     * Accepts only a BindingTemplateType; any other object throws ClassCastException. Optional
     * children missing from the source stay null rather than becoming empty wrappers, so a
     * template read without accessPoint and hostingRedirector throws when it is marshalled again.
     */
    private void construct(Object object) {
        BindingTemplateType bindingTemplate = (BindingTemplateType) object;
        setBindingKey(bindingTemplate.getBindingKey());
        setServiceKey(bindingTemplate.getServiceKey());

        List list = bindingTemplate.getDescription();
        for(int i = 0; i < list.size(); i++)
            descriptionVector.add(new Description(list.get(i)));
        if (bindingTemplate.getAccessPoint() != null) {
            setAccessPoint(new AccessPoint(bindingTemplate.getAccessPoint()));
        }
        if (bindingTemplate.getHostingRedirector() != null) {
            setHostingRedirector(new HostingRedirector(bindingTemplate.getHostingRedirector()));
        }
        if (bindingTemplate.getTModelInstanceDetails() != null) {
            setTModelInstanceDetails(new TModelInstanceDetails(bindingTemplate.getTModelInstanceDetails()));
        }
    }

    public BindingTemplateType getMarshallingObject() throws BindException {
        BindingTemplateType bindingTemplate = getObjectFactory().createBindingTemplateType();
        // A null key is written as an empty string, and the field itself is overwritten. After any
        // marshal call, getBindingKey therefore returns "" instead of null. The same holds for
        // serviceKey below.
        if (bindingKey == null) {
            bindingKey = "";
        }
        bindingTemplate.setBindingKey(bindingKey);
        if (serviceKey == null) {
            serviceKey = "";
        }
        bindingTemplate.setServiceKey(serviceKey);

        List list;
        if (descriptionVector != null) {
            list = bindingTemplate.getDescription();
            // The list comes from a freshly created JAXB object. Clearing it limits the output to
            // the vector's entries, in vector order.
            list.clear();
            for (int i = 0; i < descriptionVector.size(); i++)
                list.add(((Description) descriptionVector.get(i)).getMarshallingObject());
        }
        // Only the case where both are null is rejected. If both are set, both are copied into the
        // JAXB object.
        if (accessPoint == null && hostingRedirector == null) {
            throw new BindException("There must be exactly one between the elements 'accessPoint' and 'hostingRedirector'.");
        }
        if (accessPoint != null) {
            bindingTemplate.setAccessPoint(accessPoint.getMarshallingObject());
        }
        if (hostingRedirector != null) {
            bindingTemplate.setHostingRedirector(hostingRedirector.getMarshallingObject());
        }
        // Checked after the access point and redirector have been marshalled, so a failure in
        // either of those is reported first.
        if (tModelInstanceDetails == null) {
            throw new BindException("The element 'tModelInstanceDetails' is a required field.: 'tModelInstanceDetails' must not be null.");
        }
        bindingTemplate.setTModelInstanceDetails(tModelInstanceDetails.getMarshallingObject());
        return bindingTemplate;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return (getObjectFactory().createBindingTemplate(getMarshallingObject()));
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

    /**
     * Recreates a null vector so adding always works. getDescriptionVector returns this same live
     * Vector, so changes made through it show up in the next marshal.
     */
    public void addDescription(Description description) {
        if(descriptionVector == null)
            descriptionVector = new Vector();
        descriptionVector.add(description);
    }

    public Vector getDescriptionVector() {
        return descriptionVector;
    }

    public void setDescriptionVector(Vector descriptionVector) {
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
}

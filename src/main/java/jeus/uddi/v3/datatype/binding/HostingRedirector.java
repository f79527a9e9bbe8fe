/*
 * Converts a hostingRedirector between its bound HostingRedirectorType and a Java object holding a
 * single bindingKey string. Reading copies the key as it comes, null included. Marshalling refuses
 * a null key with a BindException and otherwise copies the key unchanged, without checking its
 * form or whether the referenced template exists.
 */
package jeus.uddi.v3.datatype.binding;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.v3.datatype.HostingRedirectorType;

import org.w3c.dom.Element;

/**
 * This is the class which represents hostingRedirector: it points, by bindingKey, to another
 * bindingTemplate that holds the access point. The bindingKey is required.
 *
 * @see HostingRedirectorType
 */
public class HostingRedirector extends AbstractRegistryObject {
    private String bindingKey;

    public HostingRedirector() {
    }

    public HostingRedirector(String bindingKey) {
        setBindingKey(bindingKey);
    }

    public HostingRedirector(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public HostingRedirector(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        HostingRedirectorType hostingRedirector = (HostingRedirectorType) object;
        // No check on reading, so a redirector without a key can be held and only fails when it is
        // written.
        setBindingKey(hostingRedirector.getBindingKey());
    }

    public HostingRedirectorType getMarshallingObject() throws BindException {
        HostingRedirectorType hostingRedirector = getObjectFactory().createHostingRedirectorType();
        // Only null is rejected; the content of the key is not checked.
        if (bindingKey == null) {
            throw new BindException("The attribute 'bindingKey' is a required field.: 'bindingKey' must not be null.");
        }
        hostingRedirector.setBindingKey(bindingKey);
        return hostingRedirector;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createHostingRedirector(getMarshallingObject());
    }

    public String getBindingKey() {
        return bindingKey;
    }

    public void setBindingKey(String bindingKey) {
        this.bindingKey = bindingKey;
    }
}

package jeus.uddi.v2;

import javax.xml.bind.JAXBElement;

import jeus.uddi.datatype.RegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.MarshallerFactory;
import jeus.uddi.xmlbinding.v2.datatype.ObjectFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the UDDI v2 requests, responses and data structures. A subclass builds its JAXB object
 * in getMarshallingObject (throwing BindException for a missing required field) and wraps it in
 * its element in getMarshallingJAXBElement; toXML writes that element, and the Element
 * constructors of the subclasses read one back through getUnmarshalledObject.
 */
public abstract class AbstractRegistryObject implements RegistryObject {
    private static final String VERSION = "2.0";

    private static final ObjectFactory objectFactory = new ObjectFactory();

    public String getVersion() {
        return VERSION;
    }

    protected ObjectFactory getObjectFactory() {
        return objectFactory;
    }

    /**
     * Reads a v2 element and returns its bound value (the JAXB type, or a String for the simple
     * elements such as authInfo).
     */
    protected Object getUnmarshalledObject(Element element) throws BindException {
        if (element == null) {
            throw new BindException("The element to read is null.");
        }
        Object object = MarshallerFactory.getMarshaller(getVersion()).unmarshal(element);
        if (object instanceof JAXBElement) {
            return ((JAXBElement) object).getValue();
        }
        return object;
    }

    public abstract Object getMarshallingObject() throws BindException;

    public abstract JAXBElement getMarshallingJAXBElement() throws BindException;

    /**
     * Appends this object's element to parent (a Document or an Element).
     */
    public void toXML(Node parent) throws BindException {
        MarshallerFactory.getMarshaller(getVersion()).marshal(getMarshallingJAXBElement(), parent);
    }
}

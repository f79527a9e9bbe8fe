package jeus.uddi.v3;

import javax.xml.bind.JAXBElement;

import jeus.uddi.datatype.RegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.MarshallerFactory;
import jeus.uddi.xmlbinding.v3.datatype.ObjectFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the UDDI v3 requests, responses and data structures. A subclass builds its JAXB object
 * in getMarshallingObject (throwing BindException for a missing required field) and wraps it in
 * its element in getMarshallingJAXBElement; toXML writes that element, and the Element
 * constructors of the subclasses read one back through getUnmarshalledObject. The API, the
 * subscription and the value set elements share one JAXB context ("3.0").
 */
public abstract class AbstractRegistryObject implements RegistryObject {
    private static final String VERSION = "3.0";

    private static final ObjectFactory objectFactory = new ObjectFactory();
    private static final jeus.uddi.xmlbinding.v3.subscription.ObjectFactory subscriptionObjectFactory =
            new jeus.uddi.xmlbinding.v3.subscription.ObjectFactory();
    private static final jeus.uddi.xmlbinding.v3.valueset.ObjectFactory valueSetObjectFactory =
            new jeus.uddi.xmlbinding.v3.valueset.ObjectFactory();

    public String getVersion() {
        return VERSION;
    }

    /** Factory of the urn:uddi-org:api_v3 types and elements. */
    protected ObjectFactory getObjectFactory() {
        return objectFactory;
    }

    /** Factory of the urn:uddi-org:sub_v3 types and elements. */
    protected jeus.uddi.xmlbinding.v3.subscription.ObjectFactory getSubscriptionObjectFactory() {
        return subscriptionObjectFactory;
    }

    /** Factory of the urn:uddi-org:vs_v3 types and elements. */
    protected jeus.uddi.xmlbinding.v3.valueset.ObjectFactory getValueSetObjectFactory() {
        return valueSetObjectFactory;
    }

    /**
     * Reads a v3 element and returns its bound value (the JAXB type, or a String or Integer for
     * the simple elements such as authInfo or listHead).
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

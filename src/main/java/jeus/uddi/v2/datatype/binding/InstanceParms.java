/*
 * Wraps the instanceParms string so it can be written as its own element. getMarshallingObject
 * returns the string unchanged, getMarshallingJAXBElement wraps it as the instanceParms element,
 * and toXML marshals that element under a DOM node.
 */
package jeus.uddi.v2.datatype.binding;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v2.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.Marshaller;
import jeus.uddi.xmlbinding.MarshallerFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This is the class which represents instanceParms, and is a string value holding instance specific parameters.
 * It is written out as a CDATA section.
 */
public class InstanceParms extends AbstractRegistryObject
{
    private String value;

    public InstanceParms() {
    }

    public InstanceParms(String value) {
        setValue(value);
    }

    public InstanceParms(Element base) throws BindException {
        construct(getUnmarshalledObject(base));
    }

    public InstanceParms(Object object) {
        construct(object);
    }

    private void construct(Object object) {
        // The unmarshalled object or argument is cast directly to String, so any other type throws
        // ClassCastException.
        String instanceParms = (String) object;
        setValue(instanceParms);
    }

    public String getMarshallingObject() throws BindException {
        return (value);
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return (getObjectFactory().createInstanceParms(getMarshallingObject()));
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void toXML(Node parent) throws BindException {
        // A marshaller for this object's version is fetched and configured on every call.
        Marshaller marshaller = MarshallerFactory.getMarshaller(this.getVersion());
        // Marks the instanceParms element in the UDDI v2 namespace for CDATA output, so parameter
        // text containing markup characters is written without entity escaping.
        marshaller.setCdataElements(new String[] {"urn:uddi-org:api_v2^instanceParms"});
        marshaller.marshal(this.getMarshallingJAXBElement(), parent);
    }
}

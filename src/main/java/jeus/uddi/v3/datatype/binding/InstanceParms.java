package jeus.uddi.v3.datatype.binding;

import javax.xml.bind.JAXBElement;

import jeus.uddi.v3.AbstractRegistryObject;
import jeus.uddi.xmlbinding.BindException;
import jeus.uddi.xmlbinding.Marshaller;
import jeus.uddi.xmlbinding.MarshallerFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This is the class which represents instanceParms, a string value holding instance specific
 * parameters (often XML). Written on its own it is a CDATA section.
 */
public class InstanceParms extends AbstractRegistryObject {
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

    /**
     * The bound form of instanceParms is a plain String.
     */
    private void construct(Object object) {
        setValue((String) object);
    }

    public String getMarshallingObject() throws BindException {
        return value;
    }

    public JAXBElement getMarshallingJAXBElement() throws BindException {
        return getObjectFactory().createInstanceParms(getMarshallingObject());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Writes the instanceParms element of the UDDI v3 namespace with its text as a CDATA section.
     */
    @Override
    public void toXML(Node parent) throws BindException {
        Marshaller marshaller = MarshallerFactory.getMarshaller(getVersion());
        marshaller.setCdataElements(new String[] {"urn:uddi-org:api_v3^instanceParms"});
        marshaller.marshal(getMarshallingJAXBElement(), parent);
    }
}

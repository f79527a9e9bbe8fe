package jeus.xml.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import jeus.webservices.jaxrpc.tools.wscompile.NamespaceConverter;

/**
 * Unmarshals a descriptor and returns its root value. A descriptor written in the J2EE 1.4
 * namespace is moved into the Java EE namespace first, so that the Java EE bindings read it.
 */
public class XMLSurgeon {
    public static Object operate(Unmarshaller unmarshaller, InputStream in) throws Exception {
        ByteArrayOutputStream converted = new ByteArrayOutputStream();
        try {
            NamespaceConverter.convertJavaEE4Document(in, converted);
        } finally {
            in.close();
        }
        Object root = unmarshaller.unmarshal(new ByteArrayInputStream(converted.toByteArray()));
        return root instanceof JAXBElement ? ((JAXBElement<?>) root).getValue() : root;
    }
}

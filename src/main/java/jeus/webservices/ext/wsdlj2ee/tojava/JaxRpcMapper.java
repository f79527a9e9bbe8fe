package jeus.webservices.ext.wsdlj2ee.tojava;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import jeus.xml.binding.j2ee.JavaWsdlMappingType;
import jeus.xml.binding.j2ee.JavaXmlTypeMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointInterfaceMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointMethodMappingType;
import jeus.xml.binding.j2ee.VariableMappingType;
import jeus.xml.binding.util.JAXBContextFactory;
import jeus.xml.util.XMLSurgeon;

/**
 * Reads a JAX-RPC mapping file (java-wsdl-mapping, J2EE 1.4 or Java EE namespace) and answers the
 * Java names it gives to XML types and to their elements and attributes.
 */
public class JaxRpcMapper {
    private JavaWsdlMappingType mapping;

    /** Reads the mapping from the stream; the stream is left open for the caller to close. */
    public void loadMappingFromInputStream(InputStream in) throws IOException {
        try {
            Unmarshaller unmarshaller = JAXBContextFactory.getContext("jeus.xml.binding.j2ee",
                    JaxRpcMapper.class.getClassLoader()).createUnmarshaller();
            mapping = (JavaWsdlMappingType) XMLSurgeon.operate(unmarshaller, new NonClosingInputStream(in));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            IOException ioe = new IOException("Cannot read the JAX-RPC mapping: " + e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }

    /** Reads the mapping file at the given path. */
    public void loadMappingFromDir(String path) throws IOException {
        InputStream in = new FileInputStream(new File(path));
        try {
            loadMappingFromInputStream(in);
        } finally {
            in.close();
        }
    }

    public JavaWsdlMappingType getMapping() {
        return mapping;
    }

    /** True when some method mapping carries wrapped-element. */
    public boolean hasJavaMethodWrapped() {
        if (mapping == null)
            return false;
        List list = mapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping();
        for (Iterator i = list.iterator(); i.hasNext();) {
            Object o = i.next();
            if (!(o instanceof ServiceEndpointInterfaceMappingType))
                continue;
            List methods = ((ServiceEndpointInterfaceMappingType) o).getServiceEndpointMethodMapping();
            for (Iterator m = methods.iterator(); m.hasNext();) {
                if (((ServiceEndpointMethodMappingType) m.next()).getWrappedElement() != null)
                    return true;
            }
        }
        return false;
    }

    /** The Java class mapped to the XML type, root or anonymous; null when none is. */
    public String getJavaType(QName qName) {
        JavaXmlTypeMappingType typeMapping = findTypeMapping(qName);
        if (typeMapping == null || typeMapping.getJavaType() == null)
            return null;
        return typeMapping.getJavaType().getValue().trim();
    }

    /**
     * The Java variable mapped to the element (isElement) or attribute xmlLocal of the XML type;
     * null when the mapping does not name it.
     */
    public String getJavaVariableName(QName typeQName, String xmlLocal, boolean isElement) {
        JavaXmlTypeMappingType typeMapping = findTypeMapping(typeQName);
        if (typeMapping == null)
            return null;
        for (Iterator i = typeMapping.getVariableMapping().iterator(); i.hasNext();) {
            VariableMappingType var = (VariableMappingType) i.next();
            jeus.xml.binding.j2ee.String xmlName =
                    isElement ? var.getXmlElementName() : var.getXmlAttributeName();
            if (xmlName != null && xmlLocal.equals(xmlName.getValue().trim())
                    && var.getJavaVariableName() != null)
                return var.getJavaVariableName().getValue().trim();
        }
        return null;
    }

    private JavaXmlTypeMappingType findTypeMapping(QName qName) {
        if (mapping == null || qName == null)
            return null;
        String anonymous = qName.getNamespaceURI() + ":" + qName.getLocalPart();
        for (Iterator i = mapping.getJavaXmlTypeMapping().iterator(); i.hasNext();) {
            JavaXmlTypeMappingType typeMapping = (JavaXmlTypeMappingType) i.next();
            if (typeMapping.getRootTypeQname() != null
                    && qName.equals(typeMapping.getRootTypeQname().getValue()))
                return typeMapping;
            if (typeMapping.getAnonymousTypeQname() != null
                    && anonymous.equals(typeMapping.getAnonymousTypeQname().getValue().trim()))
                return typeMapping;
        }
        return null;
    }

    /** XMLSurgeon closes what it reads; the caller of loadMappingFromInputStream closes the stream. */
    private static class NonClosingInputStream extends java.io.FilterInputStream {
        NonClosingInputStream(InputStream in) {
            super(in);
        }

        public void close() {
        }
    }
}

/*
 * Extends the Axis Java2WSDL emitter so that the SEIs of one service can be emitted one after
 * another into the same WSDL and the same JAX-RPC mapping. Before each SEI the caller sets the
 * class, which resets the service description and the port type name. It also sets the operation
 * mappings and the WSDL of the SEIs emitted so far, which goes to a temporary file that Axis reads
 * as its input WSDL. During init the operation mappings rename and reshape the operations, and
 * MIME classes may be registered as xsd:anyType. After emitting, postEmitJaxRpcMappingGeneration
 * adds package, type, service, port and method mappings to the shared JavaWsdlMappingType and
 * reuses the entries that are already there.
 */
package jeus.webservices.tools.java2wsdl.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.OperationType;
import javax.wsdl.PortType;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.Constants;
import org.apache.axis.constants.Style;
import org.apache.axis.description.JavaServiceDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.ser.JAFDataHandlerDeserializerFactory;
import org.apache.axis.encoding.ser.JAFDataHandlerSerializerFactory;
import org.apache.axis.utils.BeanPropertyDescriptor;
import org.apache.axis.utils.BeanUtils;
import org.apache.axis.utils.XMLUtils;
import org.apache.axis.wsdl.fromJava.Emitter;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.renmeno.axis.wsdl.fromJava.OperationMapping;
import com.renmeno.axis.wsdl.fromJava.ParameterMapping;
import com.renmeno.axis.wsdl.fromJava.ReturnMapping;

import jeus.xml.binding.j2ee.JavaWsdlMappingType;
import jeus.xml.binding.j2ee.JavaXmlTypeMappingType;
import jeus.xml.binding.j2ee.PackageMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointInterfaceMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointMethodMappingType;
import jeus.xml.binding.j2ee.ServiceInterfaceMappingType;
import jeus.xml.binding.j2ee.WsdlMessageMappingType;
import jeus.xml.binding.webservicesHelper.JaxRpcMappingBindingHelper;

/**
 * Java2WSDL for one service of a web-services configuration, one SEI after another: each SEI is
 * emitted on top of the WSDL of the previous ones, the operation mappings of the configuration
 * rename and shape the operations, and the JAX-RPC mapping of the service grows with each SEI.
 */
public class Java2WsdlEmitter extends Emitter {
    /** Java types Axis sends as MIME attachments. */
    private static final String[] MIME_CLASSES = { "javax.activation.DataHandler", "java.awt.Image",
            "javax.xml.transform.Source", "javax.mail.internet.MimeMultipart",
            "org.apache.axis.attachments.OctetStream" };

    /**
     * When set, replaces the namespace Axis chose in writeDefinitions; when null, Axis's namespace
     * is kept.
     */
    private String targetNamespace;
    /**
     * Read both in init, for type registration, and in mimeTypeQName, for attachments that the
     * operation mappings name.
     */
    private boolean mimeToAnyType = false;
    /**
     * A raw list of OperationMapping, applied in order during init; each entry must name a method
     * of the current SEI, or init throws.
     */
    private List operationMappings;
    /**
     * Shared by the SEIs of one service; postEmitJaxRpcMappingGeneration creates it when it is
     * null, and its lookup helpers expect it to be set.
     */
    private JavaWsdlMappingType javaWsdlMapping;
    /**
     * Replaced, and the old file deleted, on each call of setInputWSDLDocument; any file left over
     * is deleted when the JVM exits.
     */
    private File inputWsdlFile;
    /**
     * Filled by getWSDL, so that the mapping generation reuses the definition that was just
     * emitted instead of building it again.
     */
    private Definition emittedDefinition;

    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    /** MIME types (DataHandler, Image, Source, MimeMultipart, OctetStream) become xsd:anyType. */
    public void setMimeToAnyType(boolean mimeToAnyType) {
        this.mimeToAnyType = mimeToAnyType;
    }

    /** OperationMapping per configured method of the SEI set next. */
    public void setOperationMapping(List operationMappings) {
        this.operationMappings = operationMappings;
    }

    public JavaWsdlMappingType getJavaWsdlMapping() {
        return javaWsdlMapping;
    }

    /** The mapping of the SEIs emitted so far; the next SEI's mapping is added to it. */
    public void setJavaWsdlMapping(JavaWsdlMappingType javaWsdlMapping) {
        this.javaWsdlMapping = javaWsdlMapping;
    }

    /**
     * The WSDL of the SEIs emitted so far (null for the first): the next SEI's port type,
     * binding and port are added to it, its types kept.
     */
    public void setInputWSDLDocument(Document doc) throws IOException {
        // The previous temporary file is deleted first, so each emitter keeps at most one input
        // file at a time.
        if (inputWsdlFile != null)
            inputWsdlFile.delete();
        inputWsdlFile = null;
        // A null document, as for the first SEI, clears the input WSDL so that Axis starts a new
        // definition.
        if (doc == null) {
            setInputWSDL(null);
            return;
        }
        // Axis takes the input WSDL as a path, so the DOM is first written out to a temporary
        // file.
        inputWsdlFile = File.createTempFile("java2wsdl", ".wsdl");
        inputWsdlFile.deleteOnExit();
        OutputStream out = new FileOutputStream(inputWsdlFile);
        try {
            XMLUtils.DocumentToStream(doc, out);
        } finally {
            out.close();
        }
        setInputWSDL(inputWsdlFile.getPath());
    }

    /** A new SEI starts a new service description, and its port type defaults to its name. */
    public void setCls(String className) throws ClassNotFoundException {
        super.setCls(className);
        // Without this reset, init would reuse the previous SEI's service description and its
        // operations instead of building one for the new class.
        setServiceDesc(null);
        // A null name lets init take the port type name from the new class.
        setPortTypeName(null);
    }

    /**
     * The WSDL document, parsed again from its text: Axis inserts the types section as elements
     * without namespace information, which a WSDL reader of the document cannot read.
     */
    public Document emit(int mode) throws IOException, WSDLException, SAXException, ParserConfigurationException {
        Document doc = super.emit(mode);
        return XMLUtils.newDocument(new InputSource(new StringReader(XMLUtils.DocumentToString(doc))));
    }

    public Definition getWSDL() throws IOException, WSDLException, SAXException, ParserConfigurationException {
        emittedDefinition = super.getWSDL();
        return emittedDefinition;
    }

    protected void writeDefinitions(Definition def, String tns) {
        // The configured target namespace takes precedence; tns is used only when none was set.
        super.writeDefinitions(def, targetNamespace != null ? targetNamespace : tns);
    }

    protected void init(int mode) {
        // Example: for a.b.Hello this gives Hello. For a class in the default package, lastIndexOf
        // returns -1, so substring(0) keeps the whole name.
        if (getPortTypeName() == null && getCls() != null)
            setPortTypeName(getCls().getName().substring(getCls().getName().lastIndexOf('.') + 1));
        // super.init builds the service description and its operations, so every step below must
        // run after it.
        super.init(mode);
        ServiceDesc desc = getServiceDesc();
        // A default namespace that is already set is kept; only a missing one is taken from the
        // interface namespace.
        if (desc.getDefaultNamespace() == null)
            desc.setDefaultNamespace(getIntfNamespace());
        // The MIME classes are registered in the type mapping that init just prepared, so they
        // serialize as xsd:anyType.
        if (mimeToAnyType)
            mapMimeToAnyType(getTypeMapping());
        // The mappings run after init so that the operations exist; a mapping that names an
        // unknown method aborts init with IllegalArgumentException.
        if (operationMappings != null) {
            for (Iterator i = operationMappings.iterator(); i.hasNext();)
                applyOperationMapping((OperationMapping) i.next());
        }
    }

    private static void mapMimeToAnyType(TypeMapping tm) {
        for (int i = 0; i < MIME_CLASSES.length; i++) {
            Class cls;
            try {
                // The class is looked up by name so that a missing optional class does not stop
                // loading; catching Throwable also covers linkage errors.
                cls = Class.forName(MIME_CLASSES[i]);
            } catch (Throwable e) {
                continue; // not on this class path: no such parameter either
            }
            // The serializer and deserializer are both JAF data-handler factories bound to
            // xsd:anyType.
            tm.register(cls, Constants.XSD_ANYTYPE, new JAFDataHandlerSerializerFactory(cls, Constants.XSD_ANYTYPE),
                    new JAFDataHandlerDeserializerFactory(cls, Constants.XSD_ANYTYPE));
        }
    }

    private void applyOperationMapping(OperationMapping mapping) {
        OperationDesc oper = findOperation(mapping);
        if (oper == null)
            throw new IllegalArgumentException("The method '" + mapping.getJavaName()
                    + "' of the configuration is not a method of " + getCls().getName());

        if (mapping.getWsdlName() != null) {
            // All configured names are trimmed before use, so " sayHi " becomes "sayHi".
            String wsdlName = mapping.getWsdlName().trim();
            oper.setName(wsdlName);
            // The element (wrapped) or RPC wrapper of the operation carries the WSDL name too.
            if (oper.getElementQName() != null)
                oper.setElementQName(new QName(oper.getElementQName().getNamespaceURI(), wsdlName));
        }
        // The one-way flag is honoured only for void methods; on a method that returns a value it
        // is ignored.
        if (Boolean.TRUE.equals(mapping.getOneWay()) && oper.getReturnClass() == void.class)
            oper.setMep(OperationType.ONE_WAY);
        if (mapping.getSoapAction() != null)
            oper.setSoapAction(mapping.getSoapAction().trim());

        List params = mapping.getParameterMappings();
        // Parameters are matched by position; mappings beyond the operation's parameter count are
        // ignored, and parameters without a mapping stay as Axis made them.
        for (int i = 0; params != null && i < params.size() && i < oper.getNumParams(); i++) {
            ParameterMapping pm = (ParameterMapping) params.get(i);
            ParameterDesc pd = oper.getParameter(i);
            if (pm.getWsdlName() != null) {
                // The parameter keeps its namespace, which is empty when it had no QName, and
                // takes only the new local name.
                String ns = pd.getQName() == null ? "" : pd.getQName().getNamespaceURI();
                pd.setQName(new QName(ns, pm.getWsdlName().trim()));
            }
            // Any mode other than OUT or INOUT, including an unset one, becomes IN.
            byte mode = pm.getMode() == ParameterMapping.MODE_OUT ? ParameterDesc.OUT
                    : pm.getMode() == ParameterMapping.MODE_INOUT ? ParameterDesc.INOUT : ParameterDesc.IN;
            pd.setMode(mode);
            if (pm.getLocation() == ParameterMapping.LOCATION_HEADER) {
                // The header flags follow the mode: IN sets only the in-header flag, OUT only the
                // out-header flag, and INOUT both.
                pd.setInHeader(mode != ParameterDesc.OUT);
                pd.setOutHeader(mode != ParameterDesc.IN);
            } else if (pm.getLocation() == ParameterMapping.LOCATION_ATTACHMENT) {
                // An attachment parameter takes the MIME type's QName, or xsd:anyType when
                // mimeToAnyType is set.
                pd.setTypeQName(mimeTypeQName(pm.getMimeType()));
            }
        }

        ReturnMapping rm = mapping.getReturnMapping();
        // A return mapping is ignored for void methods, since they have no return part.
        if (rm != null && oper.getReturnClass() != void.class) {
            if (rm.getWsdlName() != null) {
                QName old = oper.getReturnQName();
                oper.setReturnQName(new QName(old == null ? "" : old.getNamespaceURI(), rm.getWsdlName().trim()));
            }
            if (rm.getLocation() == ParameterMapping.LOCATION_HEADER)
                oper.setReturnHeader(true);
            else if (rm.getLocation() == ParameterMapping.LOCATION_ATTACHMENT)
                oper.setReturnType(mimeTypeQName(rm.getMimeType()));
        }
    }

    /** The method of that name whose parameter classes match those the mapping names. */
    private OperationDesc findOperation(OperationMapping mapping) {
        // Overloads share a name, so all candidates are fetched and then narrowed by parameter
        // count and class names.
        OperationDesc[] candidates = ((JavaServiceDesc) getServiceDesc()).getOperationsByName(mapping.getJavaName().trim());
        if (candidates == null || candidates.length == 0)
            return null;
        List params = mapping.getParameterMappings();
        // Without parameter mappings this loop is skipped, and the fallback below decides.
        for (int c = 0; params != null && c < candidates.length; c++) {
            OperationDesc oper = candidates[c];
            if (oper.getNumParams() != params.size())
                continue;
            boolean match = true;
            for (int i = 0; i < params.size() && match; i++) {
                String fqcn = ((ParameterMapping) params.get(i)).getJavaClassFQCN();
                Class type = oper.getParameter(i).getJavaType();
                // A mapping without a class name matches any type in its position; otherwise its
                // name must equal the parameter's class name exactly.
                match = fqcn == null || (type != null && fqcn.trim().equals(type.getName()));
            }
            if (match)
                return oper;
        }
        // A single candidate is returned even if its parameters did not match, and without
        // parameter mappings the first overload is taken; otherwise null makes
        // applyOperationMapping throw. Example: with foo(int) and foo(String), a mapping that
        // lists java.lang.Long gives null.
        return candidates.length == 1 || params == null || params.isEmpty() ? candidates[0] : null;
    }

    /** The type of an attachment of that MIME type: xsd:anyType, or Axis's MIME type. */
    private QName mimeTypeQName(String mimeType) {
        if (mimeToAnyType)
            return Constants.XSD_ANYTYPE;
        return org.apache.axis.wsdl.toJava.Utils.getMIMETypeQName(mimeType);
    }

    /**
     * Adds the JAX-RPC mapping of the SEI just emitted (packages, bean types, service interface
     * and port, SEI with its methods) to the mapping of the service.
     */
    public void postEmitJaxRpcMappingGeneration() throws Exception {
        // The first SEI of a service starts a new mapping; later SEIs add to the mapping passed in
        // through setJavaWsdlMapping.
        if (javaWsdlMapping == null)
            javaWsdlMapping = JaxRpcMappingBindingHelper.createJavaWsdlMapping();
        // getWSDL emits the definition here only when no cached one exists.
        Definition def = emittedDefinition != null ? emittedDefinition : getWSDL();
        String intfNS = getIntfNamespace();
        String sei = getCls().getName();
        // Example: a.b.Hello gives the package a.b, and a class in the default package gives "".
        String seiPackage = sei.lastIndexOf('.') > 0 ? sei.substring(0, sei.lastIndexOf('.')) : "";

        addPackageMapping(seiPackage, intfNS);
        addTypeMappings();

        QName serviceQName = new QName(getImplNamespace(), getServiceElementName());
        // Built from the SEI's package and the service element name: a.b and HelloService give
        // a.b.HelloService.
        String serviceInterface = (seiPackage.length() > 0 ? seiPackage + "." : "") + getServiceElementName();
        // The SEIs of one service share a single service-interface mapping, and each SEI adds its
        // own port to it.
        ServiceInterfaceMappingType service = findServiceMapping(serviceQName);
        if (service == null) {
            service = JaxRpcMappingBindingHelper.createServiceInterface(serviceInterface, serviceQName);
            JaxRpcMappingBindingHelper.addServiceInterfaceMapping(javaWsdlMapping, service);
        }
        // The service port name is used as both the Java and the WSDL name of the port.
        JaxRpcMappingBindingHelper.addPortMapping(service,
                JaxRpcMappingBindingHelper.createPortMapping(getServicePortName(), getServicePortName()));

        QName portTypeQName = new QName(intfNS, getPortTypeName());
        ServiceEndpointInterfaceMappingType seiMapping = JaxRpcMappingBindingHelper
                .createServiceEndpointInterfaceMapping(sei, portTypeQName, new QName(intfNS, getBindingName()));
        JaxRpcMappingBindingHelper.addServiceEndpointInterfaceMapping(javaWsdlMapping, seiMapping);

        // When the definition has no such port type, every operation gets null input and output
        // messages.
        PortType portType = def.getPortType(portTypeQName);
        for (Iterator i = getServiceDesc().getOperations().iterator(); i.hasNext();) {
            OperationDesc oper = (OperationDesc) i.next();
            // The operation is looked up by its WSDL name, so renames made in init are taken into
            // account.
            Operation wsdlOper = portType == null ? null : portType.getOperation(oper.getName(), null, null);
            QName in = (wsdlOper == null || wsdlOper.getInput() == null) ? null : wsdlOper.getInput().getMessage().getQName();
            QName out = (wsdlOper == null || wsdlOper.getOutput() == null) ? null : wsdlOper.getOutput().getMessage().getQName();
            boolean wrapped = oper.getStyle() == Style.WRAPPED;

            ServiceEndpointMethodMappingType method = JaxRpcMappingBindingHelper.createServiceEndpointMethodMapping(
                    oper.getMethod().getName(), oper.getName(), Boolean.valueOf(wrapped));
            JaxRpcMappingBindingHelper.addMethodMapping(seiMapping, method);

            for (int p = 0; p < oper.getNumParams(); p++) {
                ParameterDesc pd = oper.getParameter(p);
                String mode = pd.getMode() == ParameterDesc.OUT ? "OUT" : pd.getMode() == ParameterDesc.INOUT ? "INOUT" : "IN";
                // OUT parameters point at the output message, IN and INOUT parameters at the input
                // message; a parameter in either header is flagged as a SOAP header.
                WsdlMessageMappingType message = JaxRpcMappingBindingHelper.createWsdlMessageMapping(
                        pd.getMode() == ParameterDesc.OUT ? out : in, pd.getName(), mode,
                        Boolean.valueOf(pd.isInHeader() || pd.isOutHeader()));
                JaxRpcMappingBindingHelper.addMethodParamPartsMapping(method, JaxRpcMappingBindingHelper
                        .createMethodParamPartsMapping(p, pd.getJavaType().getName(), message));
            }
            // No return mapping is made for void methods, or when the operation has no output
            // message, such as a one-way operation.
            if (oper.getReturnClass() != null && oper.getReturnClass() != void.class && out != null) {
                // When no return QName is set, the part name is the operation name plus "Return",
                // for example sayHelloReturn.
                String part = oper.getReturnQName() != null ? oper.getReturnQName().getLocalPart() : oper.getName() + "Return";
                method.setWsdlReturnValueMapping(JaxRpcMappingBindingHelper.createWsdlReturnValueMapping(
                        oper.getReturnClass().getName(), out, part));
            }
        }
    }

    /** A java-xml-type-mapping with its bean properties for each generated type of a user class. */
    private void addTypeMappings() {
        // The type QNames that Axis registered while emitting, each with its class; when it is
        // null there is nothing to map.
        HashMap qName2Class = getQName2ClassMap();
        if (qName2Class == null)
            return;
        for (Iterator i = qName2Class.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            QName qName = (QName) e.getKey();
            Class cls = (Class) e.getValue();
            // Skips arrays, primitives, java. and javax. classes, classes that have a standard
            // serializer, and types mapped by an earlier SEI, so that each bean type is mapped
            // only once.
            if (cls == null || cls.isArray() || cls.isPrimitive() || cls.getName().startsWith("java.")
                    || cls.getName().startsWith("javax.") || standardTypes.getSerializer(cls) != null
                    || hasTypeMapping(qName))
                continue;
            addPackageMapping(cls.getPackage() == null ? "" : cls.getPackage().getName(), qName.getNamespaceURI());
            // A local part that contains '>' marks an anonymous type, as in ">sayHello".
            boolean anonymous = qName.getLocalPart().indexOf('>') >= 0;
            JavaXmlTypeMappingType type = JaxRpcMappingBindingHelper.createJavaXmlTypeMapping(cls.getName(), anonymous,
                    qName, "complexType");
            BeanPropertyDescriptor[] props = BeanUtils.getPd(cls);
            // Each bean property becomes a variable mapping whose Java and XML names are the same.
            for (int p = 0; props != null && p < props.length; p++) {
                type.getVariableMapping().add(JaxRpcMappingBindingHelper.createVariableMappingElement(
                        props[p].getName(), Boolean.FALSE, props[p].getName()));
            }
            JaxRpcMappingBindingHelper.addJavaXmlTypeMapping(javaWsdlMapping, type);
        }
    }

    private boolean hasTypeMapping(QName qName) {
        // Anonymous type QNames are compared in the "namespace:localPart" form, for example
        // "urn:x:>Hello".
        String anonymous = qName.getNamespaceURI() + ":" + qName.getLocalPart();
        for (Iterator i = javaWsdlMapping.getJavaXmlTypeMapping().iterator(); i.hasNext();) {
            JavaXmlTypeMappingType t = (JavaXmlTypeMappingType) i.next();
            if ((t.getRootTypeQname() != null && qName.equals(t.getRootTypeQname().getValue()))
                    || (t.getAnonymousTypeQname() != null && anonymous.equals(t.getAnonymousTypeQname().getValue())))
                return true;
        }
        return false;
    }

    private void addPackageMapping(String pkg, String namespace) {
        // Lookup is by namespace only: the first package mapped to a namespace wins, and a later
        // package in the same namespace is not recorded.
        for (Iterator i = javaWsdlMapping.getPackageMapping().iterator(); i.hasNext();) {
            PackageMappingType m = (PackageMappingType) i.next();
            if (namespace.equals(m.getNamespaceURI().getValue()))
                return;
        }
        JaxRpcMappingBindingHelper.addPackageMappingType(javaWsdlMapping,
                JaxRpcMappingBindingHelper.createPackageMapping(pkg, namespace));
    }

    private ServiceInterfaceMappingType findServiceMapping(QName serviceQName) {
        // Service-interface mappings and SEI mappings share this list, so the instanceof check
        // picks out the services.
        List list = javaWsdlMapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping();
        for (Iterator i = list.iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof ServiceInterfaceMappingType
                    && serviceQName.equals(((ServiceInterfaceMappingType) o).getWsdlServiceName().getValue()))
                return (ServiceInterfaceMappingType) o;
        }
        return null;
    }
}

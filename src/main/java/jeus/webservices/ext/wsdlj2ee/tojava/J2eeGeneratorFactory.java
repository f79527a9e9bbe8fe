/*
 * Drives WSDL-to-Java generation for J2EE artifacts by plugging J2EE writers into Axis's generator
 * factory. generatorPass can rewrite MIME parameters before the base pass runs. The binding and
 * service getGenerator methods add a J2EE writer to the shared bindingWriters or serviceWriters
 * collection and return that collection. The naming hooks read the emitter's JAX-RPC mapping, and
 * the SEI hook also reads the service-ref port-name map. Each hook returns null when it finds
 * nothing, so the default naming applies.
 */
package jeus.webservices.ext.wsdlj2ee.tojava;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.gen.Generator;
import org.apache.axis.wsdl.gen.NoopGenerator;
import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.MimeInfo;
import org.apache.axis.wsdl.symbolTable.Parameter;
import org.apache.axis.wsdl.symbolTable.Parameters;
import org.apache.axis.wsdl.symbolTable.PortTypeEntry;
import org.apache.axis.wsdl.symbolTable.ServiceEntry;
import org.apache.axis.wsdl.symbolTable.SymTabEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.toJava.JavaDefinitionWriter;
import org.apache.axis.wsdl.toJava.JavaDeployWriter;
import org.apache.axis.wsdl.toJava.JavaGeneratorFactory;

import jeus.xml.binding.j2ee.ExceptionMappingType;
import jeus.xml.binding.j2ee.JavaWsdlMappingType;
import jeus.xml.binding.j2ee.PortMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointInterfaceMappingType;
import jeus.xml.binding.j2ee.ServiceEndpointMethodMappingType;
import jeus.xml.binding.j2ee.ServiceInterfaceMappingType;

/**
 * The writers of WSDL-to-Java for J2EE web services. Java names come from the JAX-RPC mapping of
 * the emitter where it names them. With RI naming the service implementation is
 * <service interface>_Impl and the stub <binding>_Stub; server side writes a tie per binding
 * instead of stubs; portable-only writes only the SEI, service interface, types, holders and
 * faults. Only a deploying emitter writes deploy.wsdd (for the server side: the Axis service of
 * each port); no undeploy.wsdd or build file is written.
 */
public class J2eeGeneratorFactory extends JavaGeneratorFactory {
    /** Any MIME type Axis does not map to a special class maps to javax.activation.DataHandler. */
    private static final String DATA_HANDLER_MIME = "*/*";

    /**
     * This is the same object as the inherited emitter, typed as J2eeEmitter so its J2EE options
     * can be read without casts.
     */
    private final J2eeEmitter j2eeEmitter;

    public J2eeGeneratorFactory(J2eeEmitter emitter) {
        super(emitter);
        this.j2eeEmitter = emitter;
    }

    protected void addDefinitionGenerators() {
        addGenerator(Definition.class, JavaDefinitionWriter.class); // for faults
        // This method is called from the base constructor before j2eeEmitter is assigned, so it
        // casts the inherited emitter instead of using the field.
        if (((J2eeEmitter) emitter).isDeploying())
            addGenerator(Definition.class, JavaDeployWriter.class); // server side: deploy.wsdd
    }

    public void generatorPass(Definition def, SymbolTable symbolTable) {
        // The MIME rewrite has to happen before the base pass, so that every writer in that pass
        // sees the rewritten parameter types.
        if (j2eeEmitter.isForceDatahandlerForMime())
            forceDataHandlers(symbolTable);
        super.generatorPass(def, symbolTable);
    }

    public Generator getGenerator(Binding binding, SymbolTable symbolTable) {
        // A binding left out by the emitter's include filter gets a no-op generator and is never
        // added to bindingWriters.
        if (!include(binding.getQName()))
            return new NoopGenerator();
        Generator writer = new J2eeBindingWriter(j2eeEmitter, binding, symbolTable);
        // The same bindingWriters collection is returned for every binding, so each call adds one
        // writer to it rather than creating a new generator.
        bindingWriters.addStuff(writer, symbolTable.getBindingEntry(binding.getQName()), symbolTable);
        return bindingWriters;
    }

    public Generator getGenerator(Service service, SymbolTable symbolTable) {
        if (!include(service.getQName()))
            return new NoopGenerator();
        Generator writer = new J2eeServiceWriter(j2eeEmitter, service, symbolTable);
        serviceWriters.addStuff(writer, symbolTable.getServiceEntry(service.getQName()), symbolTable);
        return serviceWriters;
    }

    /**
     * Walks every entry list in the symbol table. Each list can hold several kinds of entry for
     * one name, so only the BindingEntry elements are used. For each of those it rewrites the MIME
     * info of every operation's parameters and its return parameter.
     */
    private void forceDataHandlers(SymbolTable symbolTable) {
        Iterator it = symbolTable.getHashMap().values().iterator();
        while (it.hasNext()) {
            Vector v = (Vector) it.next();
            for (int i = 0; i < v.size(); ++i) {
                if (!(v.elementAt(i) instanceof BindingEntry))
                    continue;
                Iterator ops = ((BindingEntry) v.elementAt(i)).getParameters().values().iterator();
                while (ops.hasNext()) {
                    Parameters parameters = (Parameters) ops.next();
                    for (int j = 0; j < parameters.list.size(); j++)
                        forceDataHandler((Parameter) parameters.list.get(j));
                    forceDataHandler(parameters.returnParam);
                }
            }
        }
    }

    private static void forceDataHandler(Parameter p) {
        if (p != null && p.getMIMEInfo() != null)
            p.setMIMEInfo(new MimeInfo(DATA_HANDLER_MIME, p.getMIMEInfo().getDimensions()));
    }

    // ---- Java names from the JAX-RPC mapping ---------------------------------------------------

    protected String getServiceEndpointInterfaceJavaNameHook(PortTypeEntry ptEntry, BindingEntry bEntry) {
        // The first source is an SEI mapping whose wsdl-binding equals this binding's QName.
        ServiceEndpointInterfaceMappingType sei = findSeiMapping(bEntry.getQName());
        if (sei != null && sei.getServiceEndpointInterface() != null)
            return sei.getServiceEndpointInterface().getValue().trim();

        // A service-ref names the SEI it wants for a WSDL port: SEI name -> port name.
        Map portName2SEI = j2eeEmitter.getPortName2SEIMap();
        // The second source is used only when there is no such mapping. The first map entry, in
        // iteration order, whose port is bound to this binding wins. The port lookup needs the
        // symbol table, so without one this source is skipped.
        if (portName2SEI != null && symbolTable != null) {
            for (Iterator i = portName2SEI.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                if (isPortOfBinding(String.valueOf(e.getValue()), bEntry.getQName()))
                    return (String) e.getKey();
            }
        }
        return null;
    }

    protected String getServiceInterfaceJavaNameHook(ServiceEntry sEntry) {
        JavaWsdlMappingType mapping = getMapping();
        if (mapping == null)
            return null;
        // Compares the service's full QName with wsdl-service-name. The first matching
        // service-interface mapping wins, and its value is trimmed.
        for (Iterator i = mapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping().iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof ServiceInterfaceMappingType) {
                ServiceInterfaceMappingType si = (ServiceInterfaceMappingType) o;
                if (si.getWsdlServiceName() != null && sEntry.getQName().equals(si.getWsdlServiceName().getValue()))
                    return si.getServiceInterface().getValue().trim();
            }
        }
        return null;
    }

    /**
     * Matches by port name only, across all service-interface mappings, so the first port-mapping
     * with that name in any service wins. A port-mapping without java-port-name is passed over and
     * the search continues.
     */
    protected String getPortJavaNameHook(String portName) {
        JavaWsdlMappingType mapping = getMapping();
        if (mapping == null)
            return null;
        for (Iterator i = mapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping().iterator(); i.hasNext();) {
            Object o = i.next();
            if (!(o instanceof ServiceInterfaceMappingType))
                continue;
            for (Iterator p = ((ServiceInterfaceMappingType) o).getPortMapping().iterator(); p.hasNext();) {
                PortMappingType pm = (PortMappingType) p.next();
                if (pm.getPortName() != null && portName.equals(pm.getPortName().getValue().trim())
                        && pm.getJavaPortName() != null)
                    return pm.getJavaPortName().getValue().trim();
            }
        }
        return null;
    }

    /**
     * Operations are renamed only through the binding's own SEI mapping. wsdl-operation is trimmed
     * before comparison, so " getQuote " matches the WSDL operation getQuote.
     */
    protected String getOperationJavaNameHook(BindingEntry bEntry, String wsdlOpName) {
        ServiceEndpointInterfaceMappingType sei = findSeiMapping(bEntry.getQName());
        if (sei == null)
            return null;
        for (Iterator i = sei.getServiceEndpointMethodMapping().iterator(); i.hasNext();) {
            ServiceEndpointMethodMappingType m = (ServiceEndpointMethodMappingType) i.next();
            if (m.getWsdlOperation() != null && wsdlOpName.equals(m.getWsdlOperation().getValue().trim()))
                return m.getJavaMethodName().getValue().trim();
        }
        return null;
    }

    /**
     * Looked up by the fault message's QName. The first exception-mapping whose wsdl-message
     * equals that QName supplies the exception class.
     */
    protected String getExceptionJavaNameHook(QName qname) {
        JavaWsdlMappingType mapping = getMapping();
        if (mapping == null)
            return null;
        for (Iterator i = mapping.getExceptionMapping().iterator(); i.hasNext();) {
            ExceptionMappingType em = (ExceptionMappingType) i.next();
            if (em.getWsdlMessage() != null && qname.equals(em.getWsdlMessage().getValue()))
                return em.getExceptionType().getValue().trim();
        }
        return null;
    }

    /**
     * Returns null when the emitter has no JAX-RPC mapper, and every hook treats that as having no
     * mapping.
     */
    private JavaWsdlMappingType getMapping() {
        JaxRpcMapper mapper = j2eeEmitter.getJaxRpcMapper();
        return mapper == null ? null : mapper.getMapping();
    }

    /**
     * Shared by the SEI and operation hooks. The first SEI mapping whose wsdl-binding equals the
     * QName wins, so later mappings for the same binding are never consulted.
     */
    private ServiceEndpointInterfaceMappingType findSeiMapping(QName bindingQName) {
        JavaWsdlMappingType mapping = getMapping();
        if (mapping == null)
            return null;
        List list = mapping.getServiceInterfaceMappingAndServiceEndpointInterfaceMapping();
        for (Iterator i = list.iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof ServiceEndpointInterfaceMappingType) {
                ServiceEndpointInterfaceMappingType sei = (ServiceEndpointInterfaceMappingType) o;
                if (sei.getWsdlBinding() != null && bindingQName.equals(sei.getWsdlBinding().getValue()))
                    return sei;
            }
        }
        return null;
    }

    /** True when a wsdl:port of that name is bound to the binding. */
    private boolean isPortOfBinding(String portName, QName bindingQName) {
        // The port is looked up by local name in every service of the symbol table, without
        // comparing namespaces, so a port of that name in any service counts.
        Iterator it = symbolTable.getHashMap().values().iterator();
        while (it.hasNext()) {
            Vector v = (Vector) it.next();
            for (int i = 0; i < v.size(); ++i) {
                SymTabEntry entry = (SymTabEntry) v.elementAt(i);
                if (!(entry instanceof ServiceEntry))
                    continue;
                Port port = ((ServiceEntry) entry).getService().getPort(portName);
                if (port != null && port.getBinding() != null && bindingQName.equals(port.getBinding().getQName()))
                    return true;
            }
        }
        return false;
    }
}

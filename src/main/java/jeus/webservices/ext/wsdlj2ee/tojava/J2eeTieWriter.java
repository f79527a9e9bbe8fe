/*
 * Writes the server tie class for one binding and then records the tie's fully qualified name
 * against port components in the emitter's map. generate lets the base writer produce the class
 * first. The class body is a single constructor that passes the servlet context and port-component
 * name to the tie base class. recordTie then walks the port components of the standard webservices
 * descriptor and keeps those whose WSDL port is bound to this binding, found by scanning the
 * symbol table's services.
 */
package jeus.webservices.ext.wsdlj2ee.tojava;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;

import javax.wsdl.Port;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.ServiceEntry;
import org.apache.axis.wsdl.symbolTable.SymTabEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.toJava.JavaBindingWriter;
import org.apache.axis.wsdl.toJava.JavaClassWriter;

import jeus.xml.binding.j2ee.PortComponentType;
import jeus.xml.binding.j2ee.WebserviceDescriptionType;
import jeus.xml.binding.webservicesHelper.WebservicesPair;

/**
 * The server tie of a binding, <SEI>_Tie next to the SEI: a web endpoint the server creates per
 * port component with (ServletContext, port-component name). When the emitter deploys a module,
 * the tie is recorded for every port component whose WSDL port uses the binding.
 */
public class J2eeTieWriter extends JavaClassWriter {
    public static final String TIE_BASE_CLASS = "jeus.webservices.server.WebEndpointTie";

    private final J2eeEmitter j2eeEmitter;
    private final BindingEntry bEntry;
    private final SymbolTable symbolTable;

    public J2eeTieWriter(J2eeEmitter emitter, BindingEntry bEntry, SymbolTable symbolTable) {
        // The class name is the SEI name stored in the binding entry's dynamic variables with _Tie
        // appended, so the tie shares the SEI's package. That name must already be stored when
        // this writer is built. The file type is tie.
        super(emitter, (String) bEntry.getDynamicVar(JavaBindingWriter.INTERFACE_NAME) + "_Tie", "tie");
        this.j2eeEmitter = emitter;
        this.bEntry = bEntry;
        this.symbolTable = symbolTable;
    }

    public void generate() throws IOException {
        super.generate();
        // Recording comes after the write, so if generate throws, the port-component map is left
        // unchanged.
        recordTie();
    }

    protected String getExtendsText() {
        return "extends " + TIE_BASE_CLASS + " ";
    }

    protected void writeFileBody(PrintWriter pw) throws IOException {
        pw.println();
        pw.println("    public " + className + "(javax.servlet.ServletContext context, java.lang.String portComponentName) {");
        pw.println("        super(context, portComponentName);");
        pw.println("    }");
    }

    private void recordTie() {
        HashMap port2Tie = j2eeEmitter.getPortComponent2TieMap();
        WebservicesPair pair = j2eeEmitter.getWebservicesDDPair();
        // Nothing is recorded without a map, a descriptor pair, or a standard descriptor in the
        // pair.
        if (port2Tie == null || pair == null || pair.getStdDD() == null)
            return;
        // Builds the fully qualified tie name; for example, package com.x and class QuoteSEI_Tie
        // give com.x.QuoteSEI_Tie.
        String tieClass = (getPackage() == null || getPackage().length() == 0)
                ? getClassName() : getPackage() + "." + getClassName();
        for (Iterator d = pair.getStdDD().getWebserviceDescription().iterator(); d.hasNext();) {
            WebserviceDescriptionType desc = (WebserviceDescriptionType) d.next();
            for (Iterator p = desc.getPortComponent().iterator(); p.hasNext();) {
                PortComponentType pc = (PortComponentType) p.next();
                if (pc.getWsdlPort() != null && usesThisBinding(pc.getWsdlPort().getValue()))
                    port2Tie.put(pc.getPortComponentName().getValue().trim(), tieClass);
            }
        }
    }

    private boolean usesThisBinding(QName wsdlPort) {
        Iterator it = symbolTable.getHashMap().values().iterator();
        while (it.hasNext()) {
            java.util.Vector v = (java.util.Vector) it.next();
            for (int i = 0; i < v.size(); ++i) {
                SymTabEntry entry = (SymTabEntry) v.elementAt(i);
                if (!(entry instanceof ServiceEntry))
                    continue;
                ServiceEntry sEntry = (ServiceEntry) entry;
                // Unlike the generator factory's port check, the service's namespace must equal
                // the port QName's namespace before the port is looked up by its local name.
                if (!sEntry.getQName().getNamespaceURI().equals(wsdlPort.getNamespaceURI()))
                    continue;
                Port port = sEntry.getService().getPort(wsdlPort.getLocalPart());
                if (port != null && port.getBinding() != null
                        && bEntry.getQName().equals(port.getBinding().getQName()))
                    return true;
            }
        }
        return false;
    }
}

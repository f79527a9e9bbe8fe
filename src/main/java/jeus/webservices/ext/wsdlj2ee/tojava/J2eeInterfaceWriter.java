/*
 * Writes the service endpoint interface. When the emitter is annotated, it adds JSR-181
 * annotations to the file header; otherwise the base writer produces the header.
 */
package jeus.webservices.ext.wsdlj2ee.tojava;

import java.io.IOException;
import java.io.PrintWriter;

import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.PortTypeEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.toJava.JavaInterfaceWriter;

/**
 * The SEI; when the emitter is annotated, it carries the JSR-181 @WebService and @SOAPBinding of
 * its port type and binding.
 */
public class J2eeInterfaceWriter extends JavaInterfaceWriter {
    private final J2eeEmitter j2eeEmitter;

    public J2eeInterfaceWriter(J2eeEmitter emitter, PortTypeEntry ptEntry, BindingEntry bEntry,
                               SymbolTable symbolTable) {
        super(emitter, ptEntry, bEntry, symbolTable);
        this.j2eeEmitter = emitter;
    }

    protected void writeFileHeader(PrintWriter pw) throws IOException {
        if (!j2eeEmitter.isAnnotated()) {
            super.writeFileHeader(pw);
            return;
        }
        // Writes the header itself (comments, package, then the declaration) so the two
        // annotations sit between the package and the interface declaration.
        writeHeaderComments(pw);
        writePackage(pw);
        pw.println("@javax.jws.WebService(name = \"" + portType.getQName().getLocalPart()
                + "\", targetNamespace = \"" + portType.getQName().getNamespaceURI() + "\")");
        // Any style other than RPC, including document, is written as DOCUMENT. A binding that
        // uses literal anywhere is written as LITERAL, and otherwise as ENCODED.
        String style = bEntry.getBindingStyle() == org.apache.axis.constants.Style.RPC ? "RPC" : "DOCUMENT";
        String use = bEntry.hasLiteral() ? "LITERAL" : "ENCODED";
        pw.println("@javax.jws.soap.SOAPBinding(style = javax.jws.soap.SOAPBinding.Style." + style
                + ", use = javax.jws.soap.SOAPBinding.Use." + use + ")");
        pw.println(getClassModifiers() + getClassText() + getClassName() + ' ' + getExtendsText()
                + getImplementsText() + "{");
    }
}

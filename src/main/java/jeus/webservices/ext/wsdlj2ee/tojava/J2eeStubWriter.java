package jeus.webservices.ext.wsdlj2ee.tojava;

import java.io.IOException;
import java.io.PrintWriter;

import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.toJava.JavaStubWriter;
import org.apache.axis.wsdl.toJava.Utils;

/**
 * The client stub of a binding: <binding>_Stub with RI naming; with SOAP version 12 its calls use
 * SOAP 1.2.
 */
public class J2eeStubWriter extends JavaStubWriter {
    private static final String SOAP11 = "org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS";
    private static final String SOAP12 = "org.apache.axis.soap.SOAPConstants.SOAP12_CONSTANTS";

    private final J2eeEmitter j2eeEmitter;

    public J2eeStubWriter(J2eeEmitter emitter, BindingEntry bEntry, SymbolTable symbolTable) {
        super(emitter, bEntry, symbolTable);
        this.j2eeEmitter = emitter;
        if (emitter.isFollowRINaming())
            className = stubClassName(bEntry.getName());
    }

    /** The RI name of the stub of the binding whose Java name is given. */
    static String stubClassName(String bindingJavaName) {
        return Utils.getJavaLocalName(bindingJavaName) + "_Stub";
    }

    protected void writeFileBody(PrintWriter pw) throws IOException {
        if (!"12".equals(j2eeEmitter.getSoapVersion())) {
            super.writeFileBody(pw);
            return;
        }
        PrintWriter soap12 = new PrintWriter(pw) {
            public void println(String line) {
                super.println(line.replace(SOAP11, SOAP12));
            }
        };
        super.writeFileBody(soap12);
        soap12.flush();
    }
}

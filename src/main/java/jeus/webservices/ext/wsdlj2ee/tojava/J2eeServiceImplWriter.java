/*
 * Writes the client service implementation under RI names. The constructor renames the class and
 * sets its file type, and the three generated constructors delegate to the configured base
 * service. Both port-getter writers pass stub names through riStub, so the generated code creates
 * the _Stub classes that J2eeStubWriter writes instead of Axis's default stub names.
 */
package jeus.webservices.ext.wsdlj2ee.tojava;

import java.io.PrintWriter;
import java.util.Vector;

import org.apache.axis.wsdl.symbolTable.ServiceEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.toJava.JavaServiceImplWriter;
import org.apache.axis.wsdl.toJava.Utils;

/**
 * The service implementation with RI naming: <service interface>_Impl, of generated-file type
 * "service-impl", on the client service the naming factory configures, handing out <binding>_Stub
 * stubs.
 */
public class J2eeServiceImplWriter extends JavaServiceImplWriter {
    public static final String SERVICE_IMPL_TYPE = "service-impl";
    public static final String SERVICE_BASE_CLASS = "jeus.webservices.client.ConfiguredService";

    public J2eeServiceImplWriter(J2eeEmitter emitter, ServiceEntry sEntry, SymbolTable symbolTable) {
        super(emitter, sEntry, symbolTable);
        // For a service entry named com.x.StockService, this gives the class name
        // StockService_Impl.
        this.className = Utils.getJavaLocalName(sEntry.getName()) + "_Impl";
        this.type = SERVICE_IMPL_TYPE;
    }

    protected String getExtendsText() {
        return "extends " + SERVICE_BASE_CLASS + " ";
    }

    protected void writeConstructors(PrintWriter pw) {
        pw.println();
        pw.println("    public " + className + "() {");
        pw.println("    }");
        pw.println();
        pw.println("    public " + className + "(org.apache.axis.EngineConfiguration config) {");
        pw.println("        super(config);");
        pw.println("    }");
        pw.println();
        pw.println("    public " + className + "(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) "
                + "throws " + javax.xml.rpc.ServiceException.class.getName() + " {");
        pw.println("        super(wsdlLoc, sName);");
        pw.println("    }");
    }

    protected void writeGetPortNameURL(PrintWriter pw, String bindingType, String portName, String stubClass,
                                       String wsddServiceName) {
        // Only the stub class name changes; the port name and the WSDD service name are passed
        // through unchanged.
        super.writeGetPortNameURL(pw, bindingType, portName, riStub(stubClass), wsddServiceName);
    }

    protected void writeGetPortClass(PrintWriter pw, Vector getPortIfaces, Vector getPortStubClasses,
                                     Vector getPortPortNames, boolean printGetPortNotice) {
        Vector stubs = new Vector();
        for (int i = 0; i < getPortStubClasses.size(); i++)
            stubs.add(riStub((String) getPortStubClasses.get(i)));
        super.writeGetPortClass(pw, getPortIfaces, stubs, getPortPortNames, printGetPortNotice);
    }

    /** Axis names the stub <binding>Stub; the stub writer wrote <binding>_Stub. */
    private static String riStub(String axisStubClass) {
        // Expects a name that ends in Stub. For com.x.QuoteBindingStub, the binding is
        // com.x.QuoteBinding, the package is com.x and the stub is QuoteBinding_Stub, which gives
        // com.x.QuoteBinding_Stub. A name with no package yields the local stub name alone.
        String binding = axisStubClass.substring(0, axisStubClass.length() - "Stub".length());
        String pkg = Utils.getJavaPackageName(binding);
        String stub = J2eeStubWriter.stubClassName(binding);
        return (pkg == null || pkg.length() == 0) ? stub : pkg + "." + stub;
    }
}

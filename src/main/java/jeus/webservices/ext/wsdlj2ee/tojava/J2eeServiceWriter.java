package jeus.webservices.ext.wsdlj2ee.tojava;

import javax.wsdl.Service;

import org.apache.axis.wsdl.symbolTable.ServiceEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.toJava.JavaServiceWriter;

/**
 * The writers of one service: the service interface always; its implementation (RI name
 * <service interface>_Impl with RI naming) only for client artifacts that are not portable-only.
 */
public class J2eeServiceWriter extends JavaServiceWriter {
    private final J2eeEmitter j2eeEmitter;

    public J2eeServiceWriter(J2eeEmitter emitter, Service service, SymbolTable symbolTable) {
        super(emitter, service, symbolTable);
        this.j2eeEmitter = emitter;
    }

    protected void setGenerators() {
        super.setGenerators();
        if (serviceImplWriter == null)
            return;
        if (j2eeEmitter.isPortableOnly() || j2eeEmitter.isServerSide()) {
            serviceImplWriter = null;
        } else if (j2eeEmitter.isFollowRINaming()) {
            ServiceEntry sEntry = symbolTable.getServiceEntry(service.getQName());
            serviceImplWriter = new J2eeServiceImplWriter(j2eeEmitter, sEntry, symbolTable);
        }
    }
}

/*
 * Chooses which Java writers run for one WSDL binding. The constructor keeps the emitter typed as
 * J2eeEmitter so the overridden factory methods can hand it to the interface and stub writers.
 * After the base class has filled its writer fields, setGenerators clears the skeleton and
 * implementation writers and then clears or replaces the stub writer according to the emitter's
 * mode.
 */
package jeus.webservices.ext.wsdlj2ee.tojava;

import javax.wsdl.Binding;

import org.apache.axis.wsdl.gen.Generator;
import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.PortTypeEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.toJava.Emitter;
import org.apache.axis.wsdl.toJava.JavaBindingWriter;

/**
 * The writers of one binding: the SEI always; then a tie (server side) or a stub (client side),
 * unless only portable artifacts are wanted. Axis's skeleton and implementation template are not
 * written.
 */
public class J2eeBindingWriter extends JavaBindingWriter {
    private final J2eeEmitter j2eeEmitter;

    public J2eeBindingWriter(J2eeEmitter emitter, Binding binding, SymbolTable symbolTable) {
        super(emitter, binding, symbolTable);
        this.j2eeEmitter = emitter;
    }

    protected Generator getJavaInterfaceWriter(Emitter emitter, PortTypeEntry ptEntry, BindingEntry bEntry,
                                               SymbolTable st) {
        return new J2eeInterfaceWriter(j2eeEmitter, ptEntry, bEntry, st);
    }

    protected Generator getJavaStubWriter(Emitter emitter, BindingEntry bEntry, SymbolTable st) {
        return new J2eeStubWriter(j2eeEmitter, bEntry, st);
    }

    protected void setGenerators() {
        // The base class fills skelWriter, implWriter and stubWriter first; the lines below only
        // null or replace what it set.
        super.setGenerators();
        skelWriter = null;
        implWriter = null;
        if (j2eeEmitter.isPortableOnly()) {
            stubWriter = null;
        } else if (j2eeEmitter.isServerSide()) {
            stubWriter = null;
            BindingEntry bEntry = symbolTable.getBindingEntry(binding.getQName());
            // A tie is written only for a binding that some port refers to, and only in the web
            // backend mode. In any other server-side case this binding gets neither a stub nor a
            // tie.
            if (bEntry.isReferenced() && j2eeEmitter.getBackendMode() == J2eeEmitter.GEN_WEB_WEBSERVIES)
                stubWriter = new J2eeTieWriter(j2eeEmitter, bEntry, symbolTable);
        }
    }
}

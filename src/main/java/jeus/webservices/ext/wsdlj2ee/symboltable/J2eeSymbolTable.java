package jeus.webservices.ext.wsdlj2ee.symboltable;

import org.apache.axis.wsdl.symbolTable.BaseTypeMapping;
import org.apache.axis.wsdl.symbolTable.SymbolTable;

import jeus.webservices.ext.wsdlj2ee.tojava.JaxRpcMapper;

/**
 * The symbol table of a WSDL deployed with a JAX-RPC mapping. A mapping whose methods carry
 * wrapped-element turns wrapped-mode detection on whatever nowrap says.
 */
public class J2eeSymbolTable extends SymbolTable {
    public J2eeSymbolTable(BaseTypeMapping btm, boolean addImports, boolean verbose, boolean nowrap,
                           JaxRpcMapper mapper) {
        super(btm, addImports, verbose, nowrap && (mapper == null || !mapper.hasJavaMethodWrapped()));
    }
}

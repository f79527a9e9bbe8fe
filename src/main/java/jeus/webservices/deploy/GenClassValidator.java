package jeus.webservices.deploy;

import org.apache.axis.wsdl.symbolTable.SymbolTable;

import java.util.Iterator;
import java.util.List;

/**
 * Checks, when a module is deployed without generating (fast deploy), that the classes the
 * generation would have written are there already.
 */
public class GenClassValidator {
    private GenClassValidator() {
    }

    /**
     * Every class named must load through the loader (the thread's context loader when null);
     * the first one that does not fails the deployment.
     *
     * @param classNames the fully qualified names of the classes generated from the WSDL
     * @param symbolTable the symbol table of that WSDL
     */
    public static void validate(List classNames, SymbolTable symbolTable, ClassLoader loader) {
        ClassLoader cl = (loader != null) ? loader : Thread.currentThread().getContextClassLoader();
        for (Iterator i = classNames.iterator(); i.hasNext();) {
            String className = (String) i.next();
            try {
                Class.forName(className, false, cl);
            } catch (ClassNotFoundException e) {
                throw new WebservicesDeploymentException("The class '" + className + "' generated from "
                        + symbolTable.getWSDLURI() + " is not found; deploy the module without fast deploy", e);
            } catch (LinkageError e) {
                throw new WebservicesDeploymentException("The class '" + className + "' generated from "
                        + symbolTable.getWSDLURI() + " cannot be loaded", e);
            }
        }
    }
}

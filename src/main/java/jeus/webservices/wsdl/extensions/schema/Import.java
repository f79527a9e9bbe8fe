/*
 * Schema import extensibility element whose element type is set to the schema import name.
 */
package jeus.webservices.wsdl.extensions.schema;

import javax.wsdl.extensions.UnknownExtensibilityElement;

public class Import extends UnknownExtensibilityElement {
    private static final long serialVersionUID = 1L;

    public Import() {
        this.elementType = SchemaConstants.QN_ELT_IMPORT;
    }
}

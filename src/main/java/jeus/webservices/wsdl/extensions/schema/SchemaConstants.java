package jeus.webservices.wsdl.extensions.schema;

import javax.xml.namespace.QName;

/**
 * Names of the XML Schema elements that the WSDL 1.1 types section holds.
 */
public class SchemaConstants {
    public static final String NS_URI_XSD = "http://www.w3.org/2001/XMLSchema";

    public static final QName QN_ELT_IMPORT = new QName(NS_URI_XSD, "import");
    public static final QName QN_ELT_SCHEMA = new QName(NS_URI_XSD, "schema");
}

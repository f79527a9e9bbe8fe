package jeus.webservices.ext.wsdlj2ee.util;

/**
 * Paths of WSDL files in a module: WSDL files lie below WEB-INF/wsdl/ or META-INF/wsdl/.
 */
public class WsdlResolver {
    private static final String WSDL_DIR = "wsdl/";

    /**
     * The directory of the main WSDL file relative to the module's wsdl directory:
     * "WEB-INF/wsdl/Hello.wsdl" gives "", "WEB-INF/wsdl/x/S.wsdl" gives "x".
     */
    public static String getMainWsdlRelativeDirectory(String wsdlFileInDD) {
        String path = wsdlFileInDD.replace('\\', '/');
        int start = path.indexOf("/" + WSDL_DIR);
        start = (start < 0) ? (path.startsWith(WSDL_DIR) ? WSDL_DIR.length() : 0) : start + WSDL_DIR.length() + 1;
        int end = path.lastIndexOf('/');
        if (end < start)
            return "";
        return path.substring(start, end);
    }
}

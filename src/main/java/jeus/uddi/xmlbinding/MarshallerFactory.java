package jeus.uddi.xmlbinding;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Gives a Marshaller for a UDDI version. The JAXB context of each version is built once and
 * shared; every call returns a new Marshaller, so its CDATA settings belong to the caller.
 */
public class MarshallerFactory {
    /** JAXB context paths of the generated bindings, by UDDI version. */
    private static final String[][] CONTEXT_PATHS = {
        {"2.0", "jeus.uddi.xmlbinding.v2.datatype"},
        {"3.0", "jeus.uddi.xmlbinding.v3.datatype:jeus.uddi.xmlbinding.v3.subscription:jeus.uddi.xmlbinding.v3.valueset"},
    };

    private static final Map<String, JAXBContext> contexts = new HashMap<String, JAXBContext>();

    private MarshallerFactory() {
    }

    /**
     * @param version "2.0" or "3.0"
     * @throws BindException for another version, or when the JAXB context cannot be built
     */
    public static Marshaller getMarshaller(String version) throws BindException {
        return new Marshaller(getContext(version));
    }

    private static JAXBContext getContext(String version) throws BindException {
        synchronized (contexts) {
            JAXBContext context = contexts.get(version);
            if (context == null) {
                String path = null;
                for (String[] entry : CONTEXT_PATHS) {
                    if (entry[0].equals(version)) {
                        path = entry[1];
                    }
                }
                if (path == null) {
                    throw new BindException("Unsupported UDDI version: " + version);
                }
                try {
                    context = JAXBContext.newInstance(path, MarshallerFactory.class.getClassLoader());
                } catch (JAXBException ex) {
                    throw new BindException(ex);
                }
                contexts.put(version, context);
            }
            return context;
        }
    }
}

package jeus.xml.binding.util;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * One JAXB context per binding package and class loader. Creating a context is costly and a
 * context is thread-safe, so every reader and writer of a descriptor shares it.
 */
public class JAXBContextFactory {
    private static final Map<ClassLoader, Map<String, JAXBContext>> contexts =
            new HashMap<ClassLoader, Map<String, JAXBContext>>();

    public static JAXBContext getContext(String contextPath) throws JAXBException {
        return getContext(contextPath, JAXBContextFactory.class.getClassLoader());
    }

    public static synchronized JAXBContext getContext(String contextPath, ClassLoader loader)
            throws JAXBException {
        Map<String, JAXBContext> byPath = contexts.get(loader);
        if (byPath == null) {
            byPath = new HashMap<String, JAXBContext>();
            contexts.put(loader, byPath);
        }
        JAXBContext context = byPath.get(contextPath);
        if (context == null) {
            context = JAXBContext.newInstance(contextPath, loader);
            byPath.put(contextPath, context);
        }
        return context;
    }
}

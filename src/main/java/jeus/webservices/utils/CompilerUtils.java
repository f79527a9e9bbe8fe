package jeus.webservices.utils;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Class paths for compiling generated sources.
 */
public class CompilerUtils {
    /**
     * Returns the class path a loader sees: the file entries of every URLClassLoader in its parent
     * chain (the loader first) and, for the system class loader, java.class.path. Each entry is
     * followed by File.pathSeparator, so another path can be appended directly; a loader chain
     * without such entries gives "".
     */
    public static String getClasspath(ClassLoader classLoader) {
        Set<String> entries = new LinkedHashSet<String>();
        for (ClassLoader loader = classLoader; loader != null; loader = loader.getParent()) {
            if (loader instanceof URLClassLoader) {
                for (URL url : ((URLClassLoader) loader).getURLs()) {
                    if ("file".equals(url.getProtocol())) {
                        try {
                            entries.add(new File(url.toURI()).getPath());
                        } catch (URISyntaxException e) {
                            entries.add(url.getPath());
                        }
                    }
                }
            } else if (loader == ClassLoader.getSystemClassLoader()) {
                for (String entry : getDefaultClasspath().split(File.pathSeparator)) {
                    if (entry.length() > 0)
                        entries.add(entry);
                }
            }
        }
        StringBuilder classpath = new StringBuilder();
        for (String entry : entries) {
            classpath.append(entry).append(File.pathSeparator);
        }
        return classpath.toString();
    }

    /**
     * Returns the class path of the JVM (java.class.path).
     */
    public static String getDefaultClasspath() {
        return System.getProperty("java.class.path");
    }
}

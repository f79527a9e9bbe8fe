// Stand-in for the web container's class loader of a web module (host class, not part of this module).
package jeus.servlet.loader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the classes of WEB-INF/classes and the jars of WEB-INF/lib of one web module.
 */
public class ContextLoader extends URLClassLoader {
    public ContextLoader(File moduleRoot, ClassLoader parent) throws MalformedURLException {
        super(classPath(moduleRoot), parent);
    }

    private static URL[] classPath(File moduleRoot) throws MalformedURLException {
        List<URL> urls = new ArrayList<URL>();
        urls.add(new File(moduleRoot, "WEB-INF/classes").toURI().toURL());
        File[] jars = new File(moduleRoot, "WEB-INF/lib").listFiles();
        if (jars != null) {
            for (File jar : jars) {
                if (jar.getName().endsWith(".jar")) {
                    urls.add(jar.toURI().toURL());
                }
            }
        }
        return urls.toArray(new URL[0]);
    }
}

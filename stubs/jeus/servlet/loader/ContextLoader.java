// Stand-in for the web container's class loader of a web module (host class, not part of this module).
package jeus.servlet.loader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import jeus.servlet.engine.Context;

/**
 * Loads the classes of WEB-INF/classes and the jars of WEB-INF/lib of one web module.
 */
public class ContextLoader extends URLClassLoader {
    private Context context;

    public ContextLoader(File moduleRoot, ClassLoader parent) throws MalformedURLException {
        super(classPath(moduleRoot), parent);
    }

    /** The servlet context of the module the loader belongs to. */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Adds a directory or jar, such as the directory of the classes generated for the module. */
    public void addClassPath(URL url) {
        addURL(url);
    }

    /**
     * The module's class path as file paths joined by the path separator, its classes directory
     * first, e.g. "/apps/shop/WEB-INF/classes:/apps/shop/WEB-INF/lib/a.jar".
     */
    public String getClassPath() {
        StringBuilder classPath = new StringBuilder();
        for (URL url : getURLs()) {
            if (classPath.length() > 0) {
                classPath.append(File.pathSeparator);
            }
            try {
                classPath.append(new File(url.toURI()).getPath());
            } catch (URISyntaxException e) {
                classPath.append(url.getPath());
            }
        }
        return classPath.toString();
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

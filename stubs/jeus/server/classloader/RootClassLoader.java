// Stand-in for the application server's root class loader (host class, not part of this module).
package jeus.server.classloader;

import java.net.URL;
import java.net.URLClassLoader;

public class RootClassLoader extends URLClassLoader {
    public RootClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    public void addClassPath(URL[] urls) {
        for (URL url : urls) {
            addURL(url);
        }
    }
}

package jeus.webservices.utils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class loaders for the tools.
 */
public class ClassUtils {
    /**
     * Returns a loader over the entries of the given path (separated by File.pathSeparator; empty
     * entries are skipped) whose parent is the context class loader of the current thread.
     */
    public static ClassLoader createClassLoader(String path) {
        List<URL> urls = new ArrayList<URL>();
        StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
        while (st.hasMoreTokens()) {
            String entry = st.nextToken().trim();
            if (entry.length() == 0)
                continue;
            try {
                urls.add(new File(entry).toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(entry, e);
            }
        }
        return new URLClassLoader(urls.toArray(new URL[0]), Thread.currentThread().getContextClassLoader());
    }
}

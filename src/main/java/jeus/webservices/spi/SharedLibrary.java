/*
 * Adds a named, versioned shared library to the server's root class loader and remembers, per name
 * and version, whether that worked. The public load checks the loader type, the private load
 * caches results in a concurrent map, and loadLibrary performs the class-path additions.
 */
package jeus.webservices.spi;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jeus.server.classloader.RootClassLoader;
import jeus.service.library.ClassPathEntry;
import jeus.service.library.shared.SharedLibraryManager;
import jeus.service.library.shared.SharedLibraryRef;

@Deprecated
public class SharedLibrary {

  private static ConcurrentHashMap<String, Boolean> stateMap = new ConcurrentHashMap<String, Boolean>();

  public static boolean load(String name, String specVersion, String implVersion, ClassLoader cl) {
    try {
      // The root loader class is looked up through cl itself; any other loader, or one that cannot
      // see that class, yields false.
      Class rootCL = cl.loadClass("jeus.server.classloader.RootClassLoader");
      if (!rootCL.isInstance(cl)) {
        return false;
      }
      RootClassLoader rcl = (RootClassLoader) cl;
      return load(name, specVersion, implVersion, rcl);
    } catch (ClassNotFoundException cnfe) {
      return false;
    }
  }

  private static boolean load(String name, String specVersion, String implVersion, RootClassLoader rcl) {
    // Example: "wsit", "2.2", "2.2.1" gives the key "wsit/2.2/2.2.1". putIfAbsent keeps the first
    // stored result when threads race, and a false result is cached too, so a failed load is not
    // retried.
    String key = name + "/" + specVersion + "/" + implVersion;
    Boolean state = stateMap.get(key);
    if (state == null) {
      Boolean newState = loadLibrary(name, specVersion, implVersion, rcl);
      state = stateMap.putIfAbsent(key, newState);
      if (state == null) {
        state = newState;
      }
    }
    return state;
  }

  private static boolean loadLibrary(String name, String specVersion, String implVersion,
                                     RootClassLoader rootClassLoader) {
    SharedLibraryManager sharedLib = SharedLibraryManager.getInstance();
    sharedLib.refresh();
    SharedLibraryRef ref = new SharedLibraryRef(name, specVersion, implVersion, false, false, false);
    List<ClassPathEntry> entries = null;
    try {
      entries = sharedLib.getClassPathEntries(ref);
      if (entries == null || entries.isEmpty()) {
        return false;
      }
      // One array is reused, so each class-path entry is added by its own call.
      URL[] urls = new URL[1];
      for (ClassPathEntry cpe : entries) {
        urls[0] = new File(cpe.getPath()).toURI().toURL();
        rootClassLoader.addClassPath(urls);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
    return true;
  }

}

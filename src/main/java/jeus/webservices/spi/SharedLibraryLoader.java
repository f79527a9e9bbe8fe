package jeus.webservices.spi;

/**
 * Makes the server's shared WSIT library visible to a deployed web context of EJB endpoints.
 */
public class SharedLibraryLoader {
    private SharedLibraryLoader() {
    }

    /** Adds the library to the class loader when it is the server's root class loader. */
    public static boolean loadLibrary(ClassLoader classLoader) {
        return SharedLibrary.load("wsit", "2.2", "2.2.1", classLoader);
    }
}

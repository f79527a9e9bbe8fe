// Stand-in for the application server's reference to a shared library (host class, not part of this module).
package jeus.service.library.shared;

public class SharedLibraryRef {
    public SharedLibraryRef(String name, String specVersion, String implVersion,
            boolean exactSpecVersion, boolean exactImplVersion, boolean required) {
    }
}

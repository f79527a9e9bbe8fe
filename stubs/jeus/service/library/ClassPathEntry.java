// Stand-in for the application server's shared-library class path entry (host class, not part of this module).
package jeus.service.library;

public interface ClassPathEntry {
    String getPath();
}

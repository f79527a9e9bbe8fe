// Stand-in for the deployer's view of a module archive (host class, not part of this module).
package jeus.deploy.archivist;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * The content of a deployed module: entries are paths relative to the archive root, with '/' as
 * separator.
 */
public abstract class AbstractArchive {
    /** The location of the archive: for a directory archive, its absolute path. */
    public abstract String getArchiveUri();

    public abstract boolean contains(String entry);

    /** The file entries of the archive, as relative paths such as "pkg/Echo.class". */
    public abstract Enumeration entries() throws IOException;

    /** The archive held at the given entry, such as "WEB-INF/classes". */
    public abstract AbstractArchive getEmbeddedArchive(String entry) throws IOException;

    /** The content of the file entry, such as "WEB-INF/web.xml"; null when there is none. */
    public abstract InputStream getEntry(String entry) throws IOException;

    /** Releases the archive; a directory or packed archive holds nothing open between calls. */
    public void close() throws IOException {
    }
}

// Stand-in for the deployer's factory of directory archives (host class, not part of this module).
package jeus.deploy.archivist;

import java.io.File;
import java.io.IOException;

public class FileArchiveFactory {
    /** Opens the directory as an archive, creating it when it does not exist yet. */
    public static FileArchive createArchiveStatic(String directory) throws IOException {
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create the archive directory " + dir);
        }
        return new FileArchive(dir);
    }

    /** Opens an existing directory as an archive. */
    public static FileArchive openArchiveStatic(String directory) throws IOException {
        File dir = new File(directory);
        if (!dir.isDirectory()) {
            throw new IOException("no archive directory " + dir);
        }
        return new FileArchive(dir);
    }
}

// Stand-in for the deployer's directory archive (host class, not part of this module).
package jeus.deploy.archivist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A module laid out as a directory (an exploded archive).
 */
public class FileArchive extends AbstractArchive {
    private final File root;

    public FileArchive(File root) {
        this.root = root.getAbsoluteFile();
    }

    public String getArchiveUri() {
        return root.getPath();
    }

    public boolean contains(String entry) {
        return new File(root, entry).exists();
    }

    public Enumeration entries() throws IOException {
        List<String> entries = new ArrayList<String>();
        collect(root, "", entries);
        return Collections.enumeration(entries);
    }

    private static void collect(File dir, String prefix, List<String> entries) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, prefix + file.getName() + "/", entries);
            } else {
                entries.add(prefix + file.getName());
            }
        }
    }

    public AbstractArchive getEmbeddedArchive(String entry) throws IOException {
        File dir = new File(root, entry);
        if (!dir.isDirectory()) {
            throw new FileNotFoundException(dir.getPath());
        }
        return new FileArchive(dir);
    }

    public InputStream getEntry(String entry) throws IOException {
        File file = new File(root, entry);
        return file.isFile() ? new FileInputStream(file) : null;
    }
}

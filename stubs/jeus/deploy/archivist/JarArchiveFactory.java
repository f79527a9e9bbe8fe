// Stand-in for the deployer's factory of packed archives (host class, not part of this module).
package jeus.deploy.archivist;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarArchiveFactory {
    /** Opens a packed module (.jar, .war, .ear) for reading its entries. */
    public static AbstractArchive openArchiveStatic(String path) throws IOException {
        File file = new File(path).getAbsoluteFile();
        if (!file.isFile()) {
            throw new IOException("no archive file " + file);
        }
        return new JarArchive(file);
    }

    /** A packed module: its entries are those of the jar file. */
    private static class JarArchive extends AbstractArchive {
        private final File file;

        JarArchive(File file) {
            this.file = file;
        }

        public String getArchiveUri() {
            return file.getPath();
        }

        public boolean contains(String entry) {
            try (JarFile jar = new JarFile(file)) {
                return jar.getEntry(entry) != null;
            } catch (IOException e) {
                return false;
            }
        }

        public Enumeration entries() throws IOException {
            List<String> entries = new ArrayList<String>();
            try (JarFile jar = new JarFile(file)) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                    JarEntry entry = e.nextElement();
                    if (!entry.isDirectory()) {
                        entries.add(entry.getName());
                    }
                }
            }
            return Collections.enumeration(entries);
        }

        public InputStream getEntry(String entry) throws IOException {
            JarFile jar = new JarFile(file);
            JarEntry jarEntry = jar.getJarEntry(entry);
            if (jarEntry == null) {
                jar.close();
                return null;
            }
            // the entry's bytes are read at once, so the jar is not held open
            try (InputStream in = jar.getInputStream(jarEntry)) {
                return new ByteArrayInputStream(in.readAllBytes());
            } finally {
                jar.close();
            }
        }

        public AbstractArchive getEmbeddedArchive(String entry) throws IOException {
            throw new IOException("embedded archives of a packed archive are not opened: " + entry);
        }
    }
}

// Stand-in for the deployer's archive utilities (host class, not part of this module).
package jeus.deploy.archivist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ArchiveHelper {
    /** The file entries of the archive, as relative paths such as "WEB-INF/classes/a/B.class". */
    public static List listArchiveEntries(AbstractArchive archive) throws IOException {
        List entries = new ArrayList();
        for (Enumeration e = archive.entries(); e.hasMoreElements();) {
            entries.add(e.nextElement());
        }
        return entries;
    }
}

// Stand-in for the application server's shared-library manager (host class, not part of this module).
// No shared library is registered here: the libraries come from the class path.
package jeus.service.library.shared;

import java.util.Collections;
import java.util.List;

import jeus.service.library.ClassPathEntry;

public class SharedLibraryManager {
    private static final SharedLibraryManager instance = new SharedLibraryManager();

    public static SharedLibraryManager getInstance() {
        return instance;
    }

    public void refresh() {
    }

    public List<ClassPathEntry> getClassPathEntries(SharedLibraryRef ref) throws Exception {
        return Collections.emptyList();
    }
}

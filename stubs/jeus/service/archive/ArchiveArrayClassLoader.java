// Stand-in for the class loader of an EJB module's archives (host class, not part of this module).
package jeus.service.archive;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the classes of an EJB module; classes generated for the module after it was opened are
 * added by name.
 */
public class ArchiveArrayClassLoader extends ClassLoader {
    private final List<String> classList = new ArrayList<String>();

    public void addToClassList(String className) {
        classList.add(className);
    }
}

// Stand-in for the web container's registry of deployed contexts (host class, not part of this module).
package jeus.servlet.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jeus.servlet.engine.Context;

public class WebContainerManager {
    private final List<Context> contexts = new ArrayList<Context>();

    public synchronized void addContext(Context context) {
        contexts.add(context);
    }

    public synchronized void removeContext(Context context) {
        contexts.remove(context);
    }

    /** The contexts deployed now, in deployment order; later deployments do not change it. */
    public synchronized Collection<Context> getSnapshotContextList() {
        return new ArrayList<Context>(contexts);
    }
}

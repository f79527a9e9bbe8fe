// Stand-in for the maker's registry engine (the fork of jUDDI's, not part of this module), over
// jUDDI 2.0rc5's engine: save_tModel runs the module's SaveTModelFunction, a timer runs the
// module's ActualDeleteTask, and data are kept in JeusJDBCDataStore unless the settings name
// another store. jUDDI's SOAP servlets take their engine from jUDDI's RegistryServlet and jUDDI
// offers no way to give it one, so init() sets that servlet's private static engine field to
// this engine: jUDDI's RegistryServlet itself must not be started beside it.
package com.renmeno.juddi.registry;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Timer;

import org.apache.juddi.datastore.jdbc.JeusJDBCDataStore;
import org.apache.juddi.datatype.RegistryObject;
import org.apache.juddi.datatype.request.SaveTModel;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.util.Config;

import jeus.uddi.judy.function.SaveTModelFunction;
import jeus.uddi.judy.task.ActualDeleteTask;

public class RegistryEngine extends org.apache.juddi.registry.RegistryEngine {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Timer taskTimer;

    public RegistryEngine(Properties props) {
        super(props);
        if (Config.getStringProperty(PROPNAME_DATASTORE_CLASS_NAME) == null) {
            Config.setStringProperty(PROPNAME_DATASTORE_CLASS_NAME, JeusJDBCDataStore.class.getName());
        }
    }

    /** Starts the engine, serves jUDDI's SOAP servlets, and runs ActualDeleteTask now and then daily. */
    @Override
    public void init() {
        super.init();
        try {
            Field registry = org.apache.juddi.registry.RegistryServlet.class.getDeclaredField("registry");
            registry.setAccessible(true);
            registry.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        taskTimer = new Timer("uddi-tasks", true);
        taskTimer.schedule(new ActualDeleteTask(), 0, DAY);
    }

    @Override
    public void dispose() {
        if (taskTimer != null) {
            taskTimer.cancel();
        }
        super.dispose();
    }

    @Override
    public RegistryObject execute(RegistryObject request) throws RegistryException {
        if (request instanceof SaveTModel) {
            return new SaveTModelFunction(this).execute(request);
        }
        return super.execute(request);
    }
}

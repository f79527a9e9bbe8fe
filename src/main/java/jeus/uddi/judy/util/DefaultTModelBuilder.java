/*
 * Checks each of the three v3 API tModel keys against the data store and collects a TModel for
 * every key the store lacks. It saves them all in one v3 save_tModel request under the
 * administrator's authInfo. The data store is released before the save runs. A RegistryException
 * from either step is logged, not thrown, so the caller never sees it. One shared instance is
 * given by getInstance.
 */
package jeus.uddi.judy.util;

import java.util.Vector;

import org.apache.juddi.datastore.DataStore;
import org.apache.juddi.datastore.DataStoreFactory;
import org.apache.juddi.datatype.request.AuthInfo;
import org.apache.juddi.datatype.request.SaveTModel;
import org.apache.juddi.datatype.tmodel.TModel;
import org.apache.juddi.error.RegistryException;

import jeus.uddi.judy.function.SaveTModelFunction;
import jeus.uddi.judy.registry.RegistryServlet;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_UDDI;

/**
 * Saves the tModels of the UDDI v3 inquiry, publication and security APIs that the registry
 * lacks, as the registry administrator.
 */
public class DefaultTModelBuilder {
    private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.uddi.registry");
    private static final String SYS_ADMIN = "UDDISysAdmin";
    /**
     * Each row is {key, name}, while the TModel constructor below takes them as name, key.
     */
    private static final String[][] DEFAULT_TMODELS = {
        {"uddi:uddi.org:v3_inquiry", "uddi-org:inquiry_v3"},
        {"uddi:uddi.org:v3_publication", "uddi-org:publication_v3"},
        {"uddi:uddi.org:v3_security", "uddi-org:security_v3"}};

    private static final DefaultTModelBuilder instance = new DefaultTModelBuilder();

    private DefaultTModelBuilder() {
    }

    public static DefaultTModelBuilder getInstance() {
        return instance;
    }

    public void buildDefaultTModels() {
        try {
            Vector tModels = new Vector();
            DataStore dataStore = DataStoreFactory.getDataStore();
            try {
                for (int i = 0; i < DEFAULT_TMODELS.length; i++) {
                    if (!dataStore.isValidTModelKey(DEFAULT_TMODELS[i][0])) {
                        tModels.add(new TModel(DEFAULT_TMODELS[i][1], DEFAULT_TMODELS[i][0]));
                    }
                }
            } finally {
                // The finally block releases the store even when a key check throws, before
                // control reaches the save.
                dataStore.release();
            }
            // When all three keys already exist, no request is sent, so a repeated call after a
            // successful save does nothing.
            if (tModels.isEmpty()) {
                return;
            }
            SaveTModel request = new SaveTModel(new AuthInfo(SYS_ADMIN), tModels);
            // Sets the generic attribute to 3.0, the UDDI version the uddi: keys above belong to.
            request.setGeneric("3.0");
            new SaveTModelFunction(RegistryServlet.getRegistry(), true).execute(request);
        } catch (RegistryException e) {
            // The failure is only logged, and only when the _9006 level is enabled.
            if (logger.isLoggable(JeusMessage_UDDI._9006_LEVEL)) {
                logger.log(JeusMessage_UDDI._9006_LEVEL, JeusMessage_UDDI._9006, getClass().getName(), e);
            }
        }
    }
}

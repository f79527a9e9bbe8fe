/*
 * Starts one embedded JEUS server for the whole class on a temporary jeus.home that holds the
 * registry's uddi.properties and an accounts file, deploys the registry module, and drives it over
 * SOAP through a v2 UDDIClient at its inquiry and publish URLs. Some checks go straight to the
 * jUDDI factories, the data store or the in-memory Derby database, which all live in the test's
 * JVM. All tests share one registry and one database, so each one saves tModels under its own
 * names.
 */
package jeus.uddi.judy.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.juddi.auth.AuthenticatorFactory;
import org.apache.juddi.datastore.DataStore;
import org.apache.juddi.datastore.DataStoreFactory;
import org.apache.juddi.error.UnknownUserException;
import org.apache.juddi.util.Config;
import org.apache.juddi.validator.ValidatorFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import com.renmeno.juddi.validator.DefaultValidator;

import jeus.server.Server;
import jeus.uddi.judy.auth.DefaultAuthenticator;
import jeus.uddi.judy.auth.JeusSecurityAuthenticator;
import jeus.uddi.judy.task.ActualDeleteTask;
import jeus.uddi.v2.client.UDDIClient;
import jeus.uddi.v2.client.UDDIException;
import jeus.uddi.v2.datatype.CategoryBag;
import jeus.uddi.v2.datatype.KeyedReference;
import jeus.uddi.v2.datatype.tmodel.TModel;

/**
 * The registry web module (src/test/resources/webapps/uddi) deployed by the example host, with
 * src/test/resources/uddi/registry/uddi.properties as ${jeus.home}/lib/application/uddi.properties:
 * an empty Derby database in memory, the module's authenticator, validator and data store.
 */
public class RegistryServletTest {
    /**
     * Set once in deployRegistry and shared by every test.
     */
    private static Server server;
    private static UDDIClient client;

    @BeforeAll
    static void deployRegistry() throws Exception {
        // Derby's log goes under target unless derby.stream.error.file is already set.
        if (System.getProperty("derby.stream.error.file") == null) {
            System.setProperty("derby.stream.error.file", new File("target", "derby.log").getPath());
        }
        Path home = Files.createTempDirectory("jeus-home");
        // Set before deployment, because the registry looks for
        // ${jeus.home}/lib/application/uddi.properties.
        System.setProperty("jeus.home", home.toString());
        Path conf = Files.createDirectories(home.resolve("lib/application"));
        Files.copy(resource("/uddi/registry/uddi.properties"), conf.resolve("uddi.properties"));
        Path accounts = Files.createDirectories(home.resolve("config/domain1/security"));
        // One account, alice with password secret, which JeusSecurityAuthenticator checks in
        // validatorAndSecurityAuthenticator.
        Files.write(accounts.resolve("accounts.properties"), "alice=secret\n".getBytes("ISO-8859-1"));

        // Port 0 lets the server choose a free port, which is read back through getPort.
        server = new Server(0);
        server.start();
        // deploy returns the module's context path, such as "/uddi", which sits between the host
        // and the endpoint names.
        String base = "http://127.0.0.1:" + server.getPort() + server.deploy(resource("/webapps/uddi").toFile()) + "/";
        client = new UDDIClient(new URL(base + "inquiry"), new URL(base + "publish"));
    }

    @AfterAll
    static void stopHost() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void registryAnswersTheV2Client() throws Exception {
        // The JEUS servlet and jUDDI's servlet hand out the same registry object.
        assertSame(RegistryServlet.getRegistry(), org.apache.juddi.registry.RegistryServlet.getRegistry());
        // The database starts empty, so the registry itself added this v3 inquiry tModel when it
        // started.
        TModel inquiry = (TModel) client.get_tModelDetail("uddi:uddi.org:v3_inquiry").getTModelVector().get(0);
        assertEquals("uddi-org:inquiry_v3", inquiry.getNameString());

        // The default authenticator issues a token here for any user and password, such as jdoe
        // with "any".
        String token = client.get_authToken("jdoe", "any").getAuthInfoString();
        assertTrue(AuthenticatorFactory.getAuthenticator() instanceof DefaultAuthenticator);
        String key = save(token, new TModel(null, "judy-t1"));
        assertEquals(1, client.find_tModel(null, "judy-t1", null, null, 10).getTModelInfos().size());
        // Errno 0 in the first result means the delete succeeded, after which the tModel no longer
        // shows in find_tModel.
        assertEquals(0, client.delete_tModel(token, key).getResult(0).getErrno());
        assertEquals(0, client.find_tModel(null, "judy-t1", null, null, 10).getTModelInfos().size());
    }

    /**
     * A tModel marked deleted is kept for uddi.virtualDelete.duration after its last update; the
     * registry's timer purges it when the registry starts again.
     */
    @Test
    void actualDeleteTaskPurgesTModelsMarkedDeletedAsTheRegistryStarts() throws Exception {
        // P1D is one day in ISO 8601 duration form, so a tModel marked now is still kept.
        Config.setStringProperty("uddi.virtualDelete.duration", "P1D");
        String key = save(client.get_authToken("jdoe", "any").getAuthInfoString(), new TModel(null, "judy-marked"));
        DataStore dataStore = DataStoreFactory.getDataStore();
        // The tModel is marked through the data store, in a transaction of its own, and release
        // runs even if marking fails.
        try {
            dataStore.beginTrans();
            dataStore.markTModelAsDeleted(key);
            dataStore.commit();
        } finally {
            dataStore.release();
        }
        // Run directly, the task keeps the row because its last update falls within the one-day
        // duration.
        new ActualDeleteTask().run();
        assertEquals(1, rows(key));

        // Redeploying starts the registry again, and its timer then purges the row.
        server.undeploy("/uddi");
        server.deploy(resource("/webapps/uddi").toFile());
        // The purge runs on the timer, so the count is polled up to 50 times, 100 ms apart, about
        // five seconds in all.
        for (int i = 0; i < 50 && rows(key) > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, rows(key));
    }

    /** save_tModel over SOAP runs the module's key-generator rules. */
    @Test
    void saveTModelKeepsTheKeyRules() throws Exception {
        String jdoe = client.get_authToken("jdoe", "any").getAuthInfoString();
        String jdoe2 = client.get_authToken("jdoe2", "any").getAuthInfoString();

        TModel generator = new TModel("uddi:judy.test:keygenerator", "judy-keys");
        // A key-generator key saved without the keyGenerator categorization is refused with errno
        // 10210.
        assertErrno(10210, () -> save(jdoe, generator));
        generator.setCategoryBag(new CategoryBag());
        generator.getCategoryBag().addKeyedReference(new KeyedReference("uddi:uddi.org:categorization:types", "types", "keyGenerator"));
        assertEquals("uddi:judy.test:keygenerator", save(jdoe, generator));
        // Once jdoe owns the generator, jdoe2 saving the same tModel gets errno 40100.
        assertErrno(40100, () -> save(jdoe2, generator));

        // Keys under uddi:judy.test: now belong to jdoe: jdoe2 gets 40100 there, and a key under
        // the unowned uddi:other.test: gets 10210.
        assertEquals("uddi:judy.test:svc", save(jdoe, new TModel("uddi:judy.test:svc", "judy-svc")));
        assertErrno(40100, () -> save(jdoe2, new TModel("uddi:judy.test:svc2", "judy-svc2")));
        assertErrno(10210, () -> save(jdoe, new TModel("uddi:other.test:svc", "judy-other")));
    }

    @Test
    void validatorAndSecurityAuthenticator() throws Exception {
        // The module is configured with DefaultValidator, and an empty category bag passes it.
        assertTrue(ValidatorFactory.getValidation() instanceof DefaultValidator);
        assertTrue(ValidatorFactory.getValidation().validate(new org.apache.juddi.datatype.CategoryBag()));

        JeusSecurityAuthenticator authenticator = new JeusSecurityAuthenticator();
        // Checked against the accounts.properties written in deployRegistry: a match returns the
        // user name, and a wrong password or an unknown user throws UnknownUserException.
        assertEquals("alice", authenticator.authenticate("alice", "secret"));
        assertThrows(UnknownUserException.class, () -> authenticator.authenticate("alice", "wrong"));
        assertThrows(UnknownUserException.class, () -> authenticator.authenticate("bob", "secret"));
    }

    /** Saves the tModel over SOAP and returns its key. */
    private static String save(String token, TModel tModel) throws Exception {
        Vector tModels = new Vector();
        tModels.add(tModel);
        // save_tModel answers with the saved tModels; the first one carries the key, either the
        // one given or the one generated for a null key.
        return ((TModel) client.save_tModel(token, tModels).getTModelVector().get(0)).getTModelKey();
    }

    private static void assertErrno(int errno, Executable call) {
        // The call must throw a UDDIException, and its errno must match.
        assertEquals(errno, assertThrows(UDDIException.class, call).getErrno());
    }

    /** The rows of the tModel in the registry's database, marked deleted or not. */
    private static int rows(String key) throws Exception {
        // Connects to the in-memory database by name; such a database is only visible within this
        // JVM, which the embedded server shares.
        try (Connection connection = DriverManager.getConnection("jdbc:derby:memory:uddiregistry");
                PreparedStatement statement = connection.prepareStatement("SELECT COUNT(*) FROM TMODEL WHERE TMODEL_KEY=?")) {
            statement.setString(1, key);
            try (ResultSet resultSet = statement.executeQuery()) {
                resultSet.next();
                return resultSet.getInt(1);
            }
        }
    }

    private static Path resource(String name) throws Exception {
        // The resource must be a plain file on the file system, because Paths.get cannot resolve a
        // URI that points inside a jar.
        return Paths.get(RegistryServletTest.class.getResource(name).toURI());
    }
}

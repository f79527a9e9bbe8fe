package jeus.uddi.judy.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import org.apache.juddi.datatype.CategoryBag;
import org.apache.juddi.datatype.KeyedReference;
import org.apache.juddi.datatype.request.AuthInfo;
import org.apache.juddi.datatype.request.GetAuthToken;
import org.apache.juddi.datatype.request.SaveTModel;
import org.apache.juddi.datatype.response.AuthToken;
import org.apache.juddi.datatype.response.Result;
import org.apache.juddi.datatype.tmodel.TModel;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.error.UnknownUserException;
import org.apache.juddi.registry.RegistryEngine;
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
import jeus.uddi.judy.function.SaveTModelFunction;
import jeus.uddi.judy.task.ActualDeleteTask;
import jeus.uddi.v2.client.UDDIClient;

/**
 * The registry web module (src/test/resources/webapps/uddi) deployed by the example host, with
 * src/test/resources/uddi/registry/uddi.properties as ${jeus.home}/lib/application/uddi.properties:
 * an empty Derby database in memory, the module's authenticator, validator and data store.
 */
public class RegistryServletTest {
    private static Server server;
    private static UDDIClient client;

    @BeforeAll
    static void deployRegistry() throws Exception {
        if (System.getProperty("derby.stream.error.file") == null) {
            System.setProperty("derby.stream.error.file", new File("target", "derby.log").getPath());
        }
        Path home = Files.createTempDirectory("jeus-home");
        System.setProperty("jeus.home", home.toString());
        Path conf = Files.createDirectories(home.resolve("lib/application"));
        Files.copy(resource("/uddi/registry/uddi.properties"), conf.resolve("uddi.properties"));
        Path accounts = Files.createDirectories(home.resolve("config/domain1/security"));
        Files.write(accounts.resolve("accounts.properties"), "alice=secret\n".getBytes("ISO-8859-1"));

        server = new Server(0);
        server.start();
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
        jeus.uddi.v2.datatype.tmodel.TModel inquiry = (jeus.uddi.v2.datatype.tmodel.TModel)
                client.get_tModelDetail("uddi:uddi.org:v3_inquiry").getTModelVector().get(0);
        assertEquals("uddi-org:inquiry_v3", inquiry.getNameString());

        String token = client.get_authToken("jdoe", "any").getAuthInfoString();
        assertTrue(AuthenticatorFactory.getAuthenticator() instanceof DefaultAuthenticator);
        Vector tModels = new Vector();
        tModels.add(new jeus.uddi.v2.datatype.tmodel.TModel(null, "judy-t1"));
        String key = ((jeus.uddi.v2.datatype.tmodel.TModel) client.save_tModel(token, tModels).getTModelVector().get(0)).getTModelKey();
        assertEquals(1, client.find_tModel(null, "judy-t1", null, null, 10).getTModelInfos().size());
        assertEquals(0, client.delete_tModel(token, key).getResult(0).getErrno());
        assertEquals(0, client.find_tModel(null, "judy-t1", null, null, 10).getTModelInfos().size());
    }

    /** A tModel marked deleted is kept for uddi.virtualDelete.duration after its last update. */
    @Test
    void actualDeleteTaskPurgesTModelsMarkedDeleted() throws Exception {
        RegistryEngine registry = RegistryServlet.getRegistry();
        save(registry, token(registry, "jdoe"), new TModel("judy-marked", "uddi:judy.test:marked"));
        DataStore dataStore = DataStoreFactory.getDataStore();
        try {
            dataStore.beginTrans();
            dataStore.markTModelAsDeleted("uddi:judy.test:marked");
            dataStore.commit();
        } finally {
            dataStore.release();
        }

        Config.setStringProperty("uddi.virtualDelete.duration", "P1D");
        new ActualDeleteTask().run();
        assertEquals(1, rows("uddi:judy.test:marked"));
        Config.setStringProperty("uddi.virtualDelete.duration", "PT0S");
        new ActualDeleteTask().run();
        assertEquals(0, rows("uddi:judy.test:marked"));
    }

    @Test
    void saveTModelFunctionKeepsTheKeyRules() throws Exception {
        RegistryEngine registry = RegistryServlet.getRegistry();
        String jdoe = token(registry, "jdoe");
        String jdoe2 = token(registry, "jdoe2");

        assertErrno(10210, () -> save(registry, jdoe, new TModel("judy-bad", "foo:bar")));
        TModel generator = new TModel("judy-keys", "uddi:judy.test:keygenerator");
        assertErrno(10210, () -> save(registry, jdoe, generator));
        generator.addCategory(new KeyedReference("uddi:uddi.org:categorization:types", "types", "keyGenerator"));
        save(registry, jdoe, generator);
        assertErrno(40100, () -> save(registry, jdoe2, generator));

        save(registry, jdoe, new TModel("judy-svc", "uddi:judy.test:svc"));
        assertEquals(1, client.find_tModel(null, "judy-svc", null, null, 10).getTModelInfos().size());
        assertErrno(40100, () -> save(registry, jdoe2, new TModel("judy-svc2", "uddi:judy.test:svc2")));
        assertErrno(10210, () -> save(registry, jdoe, new TModel("judy-other", "uddi:other.test:svc")));
    }

    @Test
    void validatorAndSecurityAuthenticator() throws Exception {
        assertTrue(ValidatorFactory.getValidation() instanceof DefaultValidator);
        assertTrue(ValidatorFactory.getValidation().validate(new CategoryBag()));

        JeusSecurityAuthenticator authenticator = new JeusSecurityAuthenticator();
        assertEquals("alice", authenticator.authenticate("alice", "secret"));
        assertErrno(10150, () -> authenticator.authenticate("alice", "wrong"));
        assertThrows(UnknownUserException.class, () -> authenticator.authenticate("bob", "secret"));
    }

    private static String token(RegistryEngine registry, String user) throws RegistryException {
        return ((AuthToken) registry.execute(new GetAuthToken(user, ""))).getAuthInfo().getValue();
    }

    private static void save(RegistryEngine registry, String token, TModel tModel) throws RegistryException {
        SaveTModel request = new SaveTModel(new AuthInfo(token), tModel);
        request.setGeneric("3.0");
        new SaveTModelFunction(registry).execute(request);
    }

    private static void assertErrno(int errno, Executable call) {
        RegistryException e = assertThrows(RegistryException.class, call);
        assertEquals(errno, ((Result) e.getDispositionReport().getResultVector().get(0)).getErrno(), e.getMessage());
    }

    /** The rows of the tModel in the registry's database, marked deleted or not. */
    private static int rows(String key) throws Exception {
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
        return Paths.get(RegistryServletTest.class.getResource(name).toURI());
    }
}

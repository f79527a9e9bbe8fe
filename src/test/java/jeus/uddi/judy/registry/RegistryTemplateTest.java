/*
 * Deploys the uddi web module into a server whose home directory is a fresh, empty temporary
 * directory. It then checks that deployment wrote a properties template under lib/application, and
 * that jUDDI's Config reads the same data source plus an authenticator, an operator and a loadable
 * cryptor class. Finally it checks that the registry reports itself available. The jeus.home
 * property has to be set before the server is built, because the template path is resolved against
 * it.
 */
package jeus.uddi.judy.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.juddi.util.Config;
import org.junit.jupiter.api.Test;

import jeus.server.Server;

/**
 * The registry web module on the example host with a ${jeus.home} that has no lib directory:
 * the registry writes its settings template and runs with it.
 */
public class RegistryTemplateTest {

    @Test
    void writesTheTemplateWithTheKeysJUDDIReads() throws Exception {
        Path home = Files.createTempDirectory("jeus-home");
        System.setProperty("jeus.home", home.toString());
        Server server = new Server(0);
        server.start();
        try {
            server.deploy(Paths.get(RegistryTemplateTest.class.getResource("/webapps/uddi").toURI()).toFile());
            Properties template = new Properties();
            try (InputStream in = Files.newInputStream(home.resolve("lib/application/uddi.properties"))) {
                template.load(in);
            }
            assertEquals("java:comp/env/jdbc/uddiDB", template.getProperty("juddi.dataSource"));
            assertEquals("java:comp/env/jdbc/uddiDB", Config.getStringProperty("juddi.dataSource"));
            assertEquals("jeus.uddi.judy.auth.DefaultAuthenticator", Config.getStringProperty("juddi.auth"));
            assertEquals("operator.example", Config.getOperator());
            // Class.forName throws if the configured cryptor class cannot be loaded, so this call
            // is itself the assertion.
            Class.forName(Config.getStringProperty("juddi.cryptor"));
            assertTrue(RegistryServlet.getRegistry().isAvailable());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            server.stop();
        }
    }
}

/*
 * Points jeus.home at a temporary directory whose domain1 accounts file holds one user, then
 * deploys the sample modules. It calls the secured Account endpoint through a dispatch client
 * built from the service's WSDL, with a Metro container, a trust store for the server certificate
 * and the user's name and password. The right password gets the balance back, and a wrong one ends
 * in a WebServiceException. The earlier jeus.home value is restored after each test.
 */
package jeus.webservices.wsit.wss;

import static jeus.webservices.jaxws.SampleModules.call;
import static jeus.webservices.jaxws.SampleModules.url;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.xml.ws.api.WSService;
import com.sun.xml.ws.api.security.CallbackHandlerFeature;
import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.assembler.MetroConfigName;
import com.sun.xml.ws.assembler.MetroConfigNameImpl;
import com.sun.xml.wss.impl.misc.DefaultCallbackHandler;

import jeus.webservices.jaxws.SampleModules;

/**
 * The endpoint of the module "secured" on the example host, whose policy (written by the wsgen
 * command into WEB-INF/wsit-secure.Account.xml) asks for a signed and encrypted user name token:
 * the module's realm adapter checks the user against the accounts of the server's domain.
 */
class UsernameTokenTest {
    /**
     * The value jeus.home had before the test, or null if it was unset.
     */
    private String jeusHome;

    @BeforeEach
    void accounts() throws Exception {
        Path home = Files.createTempDirectory("jeus-home");
        // Writes one account, alice with the password secret, in properties format.
        Files.writeString(Files.createDirectories(home.resolve("config/domain1/security")).resolve("accounts.properties"), "alice=secret\n");
        // setProperty returns the previous value, which is kept for restore.
        jeusHome = System.setProperty("jeus.home", home.toString());
    }

    @AfterEach
    void restore() {
        // A property that was unset before is cleared, because setProperty rejects a null value.
        if (jeusHome == null) {
            System.clearProperty("jeus.home");
        } else {
            System.setProperty("jeus.home", jeusHome);
        }
    }

    @Test
    void theRightPasswordPassesAndAWrongOneIsRefused() throws Exception {
        // Deploys only after jeus.home points at the temporary accounts.
        SampleModules.deploy();
        String request = "<a:balance xmlns:a=\"http://secure/\"><arg0>alice</arg0></a:balance>";

        assertTrue(call(account("alice", "secret"), request).contains("<return>alice: 100</return>"));
        // A wrong password reaches the client as a WebServiceException rather than as a response.
        assertThrows(WebServiceException.class, () -> call(account("alice", "wrong"), request));
    }

    /**
     * A client with the server's tubeline (the module's security tubes) that trusts the server's
     * certificate and sends the user name and password.
     */
    private Dispatch<Source> account(String user, String password) throws Exception {
        WSService.InitParams params = new WSService.InitParams();
        params.setContainer(new Container() {
            public <S> S getSPI(Class<S> spiType) {
                // Answers only the MetroConfigName lookup, naming jeus-ws-metro.xml and metro.xml
                // as the Metro configuration files, and returns null for any other SPI.
                return spiType == MetroConfigName.class ? spiType.cast(new MetroConfigNameImpl("jeus-ws-metro.xml", "metro.xml")) : null;
            }
        });
        // The WSDL is read from the deployed endpoint and carries the policy that the client tubes
        // act on.
        Service service = WSService.create(new URL(url("/secured/AccountService") + "?wsdl"), new QName("http://secure/", "AccountService"), params);
        Properties trust = new Properties();
        // The trust store is the server's keystore from the module's classes, so the client trusts
        // the server certificate.
        trust.setProperty(DefaultCallbackHandler.TRUSTSTORE_URL,
                Paths.get(getClass().getResource("/webapps/secured/WEB-INF/classes/META-INF/server.jks").toURI()).toString());
        trust.setProperty(DefaultCallbackHandler.TRUSTSTORE_TYPE, "JKS");
        trust.setProperty(DefaultCallbackHandler.TRUSTSTORE_PASSWORD, "changeit");
        // The alias under which the server's certificate sits in the trust store.
        trust.setProperty(DefaultCallbackHandler.PEER_ENTITY_ALIAS, "server");
        // In PAYLOAD mode the Source is only the body content, matching the request string in the
        // test.
        Dispatch<Source> dispatch = service.createDispatch(new QName("http://secure/", "AccountPort"), Source.class,
                Service.Mode.PAYLOAD, new CallbackHandlerFeature(new DefaultCallbackHandler("client", trust)));
        // The user name and password for the token travel in the request context.
        dispatch.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, user);
        dispatch.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, password);
        return dispatch;
    }
}

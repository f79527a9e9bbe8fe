package jeus.webservices.wssecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

import org.apache.ws.security.WSPasswordCallback;

/**
 * The tests' user alice: her key password, which is also her username-token password, her
 * keystore, and the security both sides of a call are configured with.
 */
public class TestPasswords implements CallbackHandler {
    private static Path keystore;

    public void handle(Callback[] callbacks) {
        for (Callback callback : callbacks) {
            WSPasswordCallback pc = (WSPasswordCallback) callback;
            if ("alice".equals(pc.getIdentifier())) {
                pc.setPassword(password(pc.getUsage()));
            }
        }
    }

    String password(int usage) {
        return "alicepw";
    }

    /** Right key password, wrong username-token password. */
    public static class WrongTokenPassword extends TestPasswords {
        String password(int usage) {
            return usage == WSPasswordCallback.USERNAME_TOKEN ? "guess" : "alicepw";
        }
    }

    /** A JKS keystore (password storepw) with alice's key pair, made by keytool once per JVM. */
    static synchronized String keystore() throws Exception {
        if (keystore == null) {
            Path file = Files.createTempDirectory("wss").resolve("alice.jks");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", file.toString(), "-storetype", "JKS", "-storepass", "storepw",
                    "-alias", "alice", "-keypass", "alicepw", "-keyalg", "RSA", "-dname", "CN=alice").inheritIO().start();
            assertEquals(0, keytool.waitFor());
            keystore = file;
        }
        return keystore.toString();
    }

    /**
     * The client's request carries a timestamp, alice's username token and, if signed, her
     * signature of the body; the reply must carry a timestamp.
     */
    public static void configure(SecurityConfiguration sc, Class<? extends TestPasswords> passwords, boolean signed)
            throws Exception {
        sc.addTimeStampRequest();
        sc.setUsername("alice");
        sc.addUTRequest(false, true);
        sc.setRequestPasswordCallbackClass(passwords.getName());
        sc.addTimeStampResponse();
        if (signed) {
            sc.addSignRequest(null, SecurityConfiguration.DIRECT_REFERENCE, new Keystore(Keystore.KEYTYPE_JKS, keystore(), "storepw"));
        }
    }

    /** The server descriptor with a port that requires what configure sends, signed, and stamps its replies. */
    public static String secure(String jeusWebservicesDD) throws Exception {
        return jeusWebservicesDD.replace("</port>", "<security><request-receiver>"
                + "<action-list>Timestamp UsernameToken Signature</action-list>"
                + "<password-callback-class>" + TestPasswords.class.getName() + "</password-callback-class>"
                + "<time-stamp><time-to-live>300</time-to-live></time-stamp>"
                + "<signature-verification><keystore><key-type>JKS</key-type><keystore-password>storepw</keystore-password>"
                + "<keystore-filename>" + keystore() + "</keystore-filename></keystore></signature-verification>"
                + "</request-receiver><response-sender><action-list>Timestamp</action-list><user>alice</user></response-sender>"
                + "</security></port>");
    }
}

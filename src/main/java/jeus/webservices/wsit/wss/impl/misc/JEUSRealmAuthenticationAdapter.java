/*
 * Username/password authenticator for XWS-Security that checks credentials through a container
 * callback handler, which it loads by reflection when constructed. Plain-text authentication
 * passes a PasswordValidationCallback to that handler and returns its result, while digest
 * authentication is rejected. At deployment, addRealmAuthenticationAdapter writes a
 * META-INF/services entry naming this class into the module archive, unless one already exists.
 */
package jeus.webservices.wsit.wss.impl.misc;

import com.sun.xml.wss.RealmAuthenticationAdapter;
import com.sun.xml.wss.XWSSecurityException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.message.callback.PasswordValidationCallback;

import jeus.deploy.deployer.ModuleDeployer;
import jeus.util.logging.JeusLogger;
import jeus.webservices.util.message.JeusMessage_Webservices1;

public class JEUSRealmAuthenticationAdapter extends RealmAuthenticationAdapter {
  public static final String className = JEUSRealmAuthenticationAdapter.class.getName();
  private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

  /**
   * Stays null when the handler cannot be loaded or instantiated; authenticate() then throws
   * instead of answering false.
   */
  private CallbackHandler jeusCallbackHandler = null;

  private static String classname = "jeus.security.jmac.callback.ContainerCallbackHandler";

  public JEUSRealmAuthenticationAdapter() {
    jeusCallbackHandler = loadJEUSHandler();
  }

  /**
   * The thread context loader is tried first, then this class's own loader. A missing class or
   * failed instantiation yields null rather than an exception.
   */
  protected CallbackHandler loadJEUSHandler() {
    Class handlerClass = null;
    try {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      try {
        if (loader != null) {
          handlerClass = loader.loadClass(classname);
        }
      }
      catch (ClassNotFoundException e) {
        // do nothing
      }

      // Reached when the context loader was null or did not find the class; a failure here is
      // caught below and returns null.
      if (handlerClass == null) {
        loader = this.getClass().getClassLoader();
        handlerClass = loader.loadClass(classname);
      }

      if (handlerClass == null) {
        return null;
      }

      // Needs an accessible no-argument constructor on the handler class.
      CallbackHandler handler = (CallbackHandler) handlerClass.newInstance();
      return handler;

    } catch (ClassNotFoundException e) {
      return null;
    } catch (InstantiationException e) {
      return null;
    } catch (IllegalAccessException ex) {
      return null;
    }
  }

  public boolean authenticate(Subject callerSubject,
                              String username,
                              String password) throws XWSSecurityException {

    if (jeusCallbackHandler != null) {
      // The server's handler validates the password and, on success, adds the user to the
      // subject.
      PasswordValidationCallback callback =
          new PasswordValidationCallback(callerSubject, username, password.toCharArray());
      try {
        jeusCallbackHandler.handle(new Callback[] { callback });
      } catch (Exception e) {
        throw new XWSSecurityException(e);
      } finally {
        // The callback's password copy is cleared even when the handler throws; the result remains
        // readable afterwards.
        callback.clearPassword();
      }
      return callback.getResult();
    }

    throw new XWSSecurityException("Internal Error: Username Authentication Failed: Could not Locate/Load CallbackHandler: " + classname);

  }

  public boolean authenticate(Subject callerSubject,
                              String username,
                              String passwordDigest,
                              String nonce,
                              String created) throws XWSSecurityException {

    // Digest credentials are never checked; every call ends in this exception.
    throw new XWSSecurityException("Not Yet Supported: Digest Authentication not yet supported in JEUSRealmAuthenticationAdapter");

  }

  private static final String fs = File.separator;
  /**
   * Used as the file name under META-INF/services, so the file's single line names the
   * implementation to load.
   */
  private static final String UsernameAuthenticator = "com.sun.xml.xwss.RealmAuthenticator";

  public static void addRealmAuthenticationAdapter(ModuleDeployer moduleDeployer) {
    // The path is built by joining the archive URI and META-INF with the platform separator.
    String metainfUri = moduleDeployer.getDeploymentRootArchive().getArchiveUri() + fs + "META-INF";

    File metainfFile = new File(metainfUri);

    // Each missing directory level is created on the way down to the services folder.
    if (!metainfFile.exists())
      metainfFile.mkdir();

    String servicesUri = metainfUri + fs + "services";
    File servicesFile = new File(servicesUri);

    if (!servicesFile.exists())
      servicesFile.mkdir();

    File usernameAuthenticatorFile = new File(servicesFile, UsernameAuthenticator);
    try {

      // An existing file is left untouched, so any provider already named there is kept.
      if (!usernameAuthenticatorFile.exists()) {
        StringBuffer sb = new StringBuffer();
        sb.append(className + "\n");

        FileWriter fw = new FileWriter(usernameAuthenticatorFile);
        try {
          fw.write(sb.toString());
        } finally {
          fw.close();
        }
      }
    } catch (IOException ioex) {
      // A write failure is logged with the file path and not rethrown, so deployment carries on
      // without the entry.
      logger.log(JeusMessage_Webservices1._7323_LEVEL, JeusMessage_Webservices1._7323, usernameAuthenticatorFile.getAbsolutePath());
    }
  }
}

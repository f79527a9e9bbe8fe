/*
 * Single shared bridge between the WS-AT runtime and the JEUS transaction service, serving as
 * import wrapper, JTA TransactionManager and XATerminator at once. JTA calls go to the static
 * TransactionManagerImpl, and XA calls go to one shared TMXAResource. recreate() and release()
 * start and suspend work on imported Xids. The constructor runs only once, during class
 * initialisation. Inside a server it configures WSATRuntimeConfig with a log directory, host and
 * ports, and then starts the WS-AT transaction services.
 */
package jeus.webservices.wsit.ws.tx.common;

import com.sun.xml.ws.tx.at.WSATHelper;
import com.sun.xml.ws.tx.at.common.TransactionImportWrapper;
import com.sun.xml.ws.tx.dev.WSATRuntimeConfig;

import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.resource.spi.XATerminator;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import jeus.server.JeusEnvironment;
import jeus.server.ServerContext;
import jeus.transaction.TMXAResource;
import jeus.transaction.TransactionManagerImpl;
import jeus.transaction.TxHelper;
import jeus.util.net.IPAddressFormat;
import jeus.webservices.jaxrpc.server.ServerUtil;

public class TransactionManager implements TransactionImportWrapper,
    javax.transaction.TransactionManager, XATerminator {

  /**
   * Shared by release(), the XATerminator methods and recreate() without a timeout; static fields
   * initialise in textual order, so this and txManager exist before the singleton's constructor
   * runs.
   */
  private static TMXAResource xaResource = new TMXAResource();
  private static TransactionManagerImpl txManager = TransactionManagerImpl.txManager;

  private static TransactionManager singleton = new TransactionManager();

  public static TransactionManager getInstance() {
    return singleton;
  }

  private TransactionManager() {
    // Outside a server the instance is built but nothing is configured or started.
    if (JeusEnvironment.isRunningInServer()) {
      ServerContext serverContext = JeusEnvironment.currentServerContext();
      String serverWorkspaceDirPath = serverContext.getServerWorkspaceDirPath();
      String txLogLocation = serverWorkspaceDirPath + File.separator + "wsat";
      String localAddress = serverContext.getLocalAddress();
      // An IPv6 literal is bracketed so it can stand as a URL host, e.g. ::1 becomes [::1].
      if (IPAddressFormat.isIPv6LiteralAddress(localAddress)) {
        localAddress = "[" + localAddress + "]";
      }

      // Element 0 is taken as the HTTP port; a second element, when present, is taken as the HTTPS
      // port.
      int[] httpPort = ServerUtil.getDefaultHttpPort();
      WSATRuntimeConfig.Initializer initializer = null;
      try {
        initializer = WSATRuntimeConfig.initializer();
        initializer.txLogLocation(new TxlogLocationProvider(txLogLocation));
        initializer.hostName(localAddress);
        initializer.httpPort(Integer.toString(httpPort[0]));
        if (httpPort.length == 2) {
          initializer.httpsPort(Integer.toString(httpPort[1]));
        }
      } finally {
        // done() runs even when a setter throws, so the initializer is always finished once it was
        // obtained.
        if (initializer != null) {
          initializer.done();
        }
      }

      final Thread currentThread = Thread.currentThread();
      ClassLoader ccLoader = currentThread.getContextClassLoader();
      try {
        // The context class loader is switched to this class's loader so the service lookup sees
        // it, and the finally block restores the caller's loader.
        currentThread.setContextClassLoader(getClass().getClassLoader());

        // Run under doPrivileged so the call uses this code's own permissions rather than those of
        // the calling stack.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            WSATHelper.getTransactionServices();
            return null;
          }
        });
      } finally {
        currentThread.setContextClassLoader(ccLoader);
      }
    }
  }

  @Override
  public int getTransactionRemainingTimeout() throws SystemException {
    // The remaining timeout is narrowed from long to int.
    return (int) TxHelper.getTransactionRemainingTimeout();
  }

  @Override
  public XATerminator getXATerminator() {
    return this;
  }

  @Override
  public void recreate(Xid xid, long timeout) {
    try {
      // A positive timeout is taken as milliseconds and converted by integer division, e.g. 30500
      // becomes 30 seconds on a fresh resource. Otherwise the shared resource starts the Xid with
      // no timeout set. Any failure is rethrown unchecked as IllegalStateException.
      if (timeout > 0) {

        TMXAResource xaRes = new TMXAResource();

        // NOTE: Convert timeout to seconds
        xaRes.setTransactionTimeout((int) (timeout / 1000));
        xaRes.start(xid, 0);
      }
      else {
        xaResource.start(xid, 0);
      }
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void release(Xid xid) {
    try {
      // TMSUSPEND detaches the thread from the imported branch without ending the work.
      xaResource.end(xid, XAResource.TMSUSPEND);
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void begin() throws NotSupportedException, SystemException {
    txManager.begin();
  }

  @Override
  public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
      SecurityException, IllegalStateException, SystemException {
    txManager.commit();
  }

  @Override
  public int getStatus() throws SystemException {
    return txManager.getStatus();
  }

  @Override
  public Transaction getTransaction() throws SystemException {
    return txManager.getTransaction();
  }

  @Override
  public void resume(Transaction tx) throws InvalidTransactionException,
      IllegalStateException, SystemException {
    txManager.resume(tx);
  }

  @Override
  public void rollback() throws IllegalStateException, SecurityException,
      SystemException {
    txManager.rollback();
  }

  @Override
  public void setRollbackOnly() throws IllegalStateException, SystemException {
    txManager.setRollbackOnly();
  }

  @Override
  public void setTransactionTimeout(int timeout) throws SystemException {
    txManager.setTransactionTimeout(timeout);
  }

  @Override
  public Transaction suspend() throws SystemException {
    return txManager.suspend();
  }

  @Override
  public void commit(Xid xid, boolean onePhaseCommit) throws XAException {
    xaResource.commit(xid, onePhaseCommit);
  }

  @Override
  public void forget(Xid xid) throws XAException {
    xaResource.forget(xid);
  }

  @Override
  public int prepare(Xid xid) throws XAException {
    int res = xaResource.prepare(xid);
    return res;
  }

  @Override
  public Xid[] recover(int flag) throws XAException {
    return xaResource.recover(flag);
  }

  @Override
  public void rollback(Xid xid) throws XAException {
    xaResource.rollback(xid);
  }

  public Xid getXid() throws SystemException {
    throw new UnsupportedOperationException("Not implemented.");
  }

  public Transaction getTransaction(Xid xid) {
    throw new UnsupportedOperationException("Not implemented.");
  }

  public String getTxLogLocation() {
    throw new UnsupportedOperationException("getTxLogLocation");
  }

  public void registerRecoveryResourceHandler(XAResource xaResource) {
  }

  /**
   * Supplies the fixed log path built in the constructor, the server workspace directory followed
   * by wsat.
   */
  static class TxlogLocationProvider implements WSATRuntimeConfig.TxlogLocationProvider {

    String txLogLocation;

    TxlogLocationProvider(String txLogLocation) {
      this.txLogLocation = txLogLocation;
    }

    @Override
    public String getTxLogLocation() {
      return txLogLocation;
    }
  }
}

// Stand-in for the server transaction manager's resource for imported transactions (host class, not part of this module).
package jeus.transaction;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * The transaction manager seen as an XA resource by another coordinator: start imports the
 * coordinator's transaction (the Xid) and associates it with the calling thread, end ends the
 * association, and the coordinator completes the transaction with prepare and commit or rollback.
 */
public class TMXAResource implements XAResource {
    private final TransactionManagerImpl tm = TransactionManagerImpl.txManager;
    private int timeoutSeconds;

    public boolean setTransactionTimeout(int seconds) {
        timeoutSeconds = seconds;
        return true;
    }

    public int getTransactionTimeout() {
        return timeoutSeconds;
    }

    /** A transaction already imported is associated again, whatever the flags. */
    public void start(Xid xid, int flags) throws XAException {
        tm.importTransaction(xid, timeoutSeconds);
    }

    public void end(Xid xid, int flags) throws XAException {
        tm.endImported(xid, flags);
    }

    public int prepare(Xid xid) throws XAException {
        int vote = tm.importedTransaction(xid).prepare();
        if (vote == XA_RDONLY) {
            tm.forget(xid);
        }
        return vote;
    }

    public void commit(Xid xid, boolean onePhase) throws XAException {
        TransactionManagerImpl.Tx tx = tm.importedTransaction(xid);
        if (!onePhase) {
            tx.commitPrepared();
            tm.forget(xid);
            return;
        }
        // One phase: prepared and committed here; committed or rolled back, it is complete.
        try {
            if (tx.prepare() == XA_OK) {
                tx.commitPrepared();
            }
        } finally {
            tm.forget(xid);
        }
    }

    public void rollback(Xid xid) throws XAException {
        try {
            tm.importedTransaction(xid).rollback();
        } catch (javax.transaction.SystemException e) {
            throw (XAException) new XAException(XAException.XAER_RMERR).initCause(e);
        } finally {
            tm.forget(xid);
        }
    }

    public void forget(Xid xid) throws XAException {
        tm.forget(xid);
    }

    /** The imported transactions that are prepared and wait for their outcome. */
    public Xid[] recover(int flag) {
        return tm.preparedTransactions();
    }

    public boolean isSameRM(XAResource other) {
        return other instanceof TMXAResource;
    }
}

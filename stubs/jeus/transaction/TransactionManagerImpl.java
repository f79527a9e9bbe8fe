// Stand-in for the server's transaction manager (host class, not part of this module).
package jeus.transaction;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.transaction.HeuristicMixedException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Transactions associated with threads. A transaction begun here is completed here (commit,
 * rollback); a transaction imported under another coordinator's Xid (TMXAResource) is completed by
 * that coordinator with two-phase commit. The work of a transaction is the XA resources enlisted
 * in it: each is started, ended, prepared and committed or rolled back under the transaction's Xid.
 */
public class TransactionManagerImpl implements TransactionManager {
    public static final TransactionManagerImpl txManager = new TransactionManagerImpl();

    private final ThreadLocal<Tx> current = new ThreadLocal<Tx>();
    private final ThreadLocal<Integer> timeoutSeconds = new ThreadLocal<Integer>();
    private final Map<String, Tx> imported = new ConcurrentHashMap<String, Tx>();

    public void begin() throws NotSupportedException, SystemException {
        if (current.get() != null) {
            throw new NotSupportedException("The thread has a transaction already.");
        }
        Integer timeout = timeoutSeconds.get();
        current.set(new Tx(newXid(), (timeout == null) ? 0 : timeout));
    }

    public void commit() throws RollbackException, HeuristicMixedException, SystemException {
        Tx tx = detach();
        tx.commit();
    }

    public void rollback() throws SystemException {
        detach().rollback();
    }

    public int getStatus() {
        Tx tx = current.get();
        return (tx == null) ? Status.STATUS_NO_TRANSACTION : tx.getStatus();
    }

    public Tx getTransaction() {
        return current.get();
    }

    public void resume(Transaction transaction) throws InvalidTransactionException {
        if (!(transaction instanceof Tx)) {
            throw new InvalidTransactionException("Not a transaction of this manager: " + transaction);
        }
        if (current.get() != null) {
            throw new IllegalStateException("The thread has a transaction already.");
        }
        current.set((Tx) transaction);
    }

    public void setRollbackOnly() {
        Tx tx = current.get();
        if (tx == null) {
            throw new IllegalStateException("The thread has no transaction.");
        }
        tx.setRollbackOnly();
    }

    /** The timeout of the transactions the thread begins from now on; 0 for none. */
    public void setTransactionTimeout(int seconds) throws SystemException {
        if (seconds < 0) {
            throw new SystemException("Negative timeout: " + seconds);
        }
        timeoutSeconds.set(seconds);
    }

    public Tx suspend() {
        Tx tx = current.get();
        current.remove();
        return tx;
    }

    private Tx detach() {
        Tx tx = current.get();
        if (tx == null) {
            throw new IllegalStateException("The thread has no transaction.");
        }
        current.remove();
        return tx;
    }

    /**
     * Associates the thread with the transaction imported under the Xid, importing it when it is
     * not known yet (with the timeout, 0 for none).
     */
    void importTransaction(Xid xid, int timeout) throws XAException {
        if (current.get() != null) {
            throw new XAException(XAException.XAER_PROTO);
        }
        Tx tx = imported.computeIfAbsent(key(xid), k -> new Tx(xid, timeout));
        if (tx.getStatus() != Status.STATUS_ACTIVE && tx.getStatus() != Status.STATUS_MARKED_ROLLBACK) {
            throw new XAException(XAException.XAER_PROTO);
        }
        current.set(tx);
    }

    /** Ends the thread's association with the imported transaction; with TMFAIL it is marked for rollback. */
    void endImported(Xid xid, int flags) throws XAException {
        Tx tx = current.get();
        if (tx == null || !key(xid).equals(key(tx.xid))) {
            throw new XAException(XAException.XAER_PROTO);
        }
        if ((flags & XAResource.TMFAIL) != 0) {
            tx.setRollbackOnly();
        }
        current.remove();
    }

    Tx importedTransaction(Xid xid) throws XAException {
        Tx tx = imported.get(key(xid));
        if (tx == null) {
            throw new XAException(XAException.XAER_NOTA);
        }
        return tx;
    }

    void forget(Xid xid) throws XAException {
        if (imported.remove(key(xid)) == null) {
            throw new XAException(XAException.XAER_NOTA);
        }
    }

    Xid[] preparedTransactions() {
        List<Xid> xids = new ArrayList<Xid>();
        for (Tx tx : imported.values()) {
            if (tx.getStatus() == Status.STATUS_PREPARED) {
                xids.add(tx.xid);
            }
        }
        return xids.toArray(new Xid[0]);
    }

    private static String key(Xid xid) {
        return xid.getFormatId() + Arrays.toString(xid.getGlobalTransactionId()) + Arrays.toString(xid.getBranchQualifier());
    }

    private static Xid newXid() {
        UUID id = UUID.randomUUID();
        final byte[] gtrid = ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
        return new Xid() {
            public int getFormatId() {
                return 0x4A455553;
            }

            public byte[] getGlobalTransactionId() {
                return gtrid.clone();
            }

            public byte[] getBranchQualifier() {
                return new byte[0];
            }
        };
    }

    /**
     * One transaction and the resources enlisted in it.
     */
    public static class Tx implements Transaction {
        private final Xid xid;
        /**
         * The deadline only feeds getRemainingSeconds, which TxHelper reads. Nothing in this stub
         * rolls back or marks for rollback a transaction whose deadline has passed, unlike a JTA
         * transaction manager, which ends a transaction that times out.
         */
        private final long deadline;
        private int status = Status.STATUS_ACTIVE;
        private final Set<XAResource> resources = new LinkedHashSet<XAResource>();
        private final Set<XAResource> associated = new LinkedHashSet<XAResource>();
        private final Set<XAResource> prepared = new LinkedHashSet<XAResource>();

        Tx(Xid xid, int timeoutSeconds) {
            this.xid = xid;
            this.deadline = (timeoutSeconds > 0) ? System.currentTimeMillis() + timeoutSeconds * 1000L : 0;
        }

        /** Seconds to the timeout, rounded up; 0 without a timeout or once it has passed. */
        long getRemainingSeconds() {
            return (deadline == 0) ? 0 : Math.max(0, (deadline - System.currentTimeMillis() + 999) / 1000);
        }

        public synchronized boolean enlistResource(XAResource resource) throws RollbackException, SystemException {
            if (status == Status.STATUS_MARKED_ROLLBACK) {
                throw new RollbackException("The transaction is marked for rollback.");
            }
            if (status != Status.STATUS_ACTIVE) {
                throw new IllegalStateException("The transaction is not active.");
            }
            try {
                resource.start(xid, resources.contains(resource) ? XAResource.TMJOIN : XAResource.TMNOFLAGS);
            } catch (XAException e) {
                throw (SystemException) new SystemException(e.errorCode).initCause(e);
            }
            resources.add(resource);
            associated.add(resource);
            return true;
        }

        public synchronized boolean delistResource(XAResource resource, int flag) throws SystemException {
            if (!associated.remove(resource)) {
                throw new IllegalStateException("The resource is not enlisted: " + resource);
            }
            try {
                resource.end(xid, flag);
            } catch (XAException e) {
                throw (SystemException) new SystemException(e.errorCode).initCause(e);
            }
            if (flag == XAResource.TMFAIL) {
                status = Status.STATUS_MARKED_ROLLBACK;
            }
            return true;
        }

        /**
         * A JTA transaction keeps each registered Synchronization and calls its beforeCompletion
         * and afterCompletion around completion. This stub instead refuses every registration with
         * UnsupportedOperationException, so no caller can be told of a transaction's outcome.
         */
        public void registerSynchronization(Synchronization synchronization) {
            throw new UnsupportedOperationException("This transaction manager keeps no synchronizations.");
        }

        public synchronized int getStatus() {
            return status;
        }

        public synchronized void setRollbackOnly() {
            if (status == Status.STATUS_ACTIVE) {
                status = Status.STATUS_MARKED_ROLLBACK;
            }
        }

        /**
         * Phase one: every resource votes. XA_RDONLY when no resource has work to commit (the
         * transaction is then complete); a rollback vote or failure rolls back all and throws
         * XA_RBROLLBACK.
         */
        synchronized int prepare() throws XAException {
            endAssociated();
            if (status != Status.STATUS_ACTIVE) {
                rollbackResources();
                throw new XAException(XAException.XA_RBROLLBACK);
            }
            status = Status.STATUS_PREPARING;
            for (XAResource resource : resources) {
                try {
                    if (resource.prepare(xid) == XAResource.XA_OK) {
                        prepared.add(resource);
                    }
                } catch (XAException e) {
                    rollbackResources();
                    throw (XAException) new XAException(XAException.XA_RBROLLBACK).initCause(e);
                }
            }
            if (prepared.isEmpty()) {
                status = Status.STATUS_COMMITTED;
                return XAResource.XA_RDONLY;
            }
            status = Status.STATUS_PREPARED;
            return XAResource.XA_OK;
        }

        /** Phase two of a prepared transaction. */
        synchronized void commitPrepared() throws XAException {
            if (status != Status.STATUS_PREPARED) {
                throw new XAException(XAException.XAER_PROTO);
            }
            status = Status.STATUS_COMMITTING;
            for (XAResource resource : prepared) {
                resource.commit(xid, false);
            }
            status = Status.STATUS_COMMITTED;
        }

        public synchronized void commit() throws RollbackException, HeuristicMixedException, SystemException {
            try {
                if (prepare() == XAResource.XA_OK) {
                    commitPrepared();
                }
            } catch (XAException e) {
                if (status == Status.STATUS_ROLLEDBACK) {
                    throw (RollbackException) new RollbackException("The transaction was rolled back.").initCause(e);
                }
                throw (HeuristicMixedException) new HeuristicMixedException("Commit failed.").initCause(e);
            }
        }

        public synchronized void rollback() throws SystemException {
            try {
                endAssociated();
                rollbackResources();
            } catch (XAException e) {
                throw (SystemException) new SystemException(e.errorCode).initCause(e);
            }
        }

        private void endAssociated() throws XAException {
            for (XAResource resource : associated) {
                resource.end(xid, XAResource.TMSUCCESS);
            }
            associated.clear();
        }

        private void rollbackResources() throws XAException {
            status = Status.STATUS_ROLLING_BACK;
            for (XAResource resource : resources) {
                resource.rollback(xid);
            }
            status = Status.STATUS_ROLLEDBACK;
        }
    }
}

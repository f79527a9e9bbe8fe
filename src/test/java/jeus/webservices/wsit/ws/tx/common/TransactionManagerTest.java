/*
 * Exercises the singleton TransactionManager with a resource that records its calls. An imported
 * transaction is recreated from an Xid, gets work enlisted, is released from the thread and is
 * then completed through the XATerminator. A transaction begun locally is suspended, resumed and
 * committed. The order of calls recorded by Work shows which completion path each case took, and
 * each test uses its own Xid so that imports in the shared manager do not collide.
 */
package jeus.webservices.wsit.ws.tx.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.resource.spi.XATerminator;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.jupiter.api.Test;

/**
 * The WS-AT transaction manager: a transaction that arrives with a coordination context is
 * imported under the coordinator's Xid and completed by the coordinator through the
 * XATerminator; a transaction begun here is what a call leaving the server carries out.
 */
class TransactionManagerTest {
    /**
     * The instance is shared by all tests, so each test must leave the thread without a
     * transaction, as the release calls and the commit do.
     */
    private final TransactionManager tm = TransactionManager.getInstance();

    @Test
    void anImportedTransactionCarriesTheWorkUntilTheCoordinatorCommitsIt() throws Exception {
        Xid xid = xid(1);
        Work work = new Work();

        // The timeout is passed in milliseconds and read back in seconds, so 30000 gives a
        // remaining value above 0 and at most 30.
        tm.recreate(xid, 30000);
        assertEquals(Status.STATUS_ACTIVE, tm.getStatus());
        int remaining = tm.getTransactionRemainingTimeout();
        assertTrue(remaining > 0 && remaining <= 30, "remaining " + remaining);
        tm.getTransaction().enlistResource(work);
        // Release detaches the transaction from this thread without completing it, so the thread
        // has none afterwards.
        tm.release(xid);
        assertNull(tm.getTransaction());

        XATerminator terminator = tm.getXATerminator();
        // Prepare succeeds because Work votes XA_OK.
        assertEquals(XAResource.XA_OK, terminator.prepare(xid));
        // A prepared but uncommitted transaction is returned by a recovery scan.
        assertArrayEquals(new Xid[] {xid}, terminator.recover(XAResource.TMSTARTRSCAN));
        // This is a two-phase commit (onePhase is false), so Work records start and end, then
        // prepare and commit.
        terminator.commit(xid, false);
        assertEquals(List.of("start", "end", "prepare", "commit"), work.calls);
    }

    @Test
    void theCoordinatorRollsBackAnImportedTransactionWithoutTimeout() throws Exception {
        Xid xid = xid(2);
        Work work = new Work();

        // A timeout of zero means none, so the remaining timeout reads zero.
        tm.recreate(xid, 0);
        assertEquals(0, tm.getTransactionRemainingTimeout());
        tm.getTransaction().enlistResource(work);
        tm.release(xid);
        // Rolling back without a prepare leaves no prepare in Work's record.
        tm.getXATerminator().rollback(xid);

        assertEquals(List.of("start", "end", "rollback"), work.calls);
    }

    @Test
    void importAndReleaseOutOfTurnFailWithTheTransactionManagersError() throws Exception {
        Xid xid = xid(3);
        // Imports one transaction and keeps it on the thread.
        tm.recreate(xid, 0);
        try {
            // A second import while one is on the thread fails, and the manager's XAException is
            // the cause of the IllegalStateException.
            IllegalStateException twice = assertThrows(IllegalStateException.class, () -> tm.recreate(xid(4), 0));
            assertInstanceOf(XAException.class, twice.getCause());
        } finally {
            // The release sits in finally so the thread is freed for later tests even if an
            // assertion fails.
            tm.release(xid);
        }
        // A second release, with nothing on the thread, fails the same way.
        assertInstanceOf(XAException.class, assertThrows(IllegalStateException.class, () -> tm.release(xid)).getCause());
        // The rollback completes the transaction imported above, so it does not stay in the shared
        // manager.
        tm.getXATerminator().rollback(xid);
    }

    @Test
    void aTransactionBegunHereIsSuspendedForTheCallAndCommittedAfterIt() throws Exception {
        Work work = new Work();
        tm.begin();
        tm.getTransaction().enlistResource(work);

        // Suspend leaves the thread with no transaction, which is the state in which a call
        // carries it out of the server.
        Transaction outbound = tm.suspend();
        assertEquals(Status.STATUS_NO_TRANSACTION, tm.getStatus());
        tm.resume(outbound);
        assertSame(outbound, tm.getTransaction());
        // Commit completes the resumed transaction and clears it from the thread.
        tm.commit();

        assertEquals(List.of("start", "end", "prepare", "commit"), work.calls);
        assertNull(tm.getTransaction());
    }

    /**
     * Builds an Xid whose global id is the single byte id, so ids 1 to 4 give distinct Xids. The
     * format id and branch qualifier are fixed.
     */
    private static Xid xid(final int id) {
        return new Xid() {
            public int getFormatId() {
                return 4660;
            }

            public byte[] getGlobalTransactionId() {
                return new byte[] {(byte) id};
            }

            public byte[] getBranchQualifier() {
                return new byte[] {1};
            }
        };
    }

    /** A resource that records the calls of the transaction manager. */
    private static class Work implements XAResource {
        /**
         * Call names kept in order, which the tests compare against the expected completion path.
         */
        final List<String> calls = new ArrayList<String>();

        public void start(Xid xid, int flags) {
            calls.add("start");
        }

        public void end(Xid xid, int flags) {
            calls.add("end");
        }

        public int prepare(Xid xid) {
            calls.add("prepare");
            // Voting XA_OK lets a two-phase commit go on to commit.
            return XA_OK;
        }

        public void commit(Xid xid, boolean onePhase) {
            calls.add("commit");
        }

        public void rollback(Xid xid) {
            calls.add("rollback");
        }

        public void forget(Xid xid) {
        }

        public Xid[] recover(int flag) {
            return new Xid[0];
        }

        public boolean isSameRM(XAResource other) {
            // Only this same object counts as the same resource manager.
            return other == this;
        }

        public int getTransactionTimeout() {
            return 0;
        }

        public boolean setTransactionTimeout(int seconds) {
            return false;
        }
    }
}

// Stand-in for the server's transaction helper (host class, not part of this module).
package jeus.transaction;

public class TxHelper {
    /**
     * Seconds left before the timeout of the calling thread's transaction; 0 when the thread has
     * no transaction or its transaction has no timeout.
     */
    public static long getTransactionRemainingTimeout() {
        TransactionManagerImpl.Tx tx = TransactionManagerImpl.txManager.getTransaction();
        return (tx == null) ? 0 : tx.getRemainingSeconds();
    }
}

/*
 * Deletes entities that were marked as deleted, as a timer task that runs inside one datastore
 * transaction. Any failure rolls the transaction back, and the finally block releases the
 * datastore. getDeletionTime separately works out a cutoff time by subtracting a configured
 * duration from the current time.
 */
package jeus.uddi.judy.task;

import org.apache.axis.types.Duration;
import org.apache.juddi.datastore.DataStoreFactory;
import org.apache.juddi.datastore.jdbc.JeusJDBCDataStore;
import org.apache.juddi.util.Config;

import java.util.Calendar;
import java.util.TimerTask;

import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_UDDI;

public class ActualDeleteTask extends TimerTask
{
    private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.uddi.judy.task");

    public ActualDeleteTask()
    {
    }

    public void run()
    {
        if (logger.isLoggable(JeusMessage_UDDI._0001_LEVEL))
            logger.log(JeusMessage_UDDI._0001_LEVEL, JeusMessage_UDDI._0001, "Run " + getClass().getName());

        // The cast needs the configured datastore to be a JeusJDBCDataStore; any other type throws
        // ClassCastException here, before the try, so there is nothing to roll back or release.
        JeusJDBCDataStore ds = (JeusJDBCDataStore) DataStoreFactory.getDataStore();
        try
        {
            ds.beginTrans();
            ds.deleteMarkedEntityAsDeleted();
            ds.commit();
        }
        catch (Exception e)
        {
            try
            {
                // A failed rollback is swallowed so that the original exception is the one printed
                // below.
                ds.rollback();
            }
            catch (Exception ex2)
            {
            }
            e.printStackTrace();
        }
        finally
        {
            if (ds != null) ds.release();
        }
    }

    /**
     * Reads uddi.virtualDelete.duration as an XML Schema duration (default P3M) and subtracts each
     * positive component from the current time; with P3M the result is now minus three months, and
     * zero components are skipped.
     */
    public static Calendar getDeletionTime()
    {
        String duration = Config.getStringProperty("uddi.virtualDelete.duration", "P3M");
        Duration d = new Duration(duration);
        int nYears = d.getYears();
        int nMonths = d.getMonths();
        int nDays = d.getDays();
        int nHours = d.getHours();
        int nMins = d.getMinutes();
        int nSecs = (int) d.getSeconds();
        Calendar now = Calendar.getInstance();

        // Components are subtracted from largest to smallest; Calendar clamps the day when the
        // month changes, so one month back from a 31st lands on the last day of the shorter month.
        if (nYears > 0) now.add(Calendar.YEAR, -nYears);
        if (nMonths > 0) now.add(Calendar.MONTH, -nMonths);
        if (nDays > 0) now.add(Calendar.DATE, -nDays);
        if (nHours > 0) now.add(Calendar.HOUR_OF_DAY, -nHours);
        if (nMins > 0) now.add(Calendar.MINUTE, -nMins);
        if (nSecs > 0) now.add(Calendar.SECOND, -nSecs);

        return now;
    }
}

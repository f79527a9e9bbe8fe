/*
 * Finds registered notifications whose interval has elapsed, hands them to a NotifyTask that runs
 * three seconds later, and reschedules itself after the shortest wait it computed. The
 * notification table is loaded from the datastore on the first successful run and kept in a static
 * field, which getNotificationTable also exposes. Each run cancels the current select task through
 * RegistryEngine and schedules the task it returns, so RegistryEngine holds the select task that
 * actually runs next.
 */
package jeus.uddi.judy.task;

import org.apache.axis.types.Duration;
import org.apache.juddi.datastore.DataStoreFactory;
import org.apache.juddi.datastore.jdbc.JeusJDBCDataStore;
import org.apache.juddi.registry.RegistryEngine;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import jeus.uddi.judy.datatype.Notification;
import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_UDDI;

// 등록된 notification을 검색하여 추가적으로 notify할 것이 있는지를 확인한다.
public class SelectTask extends TimerTask
{
    private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.uddi.judy.task");

    /**
     * Set right after the table is loaded, so a run whose load fails tries again on the next run.
     */
    private static boolean isInitialized = false;
    private static Hashtable notificationTable;
    private static final long SEC = 1000L;

    public SelectTask()
    {
    }

    public void run()
    {
        if (logger.isLoggable(JeusMessage_UDDI._0001_LEVEL))
            logger.log(JeusMessage_UDDI._0001_LEVEL, JeusMessage_UDDI._0001, "Run " + getClass().getName());

        if (isInitialized == false)
        {
            JeusJDBCDataStore ds = (JeusJDBCDataStore) DataStoreFactory.getDataStore();
            try
            {
                ds.beginTrans();
                this.notificationTable = ds.getNotifications();
                this.isInitialized = true;
                ds.commit();
            }
            catch (Exception e)
            {
                try
                {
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

        // -1 means no wait has been found yet, so the first candidate always replaces it.
        long waitTime = -1;

        // With an empty or unloaded table no next select is scheduled, and this chain of runs
        // stops here.
        if (notificationTable == null || notificationTable.isEmpty()) return;

        Vector notificationList = new Vector();
        Enumeration elements = notificationTable.elements();
        while (elements.hasMoreElements())
        {
            Notification n = (Notification) elements.nextElement();
            Calendar notificationTime = n.getLastUpdate();
            Duration duration = new Duration(n.getNotificationInterval());
            // The cutoff is now minus the interval; a notification last updated before the cutoff
            // is due.
            Calendar lastChangedTime = getNotificationTime(duration);

            // Example with interval PT1H: last update two hours ago is before now-1h, so it is due
            // and the next wait is one hour; last update 20 minutes ago is not due, and the wait
            // is 40 minutes.
            if (notificationTime.before(lastChangedTime))
            {
                notificationList.add(n);

                long tmpWaitTime = getTimeInMillis(duration);
                if (waitTime > tmpWaitTime || waitTime < 0) waitTime = tmpWaitTime;
            }
            else
            {
                long tmpWaitTime = notificationTime.getTimeInMillis() - lastChangedTime.getTimeInMillis();
                if (waitTime > tmpWaitTime || waitTime < 0) waitTime = tmpWaitTime;
            }
        }

        // 다음번 Select는 계산된 대기 시간 중 가장 작은 값으로 예약한다.
        scheduleNextSelect(waitTime);

        if (!notificationList.isEmpty())
        {
            TimerTask task = new NotifyTask(notificationList);
            Timer timer = RegistryEngine.getTaskTimer();

            // 3초 뒤에 notify를 수행한다.
            timer.schedule(task, 3 * SEC);
        }
    }

    /**
     * Timer.schedule rejects a negative delay and a task instance that is already scheduled, so
     * the task from getSelectTask must be a fresh one after cancelSelectTask.
     */
    private void scheduleNextSelect(long waitTime)
    {
        RegistryEngine.cancelSelectTask();
        TimerTask task = RegistryEngine.getSelectTask();
        Timer timer = RegistryEngine.getTaskTimer();

        timer.schedule(task, waitTime);
    }

    public static Hashtable getNotificationTable()
    {
        return notificationTable;
    }

    /**
     * Returns the length of the duration in milliseconds measured back from now, so years and
     * months use real calendar lengths.
     */
    private long getTimeInMillis(Duration duration)
    {
        Calendar now = Calendar.getInstance();
        Calendar advancedTill = getAdvancedTime(duration, now);

        return now.getTimeInMillis() - advancedTill.getTimeInMillis();
    }

    private Calendar getNotificationTime(Duration duration)
    {
        return getAdvancedTime(duration, Calendar.getInstance());
    }

    private Calendar getAdvancedTime(Duration duration, Calendar now)
    {
        int nYears = duration.getYears();
        int nMonths = duration.getMonths();
        int nDays = duration.getDays();
        int nHours = duration.getHours();
        int nMins = duration.getMinutes();
        int nSecs = (int) duration.getSeconds();

        // The clone keeps the caller's Calendar unchanged; as in ActualDeleteTask, only positive
        // components are subtracted, largest first.
        Calendar advancedTillNow = (Calendar) now.clone();
        if (nYears > 0) advancedTillNow.add(Calendar.YEAR, -nYears);
        if (nMonths > 0) advancedTillNow.add(Calendar.MONTH, -nMonths);
        if (nDays > 0) advancedTillNow.add(Calendar.DATE, -nDays);
        if (nHours > 0) advancedTillNow.add(Calendar.HOUR_OF_DAY, -nHours);
        if (nMins > 0) advancedTillNow.add(Calendar.MINUTE, -nMins);
        if (nSecs > 0) advancedTillNow.add(Calendar.SECOND, -nSecs);

        return advancedTillNow;
    }
}

package org.apache.juddi.datastore.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import org.apache.juddi.error.RegistryException;
import org.apache.juddi.util.Config;

import jeus.uddi.judy.task.ActualDeleteTask;

/**
 * The registry's data store (<code>juddi.dataStore</code>): jUDDI's JDBC store, which deletes a
 * tModel only virtually (marks its row deleted), plus the purge of those rows.
 */
public class JeusJDBCDataStore extends JDBCDataStore {

    /**
     * Deletes, with their names, descriptions, categories and identifiers, the tModels marked
     * deleted whose last update is older than {@link ActualDeleteTask#getDeletionTime()}. Runs
     * in the caller's transaction.
     */
    public void deleteMarkedEntityAsDeleted() throws RegistryException {
        String sql = "SELECT TMODEL_KEY FROM " + Config.getStringProperty("juddi.tablePrefix", "")
                + "TMODEL WHERE DELETED='true' AND LAST_UPDATE < ?";
        Vector keys = new Vector();
        try {
            PreparedStatement statement = getConnection().prepareStatement(sql);
            try {
                statement.setTimestamp(1, new Timestamp(ActualDeleteTask.getDeletionTime().getTimeInMillis()));
                ResultSet resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    keys.add(resultSet.getString(1));
                }
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new RegistryException(e);
        }
        for (int i = 0; i < keys.size(); i++) {
            deleteTModel((String) keys.elementAt(i));
        }
    }
}

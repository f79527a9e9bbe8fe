/*
 * Converts entity keys between "uddi:" keys and "uuid:" format keys. transformEntityKeyToUUID
 * turns any accepted key form into an uppercase bare UUID. transformFormatKeyToUDDIKey goes the
 * other way: it checks the predefined tModel keys first, then a static cache, then the
 * OPERATIONAL_INFO table over the caller's connection, and caches what the table returns. The
 * cache is shared between threads, and each access synchronizes on the map.
 */
package jeus.uddi.judy.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.regex.Pattern;

import jeus.uddi.judy.uuidgen.UUIDTransformer;

public class MultiVersionSupport
{
    public static final String SCHEME_UDDI = "uddi:";
    public static final String SCHEME_UUID = "uuid:";
    /**
     * Matches a bare 8-4-4-4-12 hex UUID, in either letter case and with no scheme prefix.
     */
    private static final String UUID_FORMAT_REGEX = "\\p{XDigit}{8}[-]\\p{XDigit}{4}[-]\\p{XDigit}{4}[-]\\p{XDigit}{4}[-]\\p{XDigit}{12}";

    /**
     * Maps a format key to its UDDI key; it is filled only from database hits and nothing is ever
     * removed.
     */
    private static HashMap entityKeyMaps = new HashMap();

    private static final String selectSQL;

    static
    {
        StringBuffer SQL = null;

        SQL = new StringBuffer(200);
        SQL.append("SELECT ENTITY_KEY, FORMAT_KEY ");
        SQL.append("FROM OPERATIONAL_INFO ");
        SQL.append("WHERE FORMAT_KEY=?");
        selectSQL = SQL.toString();
    }

    private MultiVersionSupport()
    {
    }

    /**
     * A bare UUID is uppercased. A "uuid:" key must wrap a valid UUID, or it throws. A "uddi:" key
     * that wraps a UUID is stripped. Any other "uddi:" key maps through the predefined tModel keys
     * or a generated UUID. Every other form throws IllegalArgumentException.
     */
    public static String transformEntityKeyToUUID(String entityKey)
    {
        if (entityKey == null) return null;

        String uuid = null;
        if (Pattern.matches(UUID_FORMAT_REGEX, entityKey))
        {
            uuid = entityKey.toUpperCase();
        }
        else if (entityKey.startsWith(SCHEME_UUID))
        {
            if (Pattern.matches(SCHEME_UUID + UUID_FORMAT_REGEX, entityKey))
                uuid = entityKey.substring(5).toUpperCase();
            else
                throw new IllegalArgumentException("[InvalidKeyException] EntityKey must be a format key: " + entityKey);
        }
        else if (entityKey.startsWith(SCHEME_UDDI))
        {
            if (Pattern.matches(SCHEME_UDDI + UUID_FORMAT_REGEX, entityKey))
            {
                // 5 is the length of both "uddi:" and "uuid:".
                uuid = entityKey.substring(5).toUpperCase();
            }
            else
            {
                String formatKey = TModelKeys.getFormatKey(entityKey);
                // 1. 기본 tmodel key 검사
                if (formatKey != null)
                {
                    // The predefined format key carries a five-character scheme prefix, which is
                    // stripped here.
                    uuid = formatKey.substring(5).toUpperCase();
                }
                // 2. format key transformation
                else
                {
                    UUIDTransformer transformer = UUIDTransformer.getInstance();
                    uuid = transformer.generateUUIDFromUDDIKey(entityKey);
                }
            }
        }
        else
        {
            throw new IllegalArgumentException("[InvalidKeyException] Invalid EntityKey: " + entityKey);
        }

        return uuid;
    }

    /**
     * Example: "abcdef01-2345-6789-abcd-ef0123456789" becomes
     * "uuid:ABCDEF01-2345-6789-ABCD-EF0123456789".
     */
    public static String transformEntityKeyToFormatKey(String entityKey)
    {
        if (entityKey == null) return null;

        return SCHEME_UUID + transformEntityKeyToUUID(entityKey);
    }

    public static String transformUUIDToUDDIKey(String uuid, Connection conn)
    {
        if (uuid == null) return null;

        return transformFormatKeyToUDDIKey(SCHEME_UUID + uuid, conn);
    }

    public static String transformFormatKeyToUDDIKey(String formatKey, Connection conn)
    {
        if (formatKey == null) return null;

        // Only "uuid:" keys that wrap a well-formed UUID are accepted; "uddi:" keys are rejected
        // here.
        if (!Pattern.matches(SCHEME_UUID + UUID_FORMAT_REGEX, formatKey))
            throw new IllegalArgumentException("[InvalidKeyException] Invalid FormatKey: " + formatKey);

        String entityKey = null;

        // 1. 기본 tmodel key 검사
        entityKey = TModelKeys.getUDDIKey(formatKey);
        if (entityKey != null)
            return entityKey;

        // 2. private entity key 검사
        synchronized (entityKeyMaps)
        {
            entityKey = (String) entityKeyMaps.get(formatKey);
        }
        if (entityKey != null)
            return entityKey;

        // 3. HashMap에 data가 없으면 conn을 이용해서 DB로부터 읽어들임
        if (conn != null)
        {
            try
            {
                entityKey = findUDDIKey(formatKey, conn);
                if (entityKey != null)
                {
                    synchronized (entityKeyMaps)
                    {
                        entityKeyMaps.put(formatKey, entityKey);
                    }
                    return entityKey;
                }
            }
            // SQLException --> IllegalStateException
            catch (SQLException ex)
            {
                // Turns the checked exception into an unchecked one that keeps only the message.
                throw new IllegalStateException(ex.getMessage());
            }
        }

        // 4. 그 외의 경우 format key의 UUID로 uddi key를 만든다.

        return SCHEME_UDDI + formatKey.substring(5);
    }

    /**
     * Returns ENTITY_KEY from the first OPERATIONAL_INFO row whose FORMAT_KEY matches, or null if
     * no row matches.
     */
    private static String findUDDIKey(String formatKey, Connection conn) throws SQLException
    {
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try
        {
            pstmt = conn.prepareStatement(selectSQL);
            pstmt.setString(1, formatKey);

            rset = pstmt.executeQuery();
            if (!rset.next()) return null;

            return rset.getString(1);
        }
        catch (SQLException ex)
        {
            throw ex;
        }
        finally
        {
            // rset or pstmt may still be null if prepare or execute failed; any exception from
            // closing them, including that case, is ignored.
            try
            {
                rset.close();
            }
            catch (Exception ignore)
            {
            }

            try
            {
                pstmt.close();
            }
            catch (Exception ignore)
            {
            }
        }
    }
}

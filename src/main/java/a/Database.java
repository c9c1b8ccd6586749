/*
 * Stores command cooldown expiry times in a SQL table keyed by player UUID and command name.
 * connect must run first, because the other methods use the connection it opens. Reads run on the
 * caller's thread, writes go through the platform's async runner, and SQL errors in either are
 * logged rather than thrown.
 */
package a;

import com.sytavex.kibblecommands.common.KibblePlatform;

import java.sql.*;
import java.util.*;

public final class Database {

    private final KibblePlatform platform;
    private Connection connection;

    public Database(KibblePlatform platform) {
        this.platform = platform;
    }

    public void connect() {
        try {
            connection = DriverManager.getConnection("jdbc:" + platform.getDatabaseType() + "://" + platform.getDatabaseHost() + ":"
                    + platform.getDatabasePort() + "/" + platform.getDatabaseName(), platform.getDatabaseUser(), platform.getDatabasePass());
            // The composite primary key allows one row per player and command, which lets REPLACE
            // overwrite the old expiry.
            connection.createStatement().execute("CREATE TABLE IF NOT EXISTS cooldowns (uuid CHAR(36), command VARCHAR(64), expires BIGINT, PRIMARY KEY (uuid, command))");
        } catch (SQLException e) {
            // Connection or setup failure is fatal to the caller, unlike the logged errors in the
            // read and write paths.
            throw new IllegalStateException(e);
        }
    }

    public Map<String, Long> loadCooldowns(UUID uuid) {
        Map<String, Long> cooldowns = new HashMap<>();
        try (PreparedStatement st = connection.prepareStatement("SELECT command, expires FROM cooldowns WHERE uuid = ?")) {
            st.setString(1, uuid.toString());
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                cooldowns.put(rs.getString(1), rs.getLong(2));
            }
        } catch (SQLException e) {
            // On a SQL error, the map returned holds whatever rows were read before the failure,
            // possibly none.
            platform.getLogger().warning(e.toString());
        }
        return cooldowns;
    }

    public void saveCooldown(UUID uuid, String command, long expires) {
        // Runs off the caller's thread, so the in-memory cooldown is already set before this row
        // is written.
        platform.runAsync(() -> {
            // The values are bound in the table's column order: uuid, command, expires.
            try (PreparedStatement st = connection.prepareStatement("REPLACE INTO cooldowns VALUES (?, ?, ?)")) {
                st.setString(1, uuid.toString());
                st.setString(2, command);
                st.setLong(3, expires);
                st.executeUpdate();
            } catch (SQLException e) {
                platform.getLogger().warning(e.toString());
            }
        });
    }

    public void close() {
        try {
            // If connect never succeeded, the connection is null and closing does nothing.
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException ignored) {
        }
    }
}

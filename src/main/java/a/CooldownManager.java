/*
 * Keeps each online player's command expiry times in memory. loadPlayer fills them from the
 * database and unloadPlayer drops them, so use only works between those calls.
 */
package a;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CooldownManager {

    private final Database database;
    private final Map<UUID, Map<String, Long>> cooldowns = new ConcurrentHashMap<>();

    public CooldownManager(Database database) {
        this.database = database;
    }

    public void loadPlayer(UUID uuid) {
        cooldowns.put(uuid, database.loadCooldowns(uuid));
    }

    public void unloadPlayer(UUID uuid) {
        cooldowns.remove(uuid);
    }

    // Seconds left, or 0 after starting the cooldown.
    public long use(UUID uuid, String command, int seconds) {
        Map<String, Long> player = cooldowns.get(uuid);
        long now = System.currentTimeMillis();
        // A positive value means the stored expiry is still in the future.
        long left = player.getOrDefault(command, 0L) - now;
        if (left > 0) {
            // Rounds up to whole seconds: 1500 ms left gives (1500+999)/1000 = 2.
            return (left + 999) / 1000;
        }
        // Multiplying by 1000L does the math in long, so large second counts cannot overflow int.
        long expires = now + seconds * 1000L;
        player.put(command, expires);
        database.saveCooldown(uuid, command, expires);
        return 0;
    }
}

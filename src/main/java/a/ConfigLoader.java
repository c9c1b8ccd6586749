/*
 * Reads the plugin's YAML settings and exposes them as typed values: the message prefix, the
 * database connection fields and one CommandConfig per entry under "commands". load must run
 * before any getter, because every getter reads the loaded configuration.
 */
package a;

import java.io.*;
import java.util.LinkedHashMap;
import java.util.Map;

import net.md_5.bungee.config.*;

public final class ConfigLoader {

    private Configuration config;

    public void load(File file, InputStream defaults) {
        ConfigurationProvider yaml = ConfigurationProvider.getProvider(YamlConfiguration.class);
        try {
            // Values in the file win, and keys missing from it fall back to the bundled defaults
            // read from the stream.
            config = yaml.load(file, yaml.load(defaults));
        } catch (IOException e) {
            // Read failures are rethrown unchecked, so a broken file stops loading instead of
            // leaving the configuration unset.
            throw new UncheckedIOException(e);
        }
    }

    public Map<String, CommandConfig> getCommands() {
        // LinkedHashMap keeps the commands in the order they appear in the file.
        Map<String, CommandConfig> commands = new LinkedHashMap<>();
        for (String name : config.getSection("commands").getKeys()) {
            Configuration cmd = config.getSection("commands." + name);
            // An entry "hub" with cooldown 5 gives CommandConfig("hub", its messages, 5).
            commands.put(name, new CommandConfig(name, cmd.getStringList("messages"), cmd.getInt("cooldown")));
        }
        return commands;
    }

    public String getPrefix() { return config.getString("prefix"); }
    public String getDatabaseType() { return config.getString("database.type"); }
    public String getDatabaseHost() { return config.getString("database.host"); }
    public int getDatabasePort() { return config.getInt("database.port"); }
    public String getDatabaseName() { return config.getString("database.name"); }
    public String getDatabaseUser() { return config.getString("database.user"); }
    public String getDatabasePass() { return config.getString("database.pass"); }
}

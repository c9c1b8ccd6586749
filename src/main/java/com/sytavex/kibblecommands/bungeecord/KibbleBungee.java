/*
 * Acts as the BungeeCord proxy entry point, wiring configuration, a database connection and
 * per-player cooldowns together. onEnable copies the default config, loads it, connects the
 * database (handed this plugin, whose getters expose the loaded connection settings), builds the
 * cooldown manager on it, then registers events and one proxy command per configured command.
 * Login and disconnect events load and unload each player's cooldowns, and onDisable unregisters
 * the commands and closes the database.
 */
package com.sytavex.kibblecommands.bungeecord;

import a.BungeeCommand;
import a.CommandConfig;
import a.ConfigLoader;
import a.CooldownManager;
import a.Database;

import com.sytavex.kibblecommands.common.KibblePlatform;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

public final class KibbleBungee extends Plugin implements KibblePlatform, Listener {

    /**
     * Keeps every command this plugin registered so it can be unregistered on reload or shutdown.
     */
    private final List<BungeeCommand> registeredCommands = new ArrayList<>();

    private final ConfigLoader config = new ConfigLoader();
    private Database database;
    private CooldownManager cooldowns;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Must run before the Database is built, because the database getters below read from this
        // loaded config.
        loadConfigValues();

        database = new Database(this);
        database.connect();

        // Created before the listener is registered, since onLogin calls into cooldowns
        // immediately.
        cooldowns = new CooldownManager(database);

        getProxy().getPluginManager().registerListener(this, this);

        registerBungeeCommands();
        // Players already online (e.g. after a reload) need their cooldowns loaded too
        for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
            cooldowns.loadPlayer(player.getUniqueId());
        }

        getLogger().info("KibbleCommands for BungeeCord enabled.");
    }

    @Override
    public void onDisable() {
        unregisterBungeeCommands();

        // Null when onEnable stopped before the database was assigned.
        if (database != null) {
            database.close();
        }
    }

    private void saveDefaultConfig() {
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }

        File configFile = new File(getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            // Only copies the bundled config when none exists, so edits on disk survive; copy
            // failures are swallowed and leave no file behind.
            try (InputStream in = getResourceAsStream("config.yml")) {
                Files.copy(in, configFile.toPath());
            } catch (Exception ignored) {
            }
        }
    }

    public void loadConfigValues() {
        File configFile = new File(getDataFolder(), "config.yml");
        // The bundled resource is passed alongside the file on disk.
        config.load(configFile, getResourceAsStream("config.yml"));
    }

    private void registerBungeeCommands() {
        // Clears any earlier registrations first so a repeat call does not register the same
        // commands twice.
        unregisterBungeeCommands();
        for (CommandConfig cfg : config.getCommands().values()) {
            BungeeCommand bc = new BungeeCommand(this, cfg);
            getProxy().getPluginManager().registerCommand(this, bc);
            registeredCommands.add(bc);
        }
    }

    private void unregisterBungeeCommands() {
        for (BungeeCommand bc : registeredCommands) {
            getProxy().getPluginManager().unregisterCommand(bc);
        }
        registeredCommands.clear();
    }

    @EventHandler
    public void onLogin(PostLoginEvent e) {
        // Pairs with onQuit so cooldown data is only held for connected players.
        cooldowns.loadPlayer(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerDisconnectEvent e) {
        cooldowns.unloadPlayer(e.getPlayer().getUniqueId());
    }

    @Override
    public Logger getLogger() {
        return super.getLogger();
    }

    @Override
    public void runAsync(Runnable r) {
        // Scheduled under this plugin on the proxy's scheduler, so the task runs off the calling
        // thread.
        getProxy().getScheduler().runAsync(this, r);
    }

    @Override
    public String getDatabaseType() {
        return config.getDatabaseType();
    }

    @Override
    public String getDatabaseHost() {
        return config.getDatabaseHost();
    }

    @Override
    public int getDatabasePort() {
        return config.getDatabasePort();
    }

    @Override
    public String getDatabaseName() {
        return config.getDatabaseName();
    }

    @Override
    public String getDatabaseUser() {
        return config.getDatabaseUser();
    }

    @Override
    public String getDatabasePass() {
        return config.getDatabasePass();
    }

    public CooldownManager getCooldowns() {
        return cooldowns;
    }

    public String prefix() {
        return config.getPrefix();
    }

    public ConfigLoader getConfigLoader() {
        return config;
    }
}

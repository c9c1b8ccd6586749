/*
 * Runs one configured chat command on the proxy. A player first goes through the plugin's cooldown
 * tracker, which either reports the seconds still left, and the command stops there, or starts a
 * new cooldown. Any other sender skips the check, and every sender then gets each configured line
 * after the plugin prefix.
 */
package a;

import com.sytavex.kibblecommands.bungeecord.KibbleBungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public final class BungeeCommand extends Command {

    private final KibbleBungee plugin;
    private final CommandConfig cfg;

    public BungeeCommand(KibbleBungee plugin, CommandConfig cfg) {
        // The proxy registers the command under the configured name, so that name is what users
        // type.
        super(cfg.name());
        this.plugin = plugin;
        this.cfg = cfg;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof ProxiedPlayer player) {
            long left = plugin.getCooldowns().use(player.getUniqueId(), cfg.name(), cfg.cooldown());
            if (left > 0) {
                sender.sendMessage(plugin.prefix() + "Wait " + left + "s before using this again.");
                return;
            }
        }
        for (String line : cfg.messages()) {
            sender.sendMessage(plugin.prefix() + line);
        }
    }
}

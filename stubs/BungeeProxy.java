// Stand-in for the BungeeCord proxy (not served): runs the plug-ins in a folder for one player.
import static org.mockito.Mockito.*;

import java.io.*;
import java.util.UUID;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.*;
import net.md_5.bungee.api.plugin.*;

public class BungeeProxy {
    public static void main(String[] args) {
        File folder = new File(args[0]);
        ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
        when(proxy.getLogger()).thenReturn(java.util.logging.Logger.getGlobal());
        when(proxy.getPluginsFolder()).thenReturn(folder);
        PluginManager plugins = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(plugins);
        // The stub runs the async task at once on the calling thread, whereas the BungeeCord
        // scheduler runs it on a separate thread.
        doAnswer(i -> { i.<Runnable>getArgument(1).run(); return null; }).when(proxy.getScheduler()).runAsync(any(), any());
        ProxyServer.setInstance(proxy);
        plugins.detectPlugins(folder);
        plugins.loadPlugins();
        plugins.enablePlugins();
        ProxiedPlayer player = mock(ProxiedPlayer.class);
        when(player.getUniqueId()).thenReturn(UUID.nameUUIDFromBytes(args[1].getBytes()));
        doAnswer(i -> { System.out.println(i.getArguments()[0]); return null; }).when(player).sendMessage(anyString());
        plugins.callEvent(new PostLoginEvent(player, null, (event, error) -> {}));
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> plugins.dispatchCommand(player, line));
        plugins.callEvent(new PlayerDisconnectEvent(player));
        plugins.getPlugins().forEach(Plugin::onDisable);
    }
}

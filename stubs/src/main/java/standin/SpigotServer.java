// Stands in for a Spigot server (not served): it does the host's part for the plugins in a folder
// and no more. It loads each jar's plugin.yml main class, enables it, and sends server-list pings.
// Usage: SpigotServer <plugins folder> <pings>; each line on standard input sends one more ping.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.CachedServerIcon;

public final class SpigotServer implements Server, PluginManager {

    private static final Logger LOGGER = Logger.getLogger("Server");

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        SpigotServer server = new SpigotServer();
        Bukkit.setServer(server);
        File pluginsFolder = new File(args[0]);
        for (File jar : pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
            server.load(jar, pluginsFolder);
        }
        Pings.run(Integer.parseInt(args[1]), server::ping);
    }

    /** Registers the jar's plugin under its name, so that it finds itself, then enables it. */
    private void load(File jar, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        Configuration description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = ConfigurationProvider.getProvider(YamlConfiguration.class).load(in);
        }
        String name = description.getString("name");
        // Each plugin is enabled as soon as it is loaded, in the folder's listing order. Spigot
        // instead loads every plugin and orders them by dependencies before enabling any.
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        plugins.put(name, plugin);
        LOGGER.info("Enabling " + name);
        plugin.onEnable();
    }

    /** Hands a ping event to each listener method that takes it; a failing one is logged. */
    private void ping(int number) throws Exception {
        // The starting MOTD is fixed here, whereas Spigot takes it from server.properties.
        ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server");
        for (Listener listener : listeners) {
            // Only public methods are found, and they are called in registration order with no
            // priorities. Bukkit also takes non-public handlers and calls them by priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        LOGGER.log(Level.SEVERE, "Could not pass ServerListPingEvent to " + listener.getClass().getName(), e.getCause());
                    }
                }
            }
        }
        Pings.print(number, event.getMotd(), event.getServerIcon() == null ? null : event.getServerIcon().getData());
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public CachedServerIcon loadServerIcon(BufferedImage image) throws Exception {
        if (image.getWidth() != 64 || image.getHeight() != 64) {
            throw new IllegalArgumentException("The server icon must be 64x64 pixels, not " + image.getWidth() + "x" + image.getHeight());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "PNG", png);
        byte[] data = png.toByteArray();
        return () -> data;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
        LOGGER.info("Registered listener " + listener.getClass().getName());
    }
}

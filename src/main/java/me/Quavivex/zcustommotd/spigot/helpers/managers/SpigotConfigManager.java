/*
 * Manages the plugin's config.yml in its data folder: it copies the bundled default when the file
 * is absent, compares the file's version key with the version built into the code, and migrates an
 * outdated file to the bundled layout while keeping each MOTD entry. createConfigFile is meant to
 * run first, then isConfigUpToDate, with handleNewConfigVersion used when that returns false. The
 * shared configFile path is also read directly by the MOTD manager, which reloads the file itself
 * on every call.
 */
package me.Quavivex.zcustommotd.spigot.helpers.managers;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class SpigotConfigManager {

    /**
     * The file's "version" key must equal this for isConfigUpToDate to return true; a missing key
     * is read as 0 and so never matches.
     */
    private static final int globalConfigVersion = 2;
    /**
     * Resolved once at class initialisation through the plugin manager, so the class must not be
     * touched before the plugin named "zCustomMOTD" is loaded.
     */
    public static final File configFile = new File(Bukkit.getServer().getPluginManager().getPlugin("zCustomMOTD").getDataFolder(), "config.yml");
    private static FileConfiguration config;
    public static String serverIconName;

    public static void reload() {
        // Rereads the file from disk and caches "server-icon", which stays null when that key is
        // absent.
        SpigotConfigManager.config = YamlConfiguration.loadConfiguration(SpigotConfigManager.configFile);
        SpigotConfigManager.serverIconName = config.getString("server-icon");
    }

    private static String translateString(final String text) {
        // Turns '&' colour codes into section-sign codes, e.g. "&aHi" becomes "§aHi".
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    private static List<String> translateList(final List<String> list) {
        final List<String> translatedList = new ArrayList<>();
        for (final String text : list) {
            translatedList.add(translateString(text));
        }

        return translatedList;
    }

    /**
     * Checks if current configuration is up to date
     *
     * @return if true the config version matches the config version present in the code
     */
    public static boolean isConfigUpToDate() {
        // Reloading here also replaces the cached config as a side effect, so later reads see the
        // current file.
        SpigotConfigManager.config = YamlConfiguration.loadConfiguration(SpigotConfigManager.configFile);

        final int serverConfigVersion = config.getInt("version");

        // If current version doesn't match config version .. returning false
        return (serverConfigVersion == globalConfigVersion);
    }

    public static void handleNewConfigVersion(JavaPlugin plugin) {
        try {
            FileConfiguration oldConfig = YamlConfiguration.loadConfiguration(configFile);
            // Top-level MOTD names are taken before the file is overwritten; the old file must
            // have a "motds" section, or getKeys is called on null and throws.
            List<String> motds = new ArrayList<>(oldConfig.getConfigurationSection("motds").getKeys(false));

            // Overwrites config.yml with the bundled default, so every setting outside the
            // migrated MOTDs takes the bundled value.
            try (InputStream is = plugin.getResource("config.yml"); OutputStream os = new FileOutputStream(configFile)) {
                ByteStreams.copy(is, os);
            } catch (IOException e) {
                throw new RuntimeException("Unable to update configuration file!", e);
            }

            // Bundled MOTDs whose names are not in the old file stay as shipped; only names from
            // the old file are rewritten below.
            FileConfiguration newConfig = YamlConfiguration.loadConfiguration(configFile);

            for ( String motdName : motds ) {
                boolean iconPresent = false;
                boolean line1Present = false;
                boolean line2Present = false;

                // Clears any bundled entry of the same name, so its keys don't mix with the old
                // ones.
                newConfig.set("motds." + motdName, null);

                ConfigurationSection motd = oldConfig.getConfigurationSection("motds." + motdName);
                // Keys are matched without regard to case; any key other than icon, line1 and
                // line2 is dropped.
                for ( String motdKey : motd.getKeys(false) ) {

                    if ( motdKey.equalsIgnoreCase("icon") ) {
                        newConfig.set("motds." + motdName + ".icon", motd.getString(motdKey));
                        iconPresent = true;
                        continue;
                    }

                    if ( motdKey.equalsIgnoreCase("line1") ) {
                        // A "Line1" entry is written under "line1", the key that createMotd reads.
                        ConfigurationSection lineVars = motd.getConfigurationSection(motdKey);
                        newConfig.set("motds." + motdName + ".line1.text", lineVars.getString("text"));
                        newConfig.set("motds." + motdName + ".line1.centered", lineVars.getBoolean("centered"));
                        line1Present = true;
                        continue;
                    }

                    if ( motdKey.equalsIgnoreCase("line2") ) {
                        ConfigurationSection lineVars = motd.getConfigurationSection(motdKey);
                        newConfig.set("motds." + motdName + ".line2.text", lineVars.getString("text"));
                        newConfig.set("motds." + motdName + ".line2.centered", lineVars.getBoolean("centered"));
                        line2Present = true;
                        continue;
                    }

                }

                // Any part the old entry lacked gets a default, so every migrated MOTD has an icon
                // and both lines.
                if ( !iconPresent ) newConfig.set("motds." + motdName + ".icon", "icon");
                if ( !line1Present ) {
                    newConfig.set("motds." + motdName + ".line1.text", "line 1");
                    newConfig.set("motds." + motdName + ".line1.centered", true);
                }
                if ( !line2Present ) {
                    newConfig.set("motds." + motdName + ".line2.text", "line 2");
                    newConfig.set("motds." + motdName + ".line2.centered", true);
                }

            }

            // Saving through YamlConfiguration writes no comments, which is what the log line
            // reports.
            newConfig.save(configFile);
            plugin.getLogger().info("Config Updated (comments gets removed)");

        } catch (IOException e) {
            throw new RuntimeException("Unable to update configuration file!", e);
        }
    }

    /**
     * Creates configuration file with default values
     *
     * @param plugin plugin instance
     * @throws IOException declared for callers
     */
    public static void createConfigFile(JavaPlugin plugin) throws IOException {
        // Builds the same path as configFile.
        File configFile = new File(Bukkit.getServer().getPluginManager().getPlugin("zCustomMOTD").getDataFolder(), "config.yml");

        if ( !configFile.exists() ) {
            // Passing false means an existing file is never replaced; this only runs when the file
            // is missing.
            plugin.saveResource("config.yml", false);
        }
    }


}

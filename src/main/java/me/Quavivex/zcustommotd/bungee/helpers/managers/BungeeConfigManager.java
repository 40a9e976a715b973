/*
 * Manages the proxy's config.yml. It copies the bundled file when none exists and parses the file
 * into shared static state. It also compares the file's version field with the version this code
 * expects, and rewrites an outdated file from the bundled template while carrying over each MOTD
 * entry's icon and two lines. The file path is fixed when the class loads, so the zCustomMOTD
 * plugin must already be known to the proxy by then. Each method that parses the file loads it
 * fresh from disk.
 */
package me.Quavivex.zcustommotd.bungee.helpers.managers;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeConfigManager {

    /**
     * A file whose version key differs from this value, in either direction, counts as outdated;
     * for example, version 1 gives 1 != 2 and leads to handleNewConfigVersion.
     */
    private static final int globalConfigVersion = 2;
    public static final File configFile = new File(ProxyServer.getInstance().getPluginManager().getPlugin("zCustomMOTD").getDataFolder(), "config.yml");
    /**
     * Holds the last parsed copy of the file; both reload and isConfigUpToDate overwrite it.
     */
    private static Configuration config;

    public static String serverIconName;

    public static void reload() {
        try {
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
            serverIconName = config.getString("server-icon");
        } catch (IOException e) {
            throw new RuntimeException("Unable to load config!", e);
        }
    }
    public static boolean isConfigUpToDate() {
        try {
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
            int serverConfigVersion = config.getInt("version");
            return serverConfigVersion == globalConfigVersion;
        } catch (IOException e) {
            throw new RuntimeException("Unable to load config!", e);
        }
    }

    public static void handleNewConfigVersion(Plugin plugin) {
        try {
            Configuration oldConfig = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
            // The names are copied out before the file is overwritten below, because the old text
            // on disk is gone once the bundled template replaces it, while oldConfig stays in
            // memory.
            List<String> motds = new ArrayList<>(oldConfig.getSection("motds").getKeys());

            try(InputStream is = plugin.getResourceAsStream("config.yml"); OutputStream os = new FileOutputStream(configFile)) {
                ByteStreams.copy(is, os);
            } catch (IOException e) {
                throw new RuntimeException("Unable to update configuration file!", e);
            }

            Configuration newConfig = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
            for(String motdName : motds) {
                boolean iconPresent = false;
                boolean line1Present = false;
                boolean line2Present = false;
                // Clearing the name first drops any template entry with the same name, so no
                // bundled field mixes into the migrated MOTD; template MOTDs with other names
                // remain.
                newConfig.set("motds."+motdName, null);
                Configuration motd = oldConfig.getSection("motds."+motdName);

                //Change the motds configuration
                for(String motdKey : motd.getKeys()){
                    // Keys match ignoring case and are written back in lowercase, the casing that
                    // the ping code reads.
                    if(motdKey.equalsIgnoreCase("icon")) {
                        newConfig.set("motds."+motdName+".icon", motd.getString(motdKey));
                        iconPresent = true;
                    }else if (motdKey.equalsIgnoreCase("line1")) {
                        Configuration lineVars = motd.getSection(motdKey);
                        newConfig.set("motds."+motdName+".line1.text", lineVars.getString("text"));
                        newConfig.set("motds."+motdName+".line1.centered", lineVars.getBoolean("centered"));
                        line1Present = true;
                    }else if (motdKey.equalsIgnoreCase("line2")) {
                        Configuration lineVars = motd.getSection(motdKey);
                        newConfig.set("motds."+motdName+".line2.text", lineVars.getString("text"));
                        newConfig.set("motds."+motdName+".line2.centered", lineVars.getBoolean("centered"));
                        line2Present = true;
                    }
                }
                if(!line1Present) {
                    newConfig.set("motds."+motdName+".line1.text", "line 1");
                    newConfig.set("motds."+motdName+".line1.centered", true);
                }

                if(!line2Present) {
                    newConfig.set("motds."+motdName+".line2.text", "line 2");
                    newConfig.set("motds."+motdName+".line2.centered", true);
                }
                if(!iconPresent) {
                    newConfig.set("motds."+motdName+".icon", "icon");
                }

            }

            // Saving writes only the YAML tree, so the template's comments are lost, as the log
            // line says.
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(newConfig, configFile);
            plugin.getLogger().info("Config Updated (comments gets removed)");
        } catch (IOException e) {
            throw new RuntimeException("Unable to update configuration file!", e);
        }
    }

    private static String translateString(String text) {
        // Turns '&' colour codes into Minecraft section-sign codes; for example, "&aHi" becomes a
        // green Hi.
        return ChatColor.translateAlternateColorCodes('&', text);
    }
    private static List<String> translateList(List<String> list) {
        // Builds a new list in the same order and leaves the input list unchanged.
        List<String> translatedList = new ArrayList<>();
        for(String text : list) {
            translatedList.add(translateString(text));
        }
        return translatedList;
    }

    public static void createConfigFile(Plugin plugin) throws IOException {
        File configFile = new File(ProxyServer.getInstance().getPluginManager().getPlugin("zCustomMOTD").getDataFolder(), "config.yml");
        // An existing file is never overwritten here; outdated contents are left for the version
        // check.
        if(!configFile.exists()) {
            configFile.createNewFile();
            try(InputStream is = plugin.getResourceAsStream("config.yml"); OutputStream os = new FileOutputStream(configFile)) {
                ByteStreams.copy(is, os);
            } catch (IOException e) {
                throw new RuntimeException("Unable to create configuration file", e);
            }
        }
    }
}

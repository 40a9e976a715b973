// Stands in for the Bukkit API (not served): only the members that the spigot package and the
// stand-in server call.
// The YAML work is handed on to bungeecord-config.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;

public class YamlConfiguration extends FileConfiguration {

    private static final ConfigurationProvider YAML = ConfigurationProvider.getProvider(net.md_5.bungee.config.YamlConfiguration.class);

    private YamlConfiguration(Configuration values) {
        super(values);
    }

    /** Reads file; a file that is missing or can't be read gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try {
            // Malformed YAML throws here, where Bukkit logs and returns empty.
            return new YamlConfiguration(YAML.load(file));
        } catch (IOException e) {
            return new YamlConfiguration(new Configuration());
        }
    }

    @Override
    public void save(File file) throws IOException {
        YAML.save(values, file);
    }
}

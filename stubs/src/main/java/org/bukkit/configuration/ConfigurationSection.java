// Stands in for the Bukkit API (not served): only the members that the spigot package and the
// stand-in server call.
// The YAML work is handed on to bungeecord-config's Configuration.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Set;

import net.md_5.bungee.config.Configuration;

/** Values under dotted paths, such as "motds.first.line1.text". */
public class ConfigurationSection {

    protected final Configuration values;

    protected ConfigurationSection(Configuration values) {
        this.values = values;
    }

    /** The section at path, or null where there is none. */
    public ConfigurationSection getConfigurationSection(String path) {
        return values.get(path) instanceof Configuration ? new ConfigurationSection(values.getSection(path)) : null;
    }

    /** The keys in file order; deep adds the dotted paths of nested sections. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (String key : values.getKeys()) {
            keys.add(key);
            ConfigurationSection section = deep ? getConfigurationSection(key) : null;
            if (section != null) {
                for (String nested : section.getKeys(true)) {
                    keys.add(key + "." + nested);
                }
            }
        }
        return keys;
    }

    /** The value at path as text, or null where there is none. */
    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    /** False where there is no boolean at path. */
    public boolean getBoolean(String path) {
        return values.getBoolean(path);
    }

    /** 0 where there is no number at path. */
    public int getInt(String path) {
        return values.getInt(path);
    }

    /** Sets the value at path, making the sections on the way; null removes the entry. */
    public void set(String path, Object value) {
        values.set(path, value);
    }
}

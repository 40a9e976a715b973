// Stands in for the Bukkit API (not served): only the members that the spigot package and the
// stand-in server call.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

public interface Plugin {

    File getDataFolder();

    /** A resource of the plugin's jar, or null. */
    InputStream getResource(String filename);
}

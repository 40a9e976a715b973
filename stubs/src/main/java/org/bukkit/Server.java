// Stands in for the Bukkit API (not served): only the members that the spigot package and the
// stand-in server call.
package org.bukkit;

import java.awt.image.BufferedImage;

import org.bukkit.plugin.PluginManager;
import org.bukkit.util.CachedServerIcon;

public interface Server {

    PluginManager getPluginManager();

    /** Refuses an image that is not 64x64 pixels. */
    CachedServerIcon loadServerIcon(BufferedImage image) throws Exception;
}

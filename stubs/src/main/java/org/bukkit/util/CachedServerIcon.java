// Stands in for the Bukkit API (not served): only the members that the spigot package and the
// stand-in server call.
package org.bukkit.util;

/** A server icon as the host sends it. */
public interface CachedServerIcon {

    /** The icon's PNG data. */
    byte[] getData();
}

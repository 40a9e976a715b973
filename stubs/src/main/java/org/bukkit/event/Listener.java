// Stands in for the Bukkit API (not served): only the members that the spigot package and the
// stand-in server call.
package org.bukkit.event;

public interface Listener {
}

// Stands in for the Bukkit API (not served): only the members that the spigot package calls.
package org.bukkit.event;

public interface Listener {
}

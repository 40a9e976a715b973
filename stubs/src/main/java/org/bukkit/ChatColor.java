// Stands in for the Bukkit API (not served): only the members that the spigot package and the
// stand-in server call.
package org.bukkit;

public final class ChatColor {

    private ChatColor() {
    }

    /** Turns each altColorChar before a colour or format code into a section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}

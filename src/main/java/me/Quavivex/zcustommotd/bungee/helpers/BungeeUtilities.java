package me.Quavivex.zcustommotd.bungee.helpers;

import me.Quavivex.zcustommotd.spigot.helpers.SpigotUtilities;

public class BungeeUtilities {

    /**
     * Centres the text as {@link SpigotUtilities#centerText(String, int)} does.
     */
    public static String centerText(String text, int center) {
        // The tests build the expected centred lines of both hosts with this, so both must pad
        // alike.
        return SpigotUtilities.centerText(text, center);
    }
}

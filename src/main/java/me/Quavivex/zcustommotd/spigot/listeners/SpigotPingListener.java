/*
 * Answers each server-list ping with a randomly chosen MOTD and that MOTD's own icon. The same
 * MOTD name drives both the text and the icon lookup, so the two always match.
 */
package me.Quavivex.zcustommotd.spigot.listeners;

import java.awt.image.BufferedImage;

import me.Quavivex.zcustommotd.spigot.helpers.managers.SpigotFavIconManager;
import me.Quavivex.zcustommotd.spigot.helpers.managers.SpigotMotdManager;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class SpigotPingListener implements Listener {

    // Defining motd and iconManager
    SpigotMotdManager spigotMotdManager = new SpigotMotdManager();
    SpigotFavIconManager iconManager = new SpigotFavIconManager();

    @EventHandler
    public void onPing(ServerListPingEvent event) {

        // Generating motd and setting favicon for ping
        String motd = spigotMotdManager.chooseMOTD();
        // The MOTD is set before the icon is loaded, so it is in place even if loading the icon
        // fails.
        event.setMotd(spigotMotdManager.createMotd(motd));

        try {
            // Generating image to assign to the server icon
            BufferedImage image = iconManager.getImage(spigotMotdManager.getMotdIconName(motd));
            event.setServerIcon(Bukkit.getServer().loadServerIcon(image));

            // Releases the image's resources
            image.flush();
        } catch (Exception e) {
            // Any failure while loading or setting the icon is rethrown with the chosen MOTD name,
            // so the ping handler fails.
            throw new RuntimeException("Wasn't able to load icon for motd: " + motd, e);
        }

    }

}

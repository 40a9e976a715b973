/*
 * Answers each proxy ping with a randomly chosen MOTD entry. It uses the same entry name for both
 * the description and the favicon, so the text and the icon always belong together.
 */
package me.Quavivex.zcustommotd.bungee.listeners;

import java.awt.image.BufferedImage;

import me.Quavivex.zcustommotd.bungee.helpers.managers.BungeeFavIconManager;
import me.Quavivex.zcustommotd.bungee.helpers.managers.BungeeMotdManager;

import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class BungeePingListener implements Listener {

    BungeeMotdManager motdManager;
    BungeeFavIconManager iconManager;

    /**
     * Both managers are created once and reused for every ping; they hold no state between calls.
     */
    public BungeePingListener() {
        motdManager = new BungeeMotdManager();
        iconManager = new BungeeFavIconManager();
    }

    @EventHandler
    public void onPing(ProxyPingEvent event) {
        ServerPing ping = event.getResponse();
        String motd = motdManager.chooseMOTD();

        //Set MOTD
        ping.setDescriptionComponent(motdManager.createMotd(motd));

        //Set FavIcon
        BufferedImage image = iconManager.getImage(motdManager.getMotdIconName(motd));
        ping.setFavicon(Favicon.create(image));
        // flush releases the image's resources after the favicon has been built from it.
        image.flush();
    }

}

package me.Quavivex.zcustommotd.bungee.helpers.managers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.md_5.bungee.api.ProxyServer;

public class BungeeFavIconManager {

    /**
     * Loads Servericons/<iconName>.png. ImageIO.read returns null rather than throwing for a
     * missing or unreadable file, so the bundled icon fallback runs only on an I/O error; the
     * result may be null.
     */
    public BufferedImage getImage(String iconName) {
        BufferedImage image;
        try {
            image = ImageIO.read(new File(ProxyServer.getInstance().getPluginManager().getPlugin("zCustomMOTD").getDataFolder() + File.separator + "Servericons", iconName+".png"));
        } catch (IOException e) {
            try {
                image = ImageIO.read(ProxyServer.getInstance().getPluginManager().getPlugin("zCustomMOTD").getResourceAsStream("icon.png"));
            } catch (IOException ex) {
                return null;
            }
        }
        return image;
    }

}

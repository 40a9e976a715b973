package me.Quavivex.zcustommotd.bungee.helpers.managers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.md_5.bungee.api.ProxyServer;

public class BungeeFavIconManager {

    /**
     * Loads Servericons/<iconName>.png. A missing file throws, so the bundled icon is read
     * instead; a file that no image reader takes gives null.
     */
    public BufferedImage getImage(String iconName) {
        BufferedImage image;
        try {
            image = ImageIO.read(new File(ProxyServer.getInstance().getPluginManager().getPlugin("zCustomMOTD").getDataFolder() + File.separator + "Servericons", iconName+".png"));
        } catch (IOException e) {
            try (InputStream icon = ProxyServer.getInstance().getPluginManager().getPlugin("zCustomMOTD").getResourceAsStream("icon.png")) {
                image = ImageIO.read(icon);
            } catch (IOException ex) {
                return null;
            }
        }
        return image;
    }

}

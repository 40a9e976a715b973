package me.Quavivex.zcustommotd.spigot.helpers.managers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.bukkit.Bukkit;

public class SpigotFavIconManager {

    /**
     * Returns the PNG named after the MOTD icon from the plugin's Servericons folder; any read
     * failure, including a missing file, falls back to the bundled icon.png.
     */
    public BufferedImage getImage(String iconName) {
        BufferedImage image;
        try {
            // Tries to convert server-icon file to BufferedImage
            image = ImageIO.read(
                    // Icon file inside the plugin's Servericons folder
                    new File(Bukkit.getServer().getPluginManager().getPlugin("zCustomMOTD").getDataFolder()
                            + File.separator + "Servericons", iconName + ".png")
            );
        } catch (IOException e) {
            // Falls back to the bundled default icon
            try (InputStream icon = Bukkit.getPluginManager().getPlugin("zCustomMOTD").getResource("icon.png")) {
                image = ImageIO.read(icon);
            } catch (IOException ex) {
                // Null reaches the ping listener, where loading it as the server icon fails and
                // the ping handler throws.
                return null;
            }
        }
        return image;
    }
}

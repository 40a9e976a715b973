/*
 * Starts the plugin on a Spigot server along the same path as the proxy version. It makes sure the
 * data folder exists, writes the bundled config and a default icon when they are missing, checks
 * the config version, and registers the ping listener. Here the version check and any upgrade run
 * before reload, so reload reads the file as the upgrade step left it.
 */
package me.Quavivex.zcustommotd.spigot;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.Quavivex.zcustommotd.spigot.helpers.managers.SpigotConfigManager;
import me.Quavivex.zcustommotd.spigot.listeners.SpigotPingListener;

import org.bukkit.plugin.java.JavaPlugin;

public class SpigotCustomMOTD extends JavaPlugin {

    @Override
    public void onEnable() {
        if(!getServer().getPluginManager().getPlugin("zCustomMOTD").getDataFolder().exists()) {
            getServer().getPluginManager().getPlugin("zCustomMOTD").getDataFolder().mkdir();
        }
        getLogger().info("zCustomMOTD");
        getLogger().info("Made by Alex Doe");

        try {
            loadConfig();
        } catch (IOException e) {
            // Any IOException while writing or reading the files stops enabling with an unchecked
            // exception.
            throw new RuntimeException("Couldn't create or load the config files", e);
        }

        getServer().getPluginManager().registerEvents(new SpigotPingListener(), this);
    }

    public void loadConfig() throws IOException {
        SpigotConfigManager.createConfigFile(this);


        File iconsFolder = new File(getDataFolder() + File.separator + "Servericons");
        if(!iconsFolder.exists()) {
            iconsFolder.mkdir();
        }
        if(iconsFolder.listFiles().length==0) {
            // getResource returns null when the jar has no icon.png, and that case is turned into
            // an explicit failure.
            InputStream inputStream = this.getResource("icon.png");
            if(inputStream == null) {
                throw new RuntimeException("Couldn't create default icon.png");
            }
            File defaultImage = new File(getDataFolder() + File.separator + "Servericons", "icon.png");
            try (InputStream in = inputStream; OutputStream outputStream = new FileOutputStream(defaultImage)) {
                ByteStreams.copy(in, outputStream);
            }
        }

        if (!SpigotConfigManager.isConfigUpToDate()) {
            SpigotConfigManager.handleNewConfigVersion(this);
        }


        SpigotConfigManager.reload();
    }
}

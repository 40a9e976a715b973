/*
 * Starts the plugin on a BungeeCord proxy. It makes sure the data folder exists and writes the
 * bundled config.yml and a default icon when they are missing. It then loads the config, upgrades
 * it when its version is stale, and registers the ping listener. Config loading must finish before
 * the listener is registered, because each ping reads config.yml from disk.
 */
package me.Quavivex.zcustommotd.bungee;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.Quavivex.zcustommotd.bungee.helpers.managers.BungeeConfigManager;
import me.Quavivex.zcustommotd.bungee.listeners.BungeePingListener;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeeCustomMOTD extends Plugin {

    @Override
    public void onEnable() {
        // The data folder must exist before config.yml or Servericons can be created inside it,
        // and mkdir makes only this one level.
        if(!ProxyServer.getInstance().getPluginManager().getPlugin("zCustomMOTD").getDataFolder().exists()) {
            ProxyServer.getInstance().getPluginManager().getPlugin("zCustomMOTD").getDataFolder().mkdir();
        }
        getLogger().info("zCustomMOTD");
        getLogger().info("Made by Alex Doe");

        try {
            loadConfig();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException here stops enabling with an unchecked exception instead of letting
            // the plugin run without a config.
            throw new RuntimeException("Unable to able to load config!", e);
        }

        getProxy().getPluginManager().registerListener(this, new BungeePingListener());
    }

    public void loadConfig() throws IOException {
        BungeeConfigManager.createConfigFile(this);

        File iconsFolder = new File(getDataFolder() + File.separator + "Servericons");
        if(!iconsFolder.exists()) {
            iconsFolder.mkdir();
        }
        // The bundled icon is copied only into an empty folder, so any file already there,
        // whatever its name, prevents the copy.
        if(iconsFolder.listFiles().length == 0) {
            InputStream inputStream = this.getResourceAsStream("icon.png");
            if(inputStream == null) {
                throw new RuntimeException("Couldn't create default icon.png");
            }
            File defaultImage = new File(getDataFolder() + File.separator + "Servericons", "icon.png");
            try (InputStream in = inputStream; OutputStream outputStream = new FileOutputStream(defaultImage)) {
                ByteStreams.copy(in, outputStream);
            }
        }

        BungeeConfigManager.reload();

        if (!BungeeConfigManager.isConfigUpToDate()) {
            BungeeConfigManager.handleNewConfigVersion(this);
        }
    }

}

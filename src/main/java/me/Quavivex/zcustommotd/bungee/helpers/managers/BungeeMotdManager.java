/*
 * Reads the MOTD entries from config.yml for a ping. It picks one entry name at random, turns that
 * entry's two lines into the description component, and looks up its icon name. Each method parses
 * the file again on every call, so edits to config.yml show on the next ping. Each method falls
 * back to a fixed value when reading fails.
 */
package me.Quavivex.zcustommotd.bungee.helpers.managers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.Quavivex.zcustommotd.bungee.helpers.BungeeUtilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeMotdManager {

    public String chooseMOTD() {
        try {
            Random random = new Random();
            Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(BungeeConfigManager.configFile);
            Configuration motdsSection = config.getSection("motds");
            List<String> motds = new ArrayList<>(motdsSection.getKeys());
            // The choice is uniform over the entry names: with three MOTDs, nextInt(3) returns 0,
            // 1 or 2. An empty motds section makes nextInt(0) throw IllegalArgumentException.
            int randomInt = random.nextInt(motds.size());
            return motds.get(randomInt);
        } catch (IOException e) {
            return null;
        }
    }

    public TextComponent createMotd(String motd) {
        try {
            Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(BungeeConfigManager.configFile);
            Configuration motdSection = config.getSection("motds." + motd);

            boolean motdLine1Centered = motdSection.getBoolean("line1.centered");
            // Colour codes are translated before centring, so the centring step sees the final
            // string with its section-sign codes.
            String motdLine1 = ChatColor.translateAlternateColorCodes('&', motdSection.getString("line1.text"));
            String motdLine1Formatted = motdLine1Centered ? BungeeUtilities.centerText(motdLine1, 123) : motdLine1;

            boolean motdLine2Centered = motdSection.getBoolean("line2.centered");
            String motdLine2 = ChatColor.translateAlternateColorCodes('&', motdSection.getString("line2.text"));
            String motdLine2Formatted = motdLine2Centered ? BungeeUtilities.centerText(motdLine2, 123) : motdLine2;

            // The reset code stops line 1 colours leaking into line 2.
            return new TextComponent(motdLine1Formatted  + "§r\n" + motdLine2Formatted);
        } catch (IOException e) {
            return new TextComponent(BungeeUtilities.centerText("Failed to load description",123));
        }
    }

    public String getMotdIconName(String motd) {
        try {
            Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(BungeeConfigManager.configFile);
            Configuration motdSection = config.getSection("motds."+motd);
            return motdSection.getString("icon");
        } catch (IOException e) {
            // "icon" points to Servericons/icon.png once the favicon loader appends .png, which is
            // the default icon written at startup.
            return "icon";
        }
    }
}

/*
 * Builds the server-list MOTD from config.yml by picking a random MOTD name, turning that entry's
 * two lines into coloured and optionally centred text, and looking up the icon name it uses. Each
 * method loads config.yml from disk again on every call, so edits to the file apply to the next
 * ping without a reload. The MOTD name returned by chooseMOTD is the key the other two methods
 * look up.
 */
package me.Quavivex.zcustommotd.spigot.helpers.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.Quavivex.zcustommotd.spigot.helpers.SpigotUtilities;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class SpigotMotdManager {

    /**
     * Matches the hex part of a "&#rrggbb" colour code; the '&' is added back when the code is
     * replaced.
     */
    private final Pattern pattern = Pattern.compile("#[a-fA-F0-9]{6}");

    public String chooseMOTD() {

        Random random = new Random();

        YamlConfiguration config = YamlConfiguration.loadConfiguration(SpigotConfigManager.configFile);

        ConfigurationSection motdsSection = config.getConfigurationSection("motds");
        List<String> motds = new ArrayList<>(motdsSection.getKeys(false));

        // nextInt needs a positive bound, so an empty "motds" section throws
        // IllegalArgumentException.
        int randomInt = random.nextInt(motds.size());

        return motds.get(randomInt);
    }

    public String createMotd(String motd) {
        Random random = new Random();

        YamlConfiguration config = YamlConfiguration.loadConfiguration(SpigotConfigManager.configFile);

        ConfigurationSection motdSection = config.getConfigurationSection("motds." + motd);

        String motdLine1;
        String motdLine1Formatted;

        boolean motdLine1Centered = motdSection.getBoolean("line1.centered");
        String line1String = motdSection.getString("line1.text");

        // The matcher scans the original text, so later replacements don't shift its positions.
        Matcher matcher = pattern.matcher(line1String);

        // Replaces each "&#rrggbb" hex code with its chat color
        while ( matcher.find() ) {
            String color = matcher.group();
            // replace swaps every copy of the code, e.g. "&#FF0000Hi" becomes the chat colour for
            // #FF0000 followed by "Hi"; a "#FF0000" written without '&' is left as it is.
            line1String = line1String.replace("&" + color, ChatColor.of(color) + "");
        }

        // Runs after the hex pass, so ordinary codes such as "&l" are translated too.
        motdLine1 = ChatColor.translateAlternateColorCodes('&', line1String);
        if ( motdLine1Centered ) {
            motdLine1Formatted = SpigotUtilities.centerText(motdLine1, 123);
        } else {
            motdLine1Formatted = motdLine1;
        }


        String motdLine2;
        String motdLine2Formatted;

        boolean motdLine2Centered = motdSection.getBoolean("line2.centered");
        String line2String = motdSection.getString("line2.text");

        Matcher matcher2 = pattern.matcher(line2String);

        while ( matcher2.find() ) {
            String color = matcher2.group();
            line2String = line2String.replace("&" + color, ChatColor.of(color) + "");
        }

        motdLine2 = ChatColor.translateAlternateColorCodes('&', line2String);
        if ( motdLine2Centered ) {
            motdLine2Formatted = SpigotUtilities.centerText(motdLine2, 123);
        } else {
            motdLine2Formatted = motdLine2;
        }

        return motdLine1Formatted + "\u00A7r" + '\n' + motdLine2Formatted;
    }

    // Function to get the icon name used for given MOTD
    public String getMotdIconName(String motd) {

        YamlConfiguration config = YamlConfiguration.loadConfiguration(SpigotConfigManager.configFile);
        ConfigurationSection motdSection = config.getConfigurationSection("motds." + motd);
        String iconName = motdSection.getString("icon");

        if ( iconName != null ) {
            return iconName;
        }

        // Same default name as the one handleNewConfigVersion writes for entries that lack an
        // icon.
        return "icon";
    }

}

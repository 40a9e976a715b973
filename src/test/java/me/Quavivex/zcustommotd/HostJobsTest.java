/*
 * Checks the built plugin jar end to end by starting a host class in its own JVM on a fresh
 * plugins folder and reading what it prints. run copies the jar in, waits until the ping numbered
 * by its count has printed, can rewrite config.yml and ask for one extra ping, then closes the
 * host's input so it exits. pings turns the printed text into a map of MOTD to icon. Expected
 * MOTDs are padded with BungeeUtilities.centerText and passed through shown, since the proxy
 * prints a component's legacy text rather than the raw string.
 */
package me.Quavivex.zcustommotd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import me.Quavivex.zcustommotd.bungee.helpers.BungeeUtilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Each job run as the README runs it: a stand-in host of stubs/ with the built jar in its plugins folder. */
class HostJobsTest {

    /**
     * Matches the two lines Pings.print writes for each ping. Group 1 is exactly two MOTD lines
     * with their newline, because without DOTALL each .* stops at a line end. Group 2 is the icon
     * text: "none", or a byte count with a digest.
     */
    private static final Pattern PING = Pattern.compile("\\[ping \\d+] MOTD:\\n(.*\\n.*)\\n\\[ping \\d+] icon: (.*)");

    /**
     * JUnit gives each test a new empty folder, so a jar, config or icon written by one test never
     * reaches another.
     */
    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(strings = {"SpigotServer", "BungeeProxy"})
    void firstStartWritesTheDefaultsAndAnswersPings(String host) throws Exception {
        // One ping and no edit: the plugins folder holds only the jar, so the files checked below
        // exist only if the plugin writes them on enable.
        String output = run(host, 1, null);

        Path dataFolder = dir.resolve("plugins/zCustomMOTD");
        // Compared byte for byte, so the defaults must be copied unchanged from the jar's
        // resources, not written out again as YAML.
        assertArrayEquals(Files.readAllBytes(Path.of("src/main/resources/config.yml")), Files.readAllBytes(dataFolder.resolve("config.yml")));
        assertArrayEquals(Files.readAllBytes(Path.of("src/main/resources/icon.png")), Files.readAllBytes(dataFolder.resolve("Servericons/icon.png")));
        // contains rather than startsWith, because each host puts its own log prefix before the
        // message.
        assertTrue(output.lines().anyMatch(line -> line.contains("[zCustomMOTD]") && line.endsWith(" zCustomMOTD")), output);
        assertTrue(output.lines().anyMatch(line -> line.contains("[zCustomMOTD]") && line.endsWith(" Made by Alex Doe")), output);
        // The listener is registered: the ping shows a MOTD of config.yml.
        String motd = pings(output).keySet().iterator().next();
        // Either text passes, whichever MOTD the single ping showed.
        assertTrue(motd.contains("Welcome to the server") || motd.contains("A new season has started"), output);
    }

    @ParameterizedTest
    @ValueSource(strings = {"SpigotServer", "BungeeProxy"})
    void pingsShowTheConfiguredMotdsAndIcons(String host) throws Exception {
        writeConfig("""
                version: 2
                motds:
                  centred:
                    icon: red
                    line1: {text: '&aCentred', centered: true}
                    line2: {text: '&bNot centred', centered: false}
                  plain:
                    icon: missing
                    line1: {text: '&cPlain', centered: false}
                    line2: {text: '&dPlain too', centered: false}
                """);
        // The image only has to differ from the bundled icon; at 64 by 64 it is a size that
        // loadServerIcon accepts.
        Path icons = Files.createDirectories(dir.resolve("plugins/zCustomMOTD/Servericons"));
        BufferedImage red = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        red.getGraphics().fillRect(0, 0, 64, 64);
        ImageIO.write(red, "PNG", icons.resolve("red.png").toFile());
        Files.copy(Path.of("src/main/resources/icon.png"), icons.resolve("icon.png"));

        // The set check below needs both centred and plain to appear within these 20 pings, and
        // edited to appear only in the 21st, sent after the rewrite.
        Map<String, String> pings = pings(run(host, 20, """
                version: 2
                motds:
                  edited:
                    icon: icon
                    line1: {text: '&eEdited', centered: false}
                    line2: {text: '&eToo', centered: false}
                """));

        // centerText("§aCentred", 123): C, e, n, r, e, d are 5 px each and t is 3 px, which makes
        // 33 px plus 1 px after each of the 7 characters, so 40 px. Then 123 - 20 = 103 px, and
        // spaces of 4 px are added while the count is below 103 (0, 4 … 100), so 26 spaces.
        String centred = shown(host, BungeeUtilities.centerText("\u00A7aCentred", 123) + "\u00A7r\n\u00A7bNot centred");
        String plain = shown(host, "\u00A7cPlain\u00A7r\n\u00A7dPlain too");
        String edited = shown(host, "\u00A7eEdited\u00A7r\n\u00A7eToo");
        // Set equality: all three MOTDs were shown and no other, such as the host's own default
        // text.
        assertEquals(Set.of(centred, plain, edited), pings.keySet(), pings.toString());
        // The red icon must differ from the icon given for a MOTD whose icon file is missing.
        assertNotEquals(pings.get(centred), pings.get(plain));
        // Servericons/missing.png is not there: the bundled icon, the same as Servericons/icon.png.
        assertEquals(pings.get(edited), pings.get(plain));
    }

    @ParameterizedTest
    @ValueSource(strings = {"SpigotServer", "BungeeProxy"})
    void outdatedConfigIsMigrated(String host) throws Exception {
        writeConfig("""
                version: 1
                motds:
                  welcome:
                    icon: red
                    line1: {text: '&cMine', centered: false}
                    line2: {text: '&dAll mine', centered: false}
                  short:
                    line1: {text: '&eShort', centered: true}
                """);

        // Thirty pings, so that each MOTD left after the migration is expected to show at least
        // once.
        String output = run(host, 30, null);

        assertTrue(output.contains("Config Updated (comments gets removed)"), output);
        Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(dir.resolve("plugins/zCustomMOTD/config.yml").toFile());
        assertEquals(2, config.getInt("version"));
        // The user's two MOTDs stay, and the migration adds news.
        assertEquals(Set.of("welcome", "news", "short"), config.getSection("motds").getKeys());
        assertEquals("red", config.getString("motds.welcome.icon"));
        assertEquals("icon", config.getString("motds.short.icon"));
        assertEquals("line 2", config.getString("motds.short.line2.text"));
        assertTrue(config.getBoolean("motds.short.line2.centered"));

        String mine = shown(host, "\u00A7cMine\u00A7r\n\u00A7dAll mine");
        String shortMotd = shown(host, BungeeUtilities.centerText("\u00A7eShort", 123) + "\u00A7r\n" + BungeeUtilities.centerText("line 2", 123));
        Map<String, String> pings = pings(output);
        assertTrue(pings.containsKey(mine) && pings.containsKey(shortMotd), pings.toString());
        // After removing the two migrated MOTDs and any showing the news text, nothing may be
        // left, so no other MOTD was shown.
        pings.keySet().removeIf(motd -> motd.equals(mine) || motd.equals(shortMotd) || motd.contains("A new season has started"));
        assertEquals(Map.of(), pings);
    }

    @Test
    void spigotLinesWithTwoHexColours() throws Exception {
        writeConfig("""
                version: 2
                motds:
                  colours:
                    line1: {text: '&#ff0000Red &#00ff00Green', centered: false}
                    line2: {text: '&#0000ffBlue &#ffffffWhite', centered: false}
                """);

        String output = run("SpigotServer", 1, null);

        // ChatColor.of turns each hex code into its §x form with one § code per digit. A list is
        // compared so that exactly one MOTD was shown.
        assertEquals(List.of(ChatColor.of("#ff0000") + "Red " + ChatColor.of("#00ff00") + "Green\u00A7r\n"
                + ChatColor.of("#0000ff") + "Blue " + ChatColor.of("#ffffff") + "White"), new ArrayList<>(pings(output).keySet()), output);
    }

    private void writeConfig(String yaml) throws Exception {
        // The data folder is made first, because writeConfig is called before run creates the
        // plugins folder.
        Files.createDirectories(dir.resolve("plugins/zCustomMOTD"));
        Files.writeString(dir.resolve("plugins/zCustomMOTD/config.yml"), yaml);
    }

    /**
     * Starts the host, as the README does, for a number of pings; then writes editedConfig, where
     * one is given, and sends one more ping. Returns all that the host printed.
     */
    private String run(String host, int pings, String editedConfig) throws Exception {
        Path plugins = Files.createDirectories(dir.resolve("plugins"));
        // Files.copy without REPLACE_EXISTING throws if the jar is already there, so run can be
        // called only once in each test.
        Files.copy(Path.of("target/zCustomMOTD.jar"), plugins.resolve("zCustomMOTD.jar"));
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "-cp", "stubs/target/lib" + File.separator + "*", "standin." + host, plugins.toString(), String.valueOf(pings))
                .redirectErrorStream(true).start();
        StringBuilder output = new StringBuilder();
        BufferedReader reader = process.inputReader();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            output.append(line).append('\n');
            // The icon line of the last counted ping ends that ping's output. The config is
            // rewritten only after it, so all the counted pings used the first config.
            if (line.startsWith("[ping " + pings + "] icon:")) {
                if (editedConfig != null) {
                    writeConfig(editedConfig);
                    // One line on standard input makes Pings.run send one more ping.
                    process.getOutputStream().write('\n');
                }
                // Closing the input ends Pings.run's read loop, so main returns and the process
                // exits. Without this, readLine would wait forever.
                process.getOutputStream().close();
            }
        }
        // A non-zero exit fails the test, with everything the host printed as the message.
        assertEquals(0, process.waitFor(), output.toString());
        return output.toString();
    }

    /** Each MOTD that the pings showed, in the order first shown, with its icon. */
    private static Map<String, String> pings(String output) {
        // Insertion order keeps each MOTD at its first showing. A repeated MOTD keeps that place
        // but takes the last icon seen for it.
        Map<String, String> pings = new LinkedHashMap<>();
        Matcher matcher = PING.matcher(output);
        while (matcher.find()) {
            pings.put(matcher.group(1), matcher.group(2));
        }
        return pings;
    }

    /** The MOTD as the host prints it: the proxy prints the description component's legacy text. */
    private static String shown(String host, String motd) {
        // Spigot prints the MOTD string as set, so only the proxy's expected text goes through the
        // same conversion that it printed.
        return host.equals("BungeeProxy") ? new TextComponent(motd).toLegacyText() : motd;
    }
}

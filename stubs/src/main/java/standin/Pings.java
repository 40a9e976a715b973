// Part of the stand-in hosts (the Spigot server and the BungeeCord proxy are not served): how they
// are driven and what they print for each server-list ping.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HexFormat;

final class Pings {

    interface Ping {
        /** Asks the plugins for the server-list entry and prints it. */
        void send(int number) throws Exception;
    }

    private Pings() {
    }

    /** Sends count pings, then one more for each line read from standard input, until it ends. */
    static void run(int count, Ping ping) throws Exception {
        int number = 0;
        while (number < count) {
            ping.send(++number);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (in.readLine() != null) {
            ping.send(++number);
        }
    }

    /** Prints the MOTD with its section-sign codes as they are, and the icon's length and a short digest. */
    static void print(int number, String motd, byte[] icon) throws Exception {
        String iconText = icon == null ? "none"
                : icon.length + " bytes, sha-256 " + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(icon), 0, 4);
        System.out.println("[ping " + number + "] MOTD:\n" + motd);
        System.out.println("[ping " + number + "] icon: " + iconText);
    }
}

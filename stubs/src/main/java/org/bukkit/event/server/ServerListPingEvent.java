// Stands in for the Bukkit API (not served): only the members that the spigot package and the
// stand-in server call.
package org.bukkit.event.server;

import org.bukkit.util.CachedServerIcon;

/** Called when a client asks for the server-list entry; the host sends what the listeners set. */
public class ServerListPingEvent {

    private String motd;
    private CachedServerIcon icon;

    public ServerListPingEvent(String motd) {
        this.motd = motd;
    }

    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }

    public CachedServerIcon getServerIcon() {
        return icon;
    }

    public void setServerIcon(CachedServerIcon icon) {
        this.icon = icon;
    }
}

// Stand-in for the Bukkit API, not the real server: only what the plugins call.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GREEN('a'), RED('c'), LIGHT_PURPLE('d');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}

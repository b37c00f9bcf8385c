// Stand-in for the Bukkit API, not the real server: only what the plugins call.
package org.bukkit.event;

public interface Listener {
}

// Stand-in for the Bukkit API, not the real server: a task run by the stand-in Server's clock.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskLater(Plugin plugin, long delay) {
        Bukkit.getServer().schedule(this, delay);
    }
}

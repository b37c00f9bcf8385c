// Stand-in for the Bukkit API, not the real server: a task run by the stand-in Server's clock.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    public void runTaskLater(Plugin plugin, long delay) {
        Bukkit.getServer().schedule(() -> {
            if (!cancelled) {
                run();
            }
        }, delay);
    }

    /** The task does not run when its time comes. */
    public void cancel() {
        cancelled = true;
    }
}

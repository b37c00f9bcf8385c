// Stand-in for the Bukkit API, not the real server: a player of the stand-in Server.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new HashSet<String>();
    private boolean op;
    private Location location;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.location = location;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean teleport(Location to) {
        location = to;
        out.println(name + " teleported to " + to);
        return true;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public boolean hasPermission(String node) {
        // Any op has every node in this stub, unlike Bukkit, where a registered node whose default
        // leaves out ops still denies an op who lacks it.
        return op || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        out.println(name + ": " + message);
    }
}

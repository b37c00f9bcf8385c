// Stand-in for the Bukkit API, not the real server: the stand-in Server has one world.
package org.bukkit;

public class World {
}

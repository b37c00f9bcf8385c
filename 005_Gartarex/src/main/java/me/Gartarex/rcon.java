/*
 * Lets players run commands with console authority after giving a password read from the plugin
 * config. /rcon_password compares its argument with the "RCON Password" value and records the
 * result per player name in the unlocked and tries maps. /rcon checks unlocked and, when it holds
 * 1, passes its joined arguments to the console sender. The join listener sets each joining player
 * back to locked, so the password is needed again every session.
 */
package me.Gartarex;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class rcon extends JavaPlugin implements Listener {
	
	
	/**
	 * Copying defaults and saving writes the default keys into the config file; registering this
	 * class as a listener is what makes onJoin run.
	 */
	public void onEnable() {
		getConfig().options().copyDefaults(true);
		saveConfig();
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	
	public void onDisable() {
	saveConfig();
	}
	
// Player name -> 1 once the correct password was entered, 0 otherwise
HashMap<String, Integer> unlocked = new HashMap<String, Integer>();
// Player name -> wrong passwords given since the last correct one; at 5 the player is refused
// until the server restarts, joining again or not
HashMap<String, Integer> tries = new HashMap<String, Integer>();
	
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Non-player senders match neither branch and get no reply.
		if (cmd.getName().equalsIgnoreCase("rcon") && sender instanceof Player) {
			Player player = (Player) sender;
			

			
			// Seeding 0 keeps the get below from unboxing a missing value.
			if (!unlocked.containsKey(player.getName())) {
				unlocked.put(player.getName(), 0);
			}
			
			if (unlocked.get(player.getName()) != 1) {
				player.sendMessage(ChatColor.GOLD + "[RCON] " + ChatColor.RED + "Enter a valid password! /rcon_password {password}!");
				return true;
			}

			if (args.length == 0) {
				player.sendMessage(ChatColor.GOLD + "[RCON] " + ChatColor.RED + "Usage: /rcon_password {password} THEN /rcon {command}");
				return true;
			}
			
			
			if (args.length >= 1) {

				String command = "";
				// Each argument gets a trailing space, so give, Steve, diamond become "give Steve
				// diamond ".
				for (String arg: args) {
					command += arg + " ";
				}

				 // This message is sent before dispatch, whatever the command's result.
				 player.sendMessage(ChatColor.GOLD + "[RCON] " + ChatColor.GREEN + "Command: " + command + ", has been successfully executed by the console!");
				 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
				 
				 return true;

			}

		}

		if (cmd.getName().equalsIgnoreCase("rcon_password") && sender instanceof Player) {
			Player player = (Player) sender;


			if (args.length == 0) {
				player.sendMessage(ChatColor.GOLD + "[RCON] " + ChatColor.RED + "Usage: /rcon_password {password} THEN /rcon {command}");
			}
			
			// The count is checked before the password, so after five wrong tries even the right
			// password is refused.
			if (args.length == 1 && tries.getOrDefault(player.getName(), 0) >= 5) {
				player.sendMessage(ChatColor.GOLD + "[RCON] " + ChatColor.RED + "Too many wrong passwords!");
			} else if (args.length == 1 && args[0].equals(getConfig().getString("RCON Password"))) {
			player.sendMessage(ChatColor.GOLD + "[RCON] " + ChatColor.GREEN + "Correct password! You can now use /rcon {command}!");
			
			unlocked.remove(player.getName());
			unlocked.put(player.getName(), 1);
			tries.remove(player.getName());
			 } else if (args.length == 1) {
				// The fifth wrong try stores 5, which trips the check above.
				tries.put(player.getName(), tries.getOrDefault(player.getName(), 0) + 1);
				player.sendMessage(ChatColor.GOLD + "[RCON] " + ChatColor.RED + "Wrong password!");
			}

			
			if (args.length > 1) {
				player.sendMessage(ChatColor.GOLD + "[RCON] " + ChatColor.RED + "Usage: /rcon_password {password} THEN /rcon {command}");
			}
		}
		
		// Returning true in every path keeps Bukkit from printing the command's usage text.
		return true;

	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		
		// Both branches leave the name at 0, so an unlock never survives a rejoin; tries is left
		// as it was.
		if (unlocked.containsKey(player.getName())) {
			unlocked.remove(player.getName());
			unlocked.put(player.getName(), 0);
		} else {
			unlocked.put(player.getName(), 0);
		}
		
	}

}

/*
 * Sends players a configurable help text through the help command, with a reload subcommand. The
 * "Message" lines are cached in a field and reread only on reload, and both permission nodes are
 * registered at enable.
 */
package me.Gartarex;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class customHelp extends JavaPlugin{

public Permission View = new Permission("customhelp.help");
public Permission Reload = new Permission("customhelp.reload");

public void onEnable(){
	PluginManager pm = this.getServer().getPluginManager();
	pm.addPermission(View);
	pm.addPermission(Reload);
	
	// Merges the bundled default values into the loaded config and writes them to disk, so missing
	// keys appear in the file.
	getConfig().options().copyDefaults(true);
	saveConfig();
}

public void onDisable(){
	saveConfig();
}

/**
 * Filled when the plugin object is constructed, before onEnable runs, and replaced only by the
 * reload branch.
 */
List<String> list = this.getConfig().getStringList("Message");

public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	// Console and other non-player senders fall through to return false.
	if(cmd.getName().equalsIgnoreCase("help") && sender instanceof Player){
		Player player = (Player) sender;

		if (player.hasPermission("customhelp.help")){
			if (args.length == 0) {	
				player.sendMessage(this.list.toArray(new String[this.list.size()]));
				return true;
			}else if (args.length == 1) { 
				if (args[0].equalsIgnoreCase("reload")){
					// A player without the reload permission also reaches the final return false.
					if(player.hasPermission("customhelp.reload")){
						reloadConfig();
						// Refresh the cached help lines from the reloaded config
						this.list = this.getConfig().getStringList("Message");
						player.sendMessage(ChatColor.GOLD + "[CustomHelp] " + ChatColor.GREEN + "Config has been reloaded!"); 
						return true;
					}
				}else{
					// Returning false makes Bukkit show the command's usage text, for example for
					// "/help foo".
					return false;
				}
			}else if (args.length > 1){
				player.sendMessage(ChatColor.GOLD + "[CustomHelp] " + ChatColor.RED + "Too many arguments!"); 
				return true;
			}
		}
	}
	return false;
}

}

/*
 * Handles a /help command for players by sending lines read from the plugin config's "Message"
 * list, or reloading the config on /help reload. onEnable registers the two permission nodes and
 * writes default config values to disk before any command runs; onCommand then checks the same
 * node names as strings.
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

public class customHelp extends JavaPlugin {
    /**
     * Registered with the server in onEnable; onCommand checks the matching node strings, not
     * these objects.
     */
    public Permission View = new Permission("customhelp.help");
    public Permission Reload = new Permission("customhelp.reload");

    @Override
    public void onEnable() {
        PluginManager pm = getServer().getPluginManager();
        pm.addPermission(View);
        pm.addPermission(Reload);
        // With saveConfig, this writes the plugin's default config values into the saved file
        // while keeping values already set there.
        getConfig().options().copyDefaults(true);
        saveConfig();

    }

    @Override
    public void onDisable() {
        saveConfig();

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Senders that are not players, such as the console, skip every branch and get no reply.
        if (cmd.getName().equalsIgnoreCase("help") && sender instanceof Player) {
            Player player = (Player) sender;
            if (args.length == 0) {
                if (player.hasPermission("customhelp.help")) {
                    // Each list entry is sent as its own chat line; a missing "Message" key gives
                    // an empty list, so nothing is shown.
                    List<String> list = getConfig().getStringList("Message");
                    player.sendMessage(list.toArray(new String[list.size()]));
                    return true;
                } else {
                    player.sendMessage(ChatColor.GOLD + "[CustomHelp] " + ChatColor.RED + "You do not have permission for this command!");
                    return true;
                }
            } else if (args.length == 1) {
                if (args[0].equalsIgnoreCase("reload")) {
                    if (player.hasPermission("customhelp.reload")) {
                        reloadConfig();
                        player.sendMessage(ChatColor.GOLD + "[CustomHelp] " + ChatColor.GREEN + "Config has been reloaded!");
                        return true;
                    } else {
                        player.sendMessage(ChatColor.GOLD + "[CustomHelp] " + ChatColor.RED + "You do not have permission for this command!");
                        return true;
                    }
                } else {
                    // Any other single argument, e.g. "/help foo", is handled like no argument.
                    if (player.hasPermission("customhelp.help")) {
                        List<String> list = getConfig().getStringList("Message");
                        player.sendMessage(list.toArray(new String[list.size()]));
                        return true;
                    } else {
                        player.sendMessage(ChatColor.GOLD + "[CustomHelp] " + ChatColor.RED + "You do not have permission for this command!");
                        return true;
                    }
                }
            } else if (args.length > 1) {
                if (player.hasPermission("customhelp.help")) {
                    List<String> list = getConfig().getStringList("Message");
                    player.sendMessage(list.toArray(new String[list.size()]));
                    return true;
                }
            }
        }
        // Returning true stops Bukkit from showing the command's usage text.
        return true;
    }
}

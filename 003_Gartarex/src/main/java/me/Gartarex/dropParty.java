/*
 * Runs timed drop parties on a Bukkit server. A delayed check starts a one-minute countdown when
 * enough players are online, and at the end of that countdown each online player standing inside a
 * box set by two stored corners can be drawn for up to ten configured rewards. dpTimer schedules
 * the check, and dp() or the /dp start branch of onCommand runs the countdown; the countdown's
 * last task draws the winners and calls dpTimer again, which keeps the cycle going. The shared
 * fields dpActive and dpParty let /dp stop silence the tasks an earlier countdown left scheduled.
 * Positions, reward slots and the player minimum are read from the config when used, but the
 * interval is read only once.
 */
package me.Gartarex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Main plugin class. Bukkit creates it, calls onEnable and onDisable, and passes the /dp command
 * to onCommand.
 */
public class dropParty extends JavaPlugin {
	
	/**
	 * These nodes are registered with the server in onEnable. onCommand checks the same node
	 * strings directly and does not use these objects, so renaming a node here must be matched
	 * there.
	 */
	public Permission TP = new Permission("dropparty.tp");
	public Permission Reload = new Permission("dropparty.reload");
	public Permission Start = new Permission("dropparty.start");
	public Permission Stop = new Permission("dropparty.stop");
	/**
	 * One node guards both /dp setpos1 and /dp setpos2.
	 */
	public Permission Setpos = new Permission("dropparty.setpos");
	public Permission Settp = new Permission("dropparty.settp");
	
	/**
	 * Delay between automatic checks, in server ticks. 72000 ticks is one hour at 20 ticks a
	 * second, so a value of 2 gives 144000. The value is computed once, when the plugin object is
	 * built, and is never reassigned, so /dp reload does not change it. The multiplication is done
	 * in int, so any value above 29826 hours overflows.
	 */
	int rsTime = 72000 * getConfig().getInt("Start Every (In Hours)");
	/**
	 * This is 1 from the moment a countdown begins until its reward step runs or /dp stop clears
	 * it, and 0 at all other times. dp() and /dp start refuse to begin while it is 1, and /dp tp
	 * works only while it is 1.
	 */
	int dpActive = 0;
	/**
	 * Counts the countdowns begun. Each scheduled task keeps the number of its own and does
	 * nothing once a newer one has begun.
	 */
	int dpParty = 0;
	/**
	 * The automatic check still pending, if any.
	 */
	BukkitRunnable dpCheck;
	/**
	 * Set to this plugin in onEnable and null before then.
	 */
	public static Plugin instance;
	
	/**
	 * Registers the six permission nodes, fills in missing config keys and writes them to the
	 * file, then schedules the first automatic check.
	 */
	public void onEnable()
	{
		instance = this;
		PluginManager pm = getServer().getPluginManager();
		pm.addPermission(Start);
		pm.addPermission(Reload);
		pm.addPermission(TP);
		pm.addPermission(Stop);
		pm.addPermission(Setpos);
		pm.addPermission(Settp);
		// copyDefaults(true) lets the defaults bundled with the plugin fill in absent keys, and
		// saveConfig then writes the merged result to the file.
		getConfig().options().copyDefaults(true);
		saveConfig();
		// Only one check is scheduled here. Later ones come from each party reaching its reward
		// step or being stopped, and from each check that finds too few players.
		dpTimer();
	}
	
	/**
	 * Writes the in-memory config to the file on shutdown, including any values changed since the
	 * last save.
	 */
	public void onDisable()
	{
		saveConfig();
	}
	
	/**
	 * Schedules one delayed check, in place of any still pending. It starts a party if enough
	 * players are online at that moment, and otherwise announces the cancellation and schedules
	 * the next check.
	 */
	public void dpTimer()
	{		        
        // Runs once, rsTime ticks after scheduling, on the main server thread. The player count is
        // taken when the task fires, not when it is scheduled.
        BukkitRunnable task = new BukkitRunnable() {
	        public void run() {
	            // Example: with Minimum Players set to 5, four players online cancel this round
	            // and wait another rsTime, while five or more start a countdown.
	            if (Bukkit.getOnlinePlayers().size() >= getConfig().getInt("Minimum Players"))
	            {
	            	dp();
	            }
	            else
	            {
	            	Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.RED + "A drop party has been canceled, not enough players!");
	            	// A cancelled round schedules its own successor, so the checks keep repeating
	            	// with no party in between.
	            	dpTimer();
	            }
	        }
	    };
	    // Only the newest check stays pending, so each party leaves one check, not one more.
	    if (dpCheck != null)
	    {
	    	// This matters when dpTimer is called while a check is still waiting. For example, a
	    	// countdown started with /dp start leaves the check pending, and its reward step or
	    	// /dp stop then replaces that check.
	    	dpCheck.cancel();
	    }
	    dpCheck = task;
	    // rsTime ticks = Start Every (In Hours)
	    task.runTaskLater(this, rsTime);
	}
	
	/**
	 * Starts a one-minute countdown: reminder broadcasts and a final reward step, each scheduled
	 * at once as its own delayed task. The automatic check calls it. It matches the /dp start
	 * branch of onCommand except that it gives no feedback when refused, so a change to one must
	 * be made to the other.
	 */
	public void dp()
	{	
		// If the check fires while a countdown is already running, the call returns without
		// scheduling another check. The running countdown's reward step, or /dp stop, schedules
		// the next one.
		if (dpActive == 1)
		{
			return;
		}
		else
		{
			// The flag is set before anything is scheduled, so a second call cannot start a
			// parallel countdown.
			dpActive = 1;
			// The counter is incremented before the tasks are built, so each task captures this
			// countdown's number. Example: a stopped countdown holds 3 and a new one takes 4; the
			// old tasks still pending then see dpParty at 4 and stay silent.
			final int party = ++dpParty;
			Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 1 minute! Do /dp tp to get there!");
			
	        BukkitRunnable task30 = new BukkitRunnable() {
		        public void run() {
		           // Every reminder rechecks the flag and its countdown's number, so /dp stop,
		           // or a countdown begun after it, silences all pending messages without
		           // cancelling the tasks.
		           if (dpActive == 1 && party == dpParty)
		           {
		        	   Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 30 seconds! Do /dp tp to get there!");
		           }
		        }
		    };
		    // Delays count ticks from now, and the reward step runs at 1200, one minute at 20
		    // ticks a second. Each reminder's text matches the time left: 1200 minus 600 leaves
		    // 600 ticks, which is 30 seconds.
		    task30.runTaskLater(this, 600);
	        BukkitRunnable task10 = new BukkitRunnable() {
		        public void run() {
		           if (dpActive == 1 && party == dpParty)
		           {
		        	   Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 10 seconds! Do /dp tp to get there!");
		           }
		        }
		    };
		    // 1200 minus 1000 leaves 200 ticks, the 10 seconds announced.
		    task10.runTaskLater(this, 1000);
		    
	        BukkitRunnable task3 = new BukkitRunnable() {
		        public void run() {
		           if (dpActive == 1 && party == dpParty)
		           {
		        	   Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 3 seconds! Do /dp tp to get there!");
		           }
		        }
		    };
		    // The last three reminders sit 20 ticks apart. 1140, 1160 and 1180 leave 60, 40 and 20
		    // ticks, that is 3, 2 and 1 seconds.
		    task3.runTaskLater(this, 1140);
	        BukkitRunnable task2 = new BukkitRunnable() {
		        public void run() {
		           if (dpActive == 1 && party == dpParty)
		           {
		        	   Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 2 seconds! Do /dp tp to get there!");
		           }
		        }
		    };
		    task2.runTaskLater(this, 1160);
	        BukkitRunnable task1 = new BukkitRunnable() {
		        public void run() {
		           if (dpActive == 1 && party == dpParty)
		           {
		        	   Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 1 seconds! Do /dp tp to get there!");
		           }
		        }
		    };
		    task1.runTaskLater(this, 1180);
					    
	        BukkitRunnable task = new BukkitRunnable() {
		        public void run() {
		           // A stopped countdown fails this test, so it gives no rewards and skips the
		           // dpTimer call below, because /dp stop has already made that call.
		           if (dpActive == 1 && party == dpParty)
		           {
			            // The flag is cleared before the rewards are handed out. From here /dp tp
			            // is refused and a later dp() or /dp start is allowed.
			            dpActive = 0;
			            Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party has started!");
			            // inDP collects every player inside the box. winners gets one entry for
			            // each slot that made a draw.
			            ArrayList<Player> inDP = new ArrayList<Player>();
			            ArrayList<Player> winners = new ArrayList<Player>();
			            // The corners are read again here, so a setpos used during the countdown
			            // takes effect. Sorting each pair puts the smaller value first, so either
			            // corner may be the lower one. Example: a Position 1 X of 10 and a
			            // Position 2 X of -5 sort to [-5, 10].
			            double [] x = new double[2]; 
			            x[0] = getConfig().getDouble("Position 1 X");
			            x[1] = getConfig().getDouble("Position 2 X");
			            Arrays.sort(x);
			            
			            double [] y = new double[2]; 
			            y[0] = getConfig().getDouble("Position 1 Y");
			            y[1] = getConfig().getDouble("Position 2 Y");
			            Arrays.sort(y);
			            
			            double [] z = new double[2];
			            z[0] = getConfig().getDouble("Position 1 Z");
			            z[1] = getConfig().getDouble("Position 2 Z");
			            Arrays.sort(z);
			            
			            for (Player online: Bukkit.getOnlinePlayers())
			            {
			            	// Bounds are inclusive on all six sides and compare raw coordinates
			            	// only. The player's world is not checked, so a player in any world
			            	// whose x, y and z fall in the box is counted. Example: with x in [-5,
			            	// 10], y in [60, 70] and z in [0, 20], a player at (10, 65.5, 0) is
			            	// inside and one at (10.1, 65, 0) is not.
			            	if (online.getLocation().getX() >= x[0] && online.getLocation().getX() <= x[1] && online.getLocation().getY() >= y[0] && online.getLocation().getY() <= y[1] && online.getLocation().getZ() >= z[0] && online.getLocation().getZ() <= z[1])
			            	{
			            		inDP.add(online);
			            	}
			            }
			            // Rewards are drawn once, after the search, from all the players found.
			            if (inDP.size() > 0)
			            {
			            		// inDP holds at least one player, so the bound passed to each nextInt
			            		// below is at least 1 and never throws.
			            		int select;
			            		// Each of the ten slots is read through its own Type key. "item"
			            		// or "kit", in any letter case, draws a winner, and any other
			            		// string skips the slot without a draw. Each Type key needs a
			            		// string value, because equalsIgnoreCase is called on whatever
			            		// getString returns.
			            		if (getConfig().getString("R1 Type").equalsIgnoreCase("item"))
			            		{
			            			// nextInt(n) returns 0 through n-1, so with three players
			            			// inside, select is 0, 1 or 2. Each slot draws afresh from the
			            			// full list, so one player can win several slots and appear in
			            			// winners more than once.
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			// Option names a Material and is upper-cased before the
			            			// lookup, so "diamond" matches DIAMOND. Amount sets the size
			            			// of the stack added to the winner's inventory.
			            			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R1 Option").toUpperCase()), getConfig().getInt("R1 Amount")));
			            		}
			            		else if (getConfig().getString("R1 Type").equalsIgnoreCase("kit"))
			            		{
			            			select = new Random().nextInt(inDP.size()); 
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			// A kit reward runs a console command of the form "kit
			            			// <Option> <player name>". Its result depends on whatever
			            			// handles the kit command on the server.
			            			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R1 Option") + " " + winner.getName());
			            		}
			            		// Slots two to ten repeat slot one with their own R-numbered keys.
			            		// They run in order, and no slot depends on another's outcome.
			            		if (getConfig().getString("R2 Type").equalsIgnoreCase("item"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R2 Option").toUpperCase()), getConfig().getInt("R2 Amount")));
			            		}
			            		else if (getConfig().getString("R2 Type").equalsIgnoreCase("kit"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R2 Option") + " " + winner.getName());
			            		}
			            		if (getConfig().getString("R3 Type").equalsIgnoreCase("item"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R3 Option").toUpperCase()), getConfig().getInt("R3 Amount")));
			            		}
			            		else if (getConfig().getString("R3 Type").equalsIgnoreCase("kit"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R3 Option") + " " + winner.getName());
			            		}
			            		if (getConfig().getString("R4 Type").equalsIgnoreCase("item"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R4 Option").toUpperCase()), getConfig().getInt("R4 Amount")));
			            		}
			            		else if (getConfig().getString("R4 Type").equalsIgnoreCase("kit"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R4 Option") + " " + winner.getName());
			            		}
			            		if (getConfig().getString("R5 Type").equalsIgnoreCase("item"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R5 Option").toUpperCase()), getConfig().getInt("R5 Amount")));
			            		}
			            		else if (getConfig().getString("R5 Type").equalsIgnoreCase("kit"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R5 Option") + " " + winner.getName());
			            		}
			            		if (getConfig().getString("R6 Type").equalsIgnoreCase("item"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R6 Option").toUpperCase()), getConfig().getInt("R6 Amount")));
			            		}
			            		else if (getConfig().getString("R6 Type").equalsIgnoreCase("kit"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R6 Option") + " " + winner.getName());
			            		}
			            		if (getConfig().getString("R7 Type").equalsIgnoreCase("item"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R7 Option").toUpperCase()), getConfig().getInt("R7 Amount")));
			            		}
			            		else if (getConfig().getString("R7 Type").equalsIgnoreCase("kit"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R7 Option") + " " + winner.getName());
			            		}
			            		if (getConfig().getString("R8 Type").equalsIgnoreCase("item"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R8 Option").toUpperCase()), getConfig().getInt("R8 Amount")));
			            		}
			            		else if (getConfig().getString("R8 Type").equalsIgnoreCase("kit"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R8 Option") + " " + winner.getName());
			            		}
			            		if (getConfig().getString("R9 Type").equalsIgnoreCase("item"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R9 Option").toUpperCase()), getConfig().getInt("R9 Amount")));
			            		}
			            		else if (getConfig().getString("R9 Type").equalsIgnoreCase("kit"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R9 Option") + " " + winner.getName());
			            		}
			            		if (getConfig().getString("R10 Type").equalsIgnoreCase("item"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R10 Option").toUpperCase()), getConfig().getInt("R10 Amount")));
			            		}
			            		else if (getConfig().getString("R10 Type").equalsIgnoreCase("kit"))
			            		{
			            			select = new Random().nextInt(inDP.size());
			            			Player winner = inDP.get(select);
			            			winners.add(winner);
			            			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R10 Option") + " " + winner.getName());
			            		}
			            		// Names appear in slot order, with duplicates kept. If players
			            		// were inside but no slot had a known type, the list is empty and
			            		// the message ends after "Winners are: ".
			            		Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "Winners are: " + winnerNames(winners));
			            }
			            // Reschedules the automatic check, as /dp start's party does.
			            dpTimer();
		           }
		        }
		    };
		    task.runTaskLater(this, 1200);
		}	
	}
	
	/**
	 * The names of the winners drawn, joined by commas. A reward slot whose type is neither item
	 * nor kit draws no winner.
	 */
	String winnerNames(ArrayList<Player> winners)
	{
		// Display names are used, so a nickname or colour set on a player shows here, while kit
		// commands use the account name.
		ArrayList<String> names = new ArrayList<String>();
		for (Player winner : winners)
		{
			names.add(winner.getDisplayName());
		}
		// With two winners named A and B the result is "A, B". An empty list gives an empty
		// string.
		return String.join(", ", names);
	}
	
	/**
	 * Handles /dp and its subcommands for players. Any sender that is not a player, and any other
	 * command sent here, reaches the final return false. Subcommand names match in any letter
	 * case, so /dp setPos1, as listed in the help, works.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Senders other than players fail the instanceof test, so they can run no subcommand, not
		// even stop or reload.
		if (cmd.getName().equalsIgnoreCase("dp") && sender instanceof Player)
		{
			Player player = (Player) sender;
			// With no arguments, any player gets the help list, with no permission check.
			if (args.length == 0)
			{
				player.sendMessage(ChatColor.GREEN + "=====" + ChatColor.GOLD + "[DropParty]" + ChatColor.GREEN + "=====");
				player.sendMessage(ChatColor.RED + "Commands:");
				player.sendMessage(ChatColor.LIGHT_PURPLE + "/dp start");
				player.sendMessage(ChatColor.LIGHT_PURPLE + "/dp tp");
				player.sendMessage(ChatColor.LIGHT_PURPLE + "/dp reload");
				player.sendMessage(ChatColor.LIGHT_PURPLE + "/dp stop");
				player.sendMessage(ChatColor.LIGHT_PURPLE + "/dp setPos1");
				player.sendMessage(ChatColor.LIGHT_PURPLE + "/dp setPos2");
				player.sendMessage(ChatColor.LIGHT_PURPLE + "/dp setTP");
				player.sendMessage(ChatColor.GREEN + "====================");
				return true;
			}
			else if (args.length == 1)
			{
				if (args[0].equalsIgnoreCase("start"))
				{
					// This node string must match the one held by the Start field.
					if (player.hasPermission("dropparty.start"))
					{
						// Unlike dp(), this path tells the sender why it refused. It does not
						// check Minimum Players, so a party can run with any number of players
						// online.
						if (dpActive == 1)
						{
							player.sendMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is already active! Wait before starting another!");
						}
						else
						{
							// From here the branch runs the same countdown as dp(): the same flag,
							// the same shared dpParty counter and the same delays. That way /dp
							// stop silences the tasks of either path alike.
							dpActive = 1;
							final int party = ++dpParty;
							Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 1 minute! Do /dp tp to get there!");
							
					        BukkitRunnable task30 = new BukkitRunnable() {
						        public void run() {
						           if (dpActive == 1 && party == dpParty)
						           {
						        	   Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 30 seconds! Do /dp tp to get there!");
						           }
						        }
						    };
						    // The call sits outside the anonymous classes, so this refers to the
						    // plugin, which runTaskLater needs as the task's owner.
						    task30.runTaskLater(this, 600);
					        BukkitRunnable task10 = new BukkitRunnable() {
						        public void run() {
						           if (dpActive == 1 && party == dpParty)
						           {
						        	   Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 10 seconds! Do /dp tp to get there!");
						           }
						        }
						    };
						    task10.runTaskLater(this, 1000);
						    
					        BukkitRunnable task3 = new BukkitRunnable() {
						        public void run() {
						           if (dpActive == 1 && party == dpParty)
						           {
						        	   Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 3 seconds! Do /dp tp to get there!");
						           }
						        }
						    };
						    task3.runTaskLater(this, 1140);
					        BukkitRunnable task2 = new BukkitRunnable() {
						        public void run() {
						           if (dpActive == 1 && party == dpParty)
						           {
						        	   Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 2 seconds! Do /dp tp to get there!");
						           }
						        }
						    };
						    task2.runTaskLater(this, 1160);
					        BukkitRunnable task1 = new BukkitRunnable() {
						        public void run() {
						           if (dpActive == 1 && party == dpParty)
						           {
						        	   Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party is starting in 1 seconds! Do /dp tp to get there!");
						           }
						        }
						    };
						    task1.runTaskLater(this, 1180);
									    
					        BukkitRunnable task = new BukkitRunnable() {
						        public void run() {
						           // A stopped countdown fails this test, so it neither rewards
						           // nor reschedules, because /dp stop has already called dpTimer.
						           if (dpActive == 1 && party == dpParty)
						           {
			        		        // The flag is cleared before the rewards, so /dp tp and /dp
			        		        // stop see no active party from here on.
			        		        dpActive = 0;
			        		        Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party has started!");
			        		        ArrayList<Player> inDP = new ArrayList<Player>();
			        		        ArrayList<Player> winners = new ArrayList<Player>();
			        		        // The corners are read now, not at /dp start, so setpos
			        		        // changes made during the countdown apply. Sorting lets either
			        		        // corner be the smaller one; for example, Y values of 70 and
			        		        // 60 sort to [60, 70].
			        		        double [] x = new double[2]; 
			        		        x[0] = getConfig().getDouble("Position 1 X");
			        		        x[1] = getConfig().getDouble("Position 2 X");
			        		        Arrays.sort(x);
			        		        
			        		        double [] y = new double[2]; 
			        		        y[0] = getConfig().getDouble("Position 1 Y");
			        		        y[1] = getConfig().getDouble("Position 2 Y");
			        		        Arrays.sort(y);
			        		        
			        		        double [] z = new double[2];
			        		        z[0] = getConfig().getDouble("Position 1 Z");
			        		        z[1] = getConfig().getDouble("Position 2 Z");
			        		        Arrays.sort(z);
			        		        for (Player online: Bukkit.getOnlinePlayers())
			        		        {
			        		        	// An inclusive box test on raw coordinates; the world is
			        		        	// not compared.
			        		        	if (online.getLocation().getX() >= x[0] && online.getLocation().getX() <= x[1] && online.getLocation().getY() >= y[0] && online.getLocation().getY() <= y[1] && online.getLocation().getZ() >= z[0] && online.getLocation().getZ() <= z[1])
			        		        	{
			        		        		inDP.add(online);
			        		        	}
			        		        }
			        		        // Rewards are drawn once, after the search, from all the players found.
			        		        if (inDP.size() > 0)
			        		        {
			        		        		// Each bound below is at least 1 because inDP holds a player.
			        		        		int select;
			        		        		// Reward slots behave as in dp(): each draws from the
			        		        		// players found, and unknown types give nothing.
			        		        		if (getConfig().getString("R1 Type").equalsIgnoreCase("item"))
			        		        		{
			        		        			// With a single player inside, select is always 0,
			        		        			// and that player wins every slot whose type is
			        		        			// known.
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R1 Option").toUpperCase()), getConfig().getInt("R1 Amount")));
			        		        		}
			        		        		else if (getConfig().getString("R1 Type").equalsIgnoreCase("kit"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size()); 
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R1 Option") + " " + winner.getName());
			        		        		}
			        		        		if (getConfig().getString("R2 Type").equalsIgnoreCase("item"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R2 Option").toUpperCase()), getConfig().getInt("R2 Amount")));
			        		        		}
			        		        		else if (getConfig().getString("R2 Type").equalsIgnoreCase("kit"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R2 Option") + " " + winner.getName());
			        		        		}
			        		        		if (getConfig().getString("R3 Type").equalsIgnoreCase("item"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R3 Option").toUpperCase()), getConfig().getInt("R3 Amount")));
			        		        		}
			        		        		else if (getConfig().getString("R3 Type").equalsIgnoreCase("kit"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R3 Option") + " " + winner.getName());
			        		        		}
			        		        		if (getConfig().getString("R4 Type").equalsIgnoreCase("item"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R4 Option").toUpperCase()), getConfig().getInt("R4 Amount")));
			        		        		}
			        		        		else if (getConfig().getString("R4 Type").equalsIgnoreCase("kit"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R4 Option") + " " + winner.getName());
			        		        		}
			        		        		if (getConfig().getString("R5 Type").equalsIgnoreCase("item"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R5 Option").toUpperCase()), getConfig().getInt("R5 Amount")));
			        		        		}
			        		        		else if (getConfig().getString("R5 Type").equalsIgnoreCase("kit"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R5 Option") + " " + winner.getName());
			        		        		}
			        		        		if (getConfig().getString("R6 Type").equalsIgnoreCase("item"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R6 Option").toUpperCase()), getConfig().getInt("R6 Amount")));
			        		        		}
			        		        		else if (getConfig().getString("R6 Type").equalsIgnoreCase("kit"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R6 Option") + " " + winner.getName());
			        		        		}
			        		        		if (getConfig().getString("R7 Type").equalsIgnoreCase("item"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R7 Option").toUpperCase()), getConfig().getInt("R7 Amount")));
			        		        		}
			        		        		else if (getConfig().getString("R7 Type").equalsIgnoreCase("kit"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R7 Option") + " " + winner.getName());
			        		        		}
			        		        		if (getConfig().getString("R8 Type").equalsIgnoreCase("item"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R8 Option").toUpperCase()), getConfig().getInt("R8 Amount")));
			        		        		}
			        		        		else if (getConfig().getString("R8 Type").equalsIgnoreCase("kit"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R8 Option") + " " + winner.getName());
			        		        		}
			        		        		if (getConfig().getString("R9 Type").equalsIgnoreCase("item"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R9 Option").toUpperCase()), getConfig().getInt("R9 Amount")));
			        		        		}
			        		        		else if (getConfig().getString("R9 Type").equalsIgnoreCase("kit"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R9 Option") + " " + winner.getName());
			        		        		}
			        		        		if (getConfig().getString("R10 Type").equalsIgnoreCase("item"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			winner.getInventory().addItem(new ItemStack(Material.getMaterial(getConfig().getString("R10 Option").toUpperCase()), getConfig().getInt("R10 Amount")));
			        		        		}
			        		        		else if (getConfig().getString("R10 Type").equalsIgnoreCase("kit"))
			        		        		{
			        		        			select = new Random().nextInt(inDP.size());
			        		        			Player winner = inDP.get(select);
			        		        			winners.add(winner);
			        		        			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "kit " + getConfig().getString("R10 Option") + " " + winner.getName());
			        		        		}
			        		        		// This broadcast happens only when someone stood in
			        		        		// the box. With nobody inside, the party ends with
			        		        		// just the "has started" message and the rescheduling.
			        		        		Bukkit.broadcastMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "Winners are: " + winnerNames(winners));
			        		        }
			        		        // Reschedules the automatic check, as dp() does.
			        		        dpTimer();
						           }
						        }
						    };
						    // 1200 ticks is the one-minute mark announced in the first broadcast.
						    task.runTaskLater(this, 1200);
						}
					}
					else
					{
						player.sendMessage(ChatColor.RED + "You do not have permission for this command!");
					}
					// Returning true, even after a refusal, keeps Bukkit from also showing the
					// command's usage text.
					return true;
				}
				else if (args[0].equalsIgnoreCase("tp"))
				{
					if (player.hasPermission("dropparty.tp"))
					{
						// Teleporting is allowed only during a countdown. Once the reward step or
						// /dp stop clears dpActive, the command is refused.
						if (dpActive == 1)
						{
							double x = getConfig().getDouble("Teleport X");
							double y = getConfig().getDouble("Teleport Y");
							double z = getConfig().getDouble("Teleport Z");
							// The Location uses the player's current world, because no world is
							// stored with the teleport point. Its yaw and pitch are zero.
							Location toTP = new Location(player.getWorld(),x,y,z);
							player.teleport(toTP); 
						}
						else
						{
							player.sendMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.RED + "A Drop Party is not currently active!");
						}
					}
					else
						player.sendMessage(ChatColor.RED + "You do not have permission for this command!");
					return true;
				}
				else if (args[0].equalsIgnoreCase("reload"))
				{
					if (player.hasPermission("dropparty.reload"))
					{
						// reloadConfig reads the file again, so the keys read at use time pick up
						// the change: positions, reward slots and Minimum Players. rsTime keeps
						// the value computed when the plugin object was built.
						reloadConfig();
						player.sendMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "Config has been reloaded!");
					}
					else
					{
						player.sendMessage(ChatColor.RED + "You do not have permission for this command!");
					}
					return true;
				}
				else if (args[0].equalsIgnoreCase("stop"))
				{
					if (player.hasPermission("dropparty.stop"))
					{
						// The flag is 1 only during a countdown, so outside that minute there is
						// nothing to stop.
						if (dpActive == 1)
						{
							// Pending tasks still run but find the flag cleared, or a newer countdown's
							// number, and do nothing. Only the sender is told of the cancellation.
							// The automatic check is scheduled again, as at a party's end.
							dpActive = 0;
							player.sendMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party has been canceled!");
							dpTimer();
						}
						else
						{
							player.sendMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "A drop party isn't starting!");
						}
					}
					else
					{
						player.sendMessage(ChatColor.RED + "You do not have permission for this command!");
					}
					return true;
				}
				else if (args[0].equalsIgnoreCase("setpos1"))
				{
					if (player.hasPermission("dropparty.setpos"))
					{
						// Stores the sender's exact coordinates, fractions included. No world is
						// stored, so the box applies to whatever world each player is in when
						// tested.
						getConfig().set("Position 1 X",player.getLocation().getX());
						getConfig().set("Position 1 Y",player.getLocation().getY());
						getConfig().set("Position 1 Z",player.getLocation().getZ());
						// Saving writes the new values to the file, and the reload that follows
						// reads them back, so memory and file agree afterwards.
						saveConfig();
						reloadConfig();
						player.sendMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "Pos1 has been set!");
					}
					else
					{
						player.sendMessage(ChatColor.RED + "You do not have permission for this command!");
					}
					return true;
				}
				else if (args[0].equalsIgnoreCase("setpos2"))
				{
					if (player.hasPermission("dropparty.setpos"))
					{
						// The second corner may lie on either side of the first, because the
						// reward step sorts each axis.
						getConfig().set("Position 2 X",player.getLocation().getX());
						getConfig().set("Position 2 Y",player.getLocation().getY());
						getConfig().set("Position 2 Z",player.getLocation().getZ());
						saveConfig();
						reloadConfig();
						player.sendMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "Pos2 has been set!");
					}
					else
					{
						player.sendMessage(ChatColor.RED + "You do not have permission for this command!");
					}
					return true;
				}
				else if (args[0].equalsIgnoreCase("settp"))
				{
					if (player.hasPermission("dropparty.settp"))
					{
						// The target for /dp tp. As with the corners, only the coordinates are
						// kept.
						getConfig().set("Teleport X",player.getLocation().getX());
						getConfig().set("Teleport Y",player.getLocation().getY());
						getConfig().set("Teleport Z",player.getLocation().getZ());
						saveConfig();
						reloadConfig();
						player.sendMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.GREEN + "Teleport position has been set!");
					}
					else
					{
						player.sendMessage(ChatColor.RED + "You do not have permission for this command!");
					}
					return true;
				}
				else
				{
					// A single unknown word, including a misspelled subcommand, ends here.
					player.sendMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.RED + "Invalid syntax, do /dp!");
					return true;
				}
			}
			// This is reached only with two or more arguments, since each branch above returns.
			// Extra words are rejected even after a valid subcommand, as in /dp start now.
			if (args.length > 1)
			{
				player.sendMessage(ChatColor.GOLD + "[DropParty] " + ChatColor.RED + "Too many arguments! Do /dp!");
				return true;
			}
		}
		// Bukkit treats false as a failed command and shows the usage text from the plugin
		// description.
		return false;
	}
}

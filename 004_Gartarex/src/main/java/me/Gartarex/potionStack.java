/*
 * Merges a player's loose potions into combined stacks when they run /pstack. For each of 56 fixed
 * durability values, onCommand totals every matching potion in the player's inventory, removes
 * that total and adds it back as one ItemStack. onEnable must run first: it registers the
 * permission node that onCommand then checks by its string name. onCommand reads the inventory
 * contents once and runs the same count, remove and add pass for each value in a fixed order,
 * resetting one shared counter between passes. Players without the node, or who pass arguments,
 * get a gold-and-red chat message instead; other senders get no reply.
 */
package me.Gartarex;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin main class; the server creates it and calls its lifecycle methods and onCommand. Its only
 * state is the permission object below, so each /pstack call works just from the player's
 * inventory at that moment.
 */
public class potionStack extends JavaPlugin {

	
    /**
     * Node object that onEnable registers. onCommand checks the node by its literal string rather
     * than through this field, so the two strings must stay identical or the check would refer to
     * a node this plugin never registered.
     */
    public Permission Stack = new Permission("potionstack.stack");

	
	/**
	 * Runs when the plugin is enabled, before any /pstack can reach onCommand, so the node is
	 * already in the plugin manager when onCommand checks it.
	 */
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		// The plugin manager refuses a node name that is already registered, so declaring the same
		// node somewhere else as well would make this call throw during enable.
		pm.addPermission(Stack);
	}


	/**
	 * Nothing here undoes onEnable; the permission added there is not removed from the plugin
	 * manager on disable.
	 */
	public void onDisable() {
	}

	/**
	 * Routes /pstack through the sender, permission and argument checks, then runs the merge
	 * passes. It replies only through chat messages and returns true on every path, including for
	 * senders that are not players.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// getName() is the command's registered name, not the alias the player typed (that is
		// label), so an alias of pstack still reaches this branch. The comparison ignores case, so
		// "PSTACK" also matches.
		if (cmd.getName().equalsIgnoreCase("pstack")) {
			// A console or command-block sender fails this test and falls straight through to the
			// final return with no message, because there is no inventory to work on.
			if (sender instanceof Player) {
				Player player = (Player) sender;
				// The node string must match the one registered in onEnable. With no permission,
				// nothing in the inventory is read or changed; only the else branch's message is
				// sent.
				if (player.hasPermission("potionstack.stack")) {
					// Only an exact zero-argument call merges. "/pstack" runs all 56 passes, while
					// "/pstack all" has length 1 and goes to the else-if branch instead.
					if (args.length == 0) {
						// Read once and reused by all 56 passes. Each pass only removes and adds
						// potions of its own durability value, so the slots a later pass counts
						// are potions that no earlier pass touched.
						ItemStack[] items = player.getInventory().getContents();
						// Running total for the current durability value. It is shared by every
						// pass and set back to zero after each one, so it never carries one
						// value's count into the next.
						int has = 0;
						// For each potion data value, count all matching potions and re-add them so they merge into stacks
						// An empty slot comes back as null in this array, so the null test must
						// come before getType(). Dropping it would throw on the first empty slot.
						for(ItemStack item : items) {
							if (item != null) {
								// All three tests must hold. Only the potion material is counted,
								// a stack reporting 0 or fewer items adds nothing, and the
								// durability must equal this pass's value exactly. A potion whose
								// value is not one of the 56 is never counted, removed or
								// re-added.
								if (item.getType() == Material.POTION
										&& item.getAmount() > 0
										&& item.getDurability() == 8229) {
				                    // Example: slots holding 1, 1 and 2 potions of value 8229 give
				                    // has = 0 + 1 + 1 + 2 = 4 after the loop.
				                    has += item.getAmount();
			                    }
			                    }
			                    }
			                    // The total is removed before it is added so the slots it occupied
			                    // are free again. For example, with 4 single potions in 4 slots,
			                    // removeItem for 4 empties those slots and addItem then places 4
			                    // from one combined stack. If the order were reversed, a full
			                    // inventory would leave no room. Both calls return a map of what
			                    // could not be removed or placed, and that map is not read here.
			                    // The guard skips a pass with no matches, so no zero-sized stack
			                    // is ever built.
			                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8229)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8229));
		                        }
			                    // The reset keeps the next pass from inheriting this total.
			                    // Without it, 4 potions of 8229 would be added to any 8233
			                    // potions, and the 8233 pass would try to remove and re-add 4 too
			                    // many.
			                    has = 0;
			                    // Scans the same array as the first pass. The 8229 pass only
			                    // changed 8229 potions, so the 8233 counts here are the ones the
			                    // player held before the command.
			                    for(ItemStack item : items) {
			                    if (item != null) {
									// getDurability() returns a short that is widened to int for
									// this ==. Every value used in these passes, up to 16462, is
									// below 32767, so the comparison and the (short) casts keep
									// the numbers as written.
									if (item.getType() == Material.POTION
											&& item.getAmount() > 0
											&& item.getDurability() == 8233) {
					                    has += item.getAmount();
			                    }
			                    }
			                    }
			                    // Example for 8233: stacks of 3 and 2 give has = 5. One removeItem
			                    // takes out 5 and one addItem returns 5, so the player ends with
			                    // the same count in a single combined ItemStack request.
			                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8233)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8233));
		                        }
			                    // Reset for the 8193 pass. Each block repeats the same pattern:
			                    // zero the total, scan every slot, then remove and re-add only
			                    // when the total is positive.
			                    has = 0;
			                    for(ItemStack item : items) {
				                    if (item != null) {
										// Null slots were already skipped in the test above, so
										// getType() is only called on real stacks. Here only
										// potions with durability 8193 pass.
										if (item.getType() == Material.POTION
												&& item.getAmount() > 0
												&& item.getDurability() == 8193) {
						                    has += item.getAmount();
				                    }
				                    }
				                    }
				                    // If no slot holds 8193, has stays 0 and the inventory is not
				                    // changed for this value.
				                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8193)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8193));
			                        }
				                    has = 0;
				                    for(ItemStack item : items) {
					                    if (item != null) {
											// The 8225 pass counts only exact matches. A potion of
											// 8193 or 8257 is left to its own pass and is not
											// added here.
											if (item.getType() == Material.POTION
													&& item.getAmount() > 0
													&& item.getDurability() == 8225) {
							                    has += item.getAmount();
					                    }
					                    }
					                    }
					                    // Example: a single 8225 potion gives has = 1. It is
					                    // removed and added straight back, so a value held in just
					                    // one slot ends where addItem places it, which may not be
					                    // its old slot.
					                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8225)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8225));
				                        }
					                    has = 0;
					                    for(ItemStack item : items) {
						                    if (item != null) {
												// Fifth pass, for durability 8257. Passes run in the
												// fixed order listed in this method, and each one
												// finishes its remove and add before the next one
												// starts counting.
												if (item.getType() == Material.POTION
														&& item.getAmount() > 0
														&& item.getDurability() == 8257) {
								                    has += item.getAmount();
						                    }
						                    }
						                    }
						                    // Example: 2 + 2 + 1 potions of 8257 give has = 5.
						                    // removeItem is asked for exactly 5, the number the
						                    // scan found, so no other potion is touched.
						                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8257)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8257));
					                        }
						                    has = 0;
						                    for(ItemStack item : items) {
							                    if (item != null) {
													// From here some passes use values above 16384. Each
													// one is still compared exactly, so 16385 and 8193
													// are counted as separate values even though both
													// are potions.
													if (item.getType() == Material.POTION
															&& item.getAmount() > 0
															&& item.getDurability() == 16385) {
									                    has += item.getAmount();
							                    }
							                    }
							                    }
							                    // For 16385 the cast (short) 16385 keeps the value,
							                    // because it fits in a short's range of up to 32767.
							                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16385)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16385));
						                        }
							                    has = 0;
							                    for(ItemStack item : items) {
								                    if (item != null) {
														// 16417 pass: the same three tests as before, with
														// this pass's value as the only change.
														if (item.getType() == Material.POTION
																&& item.getAmount() > 0
																&& item.getDurability() == 16417) {
										                    has += item.getAmount();
								                    }
								                    }
								                    }
								                    // Example: six single 16417 potions give has = 6.
								                    // All six are removed, and addItem is given one
								                    // ItemStack of 6.
								                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16417)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16417));
							                        }
								                    has = 0;
								                    for(ItemStack item : items) {
									                    if (item != null) {
															// 16449 pass. The running total was reset just
															// before this loop, so it starts from 0.
															if (item.getType() == Material.POTION
																	&& item.getAmount() > 0
																	&& item.getDurability() == 16449) {
											                    has += item.getAmount();
									                    }
									                    }
									                    }
									                    // If the player holds none of 16449, the guard
									                    // leaves the inventory alone and the pass costs only
									                    // the scan.
									                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16449)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16449));
								                        }
									                    has = 0;
									                    for(ItemStack item : items) {
										                    if (item != null) {
																// 8194 pass. Counting goes through every slot of the
																// array, including slots left empty by removals in
																// earlier passes; those entries describe other
																// values, so they never match here.
																if (item.getType() == Material.POTION
																		&& item.getAmount() > 0
																		&& item.getDurability() == 8194) {
												                    has += item.getAmount();
										                    }
										                    }
										                    }
										                    // Example: stacks of 1 and 3 of 8194 give has = 4.
										                    // removeItem for 4 is followed by addItem of 4.
										                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8194)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8194));
									                        }
										                    has = 0;
										                    for(ItemStack item : items) {
											                    if (item != null) {
																	// 8226 pass: only exact durability 8226 counts
																	// toward has.
																	if (item.getType() == Material.POTION
																			&& item.getAmount() > 0
																			&& item.getDurability() == 8226) {
													                    has += item.getAmount();
											                    }
											                    }
											                    }
											                    // The add only runs after the remove has freed the
											                    // matching slots, which keeps room for the combined
											                    // stack even in a crowded inventory.
											                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8226)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8226));
										                        }
											                    has = 0;
											                    for(ItemStack item : items) {
												                    if (item != null) {
																		// 8258 pass, the eleventh in the sequence.
																		if (item.getType() == Material.POTION
																				&& item.getAmount() > 0
																				&& item.getDurability() == 8258) {
														                    has += item.getAmount();
												                    }
												                    }
												                    }
												                    // Example: 2 potions of 8258 in separate slots give
												                    // has = 2 and come back through a single addItem
												                    // call.
												                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8258)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8258));
											                        }
												                    has = 0;
												                    for(ItemStack item : items) {
													                    if (item != null) {
																			// 16386 pass. A stack whose amount is 0 or less
																			// fails the middle test and adds nothing to the
																			// total.
																			if (item.getType() == Material.POTION
																					&& item.getAmount() > 0
																					&& item.getDurability() == 16386) {
															                    has += item.getAmount();
													                    }
													                    }
													                    }
													                    // For 16386, has counts only what the scan found. A
													                    // stack that failed the amount test is never asked
													                    // for by removeItem.
													                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16386)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16386));
												                        }
													                    has = 0;
													                    for(ItemStack item : items) {
														                    if (item != null) {
																				// 16418 pass: same scan, new value.
																				if (item.getType() == Material.POTION
																						&& item.getAmount() > 0
																						&& item.getDurability() == 16418) {
																                    has += item.getAmount();
														                    }
														                    }
														                    }
														                    // Example: one stack of 3 of 16418 gives has = 3. It
														                    // is removed and re-added even though it was already
														                    // one stack.
														                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16418)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16418));
														                        }
														                    has = 0;
														                    for(ItemStack item : items) {
															                    if (item != null) {
																					// 16450 pass. The counter was zeroed before this
																					// loop, so a leftover 16418 total cannot leak into
																					// it.
																					if (item.getType() == Material.POTION
																							&& item.getAmount() > 0
																							&& item.getDurability() == 16450) {
																	                    has += item.getAmount();
															                    }
															                    }
															                    }
															                    // Nothing happens for 16450 when has is 0, so values
															                    // the player lacks leave no trace.
															                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16450)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16450));
														                        }
															                    has = 0;
															                    for(ItemStack item : items) {
																                    if (item != null) {
																						// 8227 pass, counting exact matches only.
																						if (item.getType() == Material.POTION
																								&& item.getAmount() > 0
																								&& item.getDurability() == 8227) {
																		                    has += item.getAmount();
																                    }
																                    }
																                    }
																                    // Example: 1 + 1 + 1 potions of 8227 give has = 3.
																                    // One removal of 3 and one addition of 3 follow.
																                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8227)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8227));
															                        }
																                    has = 0;
																                    for(ItemStack item : items) {
																	                    if (item != null) {
																							// 8259 pass. It reads the original array like every
																							// other pass; earlier passes for other values do not
																							// change which 8259 items it finds.
																							if (item.getType() == Material.POTION
																									&& item.getAmount() > 0
																									&& item.getDurability() == 8259) {
																			                    has += item.getAmount();
																	                    }
																	                    }
																	                    }
																	                    // Any leftover map from addItem for 8259 is not
																	                    // read, so whatever addItem cannot place is not put
																	                    // back by this code.
																	                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8259)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8259));
																                        }
																	                    has = 0;
																	                    for(ItemStack item : items) {
																		                    if (item != null) {
																								// 16419 pass: the same test with this value.
																								if (item.getType() == Material.POTION
																										&& item.getAmount() > 0
																										&& item.getDurability() == 16419) {
																				                    has += item.getAmount();
																		                    }
																		                    }
																		                    }
																		                    // Example: 4 single 16419 potions give has = 4 and
																		                    // are rebuilt from one ItemStack of 4.
																		                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16419)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16419));
																	                        }
																		                    has = 0;
																		                    for(ItemStack item : items) {
																			                    if (item != null) {
																									// 16451 pass. Since each pass handles a different
																									// value, swapping pass order would not change any
																									// pass's count.
																									if (item.getType() == Material.POTION
																											&& item.getAmount() > 0
																											&& item.getDurability() == 16451) {
																					                    has += item.getAmount();
																			                    }
																			                    }
																			                    }
																			                    // Guarded so that no ItemStack with amount 0 is
																			                    // built for 16451.
																			                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16451)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16451));
																		                        }
																			                    has = 0;
																			                    for(ItemStack item : items) {
																				                    if (item != null) {
																										// 8196 pass, the nineteenth.
																										if (item.getType() == Material.POTION
																												&& item.getAmount() > 0
																												&& item.getDurability() == 8196) {
																						                    has += item.getAmount();
																				                    }
																				                    }
																				                    }
																				                    // Example: stacks of 2 and 2 of 8196 give has = 4.
																				                    // removeItem for 4 is followed by addItem of 4.
																				                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8196)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8196));
																			                        }
																				                    has = 0;
																				                    for(ItemStack item : items) {
																					                    if (item != null) {
																											// 8228 pass: only durability 8228 counts.
																											if (item.getType() == Material.POTION
																													&& item.getAmount() > 0
																													&& item.getDurability() == 8228) {
																							                    has += item.getAmount();
																					                    }
																					                    }
																					                    }
																					                    // When 8228 is absent, has stays 0 and both
																					                    // inventory calls are skipped.
																					                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8228)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8228));
																				                        }
																					                    has = 0;
																					                    for(ItemStack item : items) {
																						                    if (item != null) {
																												// 8260 pass. Same three-part test as every other
																												// pass.
																												if (item.getType() == Material.POTION
																														&& item.getAmount() > 0
																														&& item.getDurability() == 8260) {
																								                    has += item.getAmount();
																						                    }
																						                    }
																						                    }
																						                    // Example: one 8260 potion gives has = 1. It is
																						                    // removed and immediately re-added.
																						                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8260)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8260));
																					                        }
																						                    has = 0;
																						                    for(ItemStack item : items) {
																							                    if (item != null) {
																													// 16388 pass. The value fits in a short, so the
																													// literal compares as written.
																													if (item.getType() == Material.POTION
																															&& item.getAmount() > 0
																															&& item.getDurability() == 16388) {
																									                    has += item.getAmount();
																							                    }
																							                    }
																							                    }
																							                    // For 16388 the removal request equals the counted
																							                    // total, so nothing beyond the counted potions is
																							                    // removed.
																							                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16388)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16388));
																						                        }
																							                    has = 0;
																							                    for(ItemStack item : items) {
																								                    if (item != null) {
																														// 16420 pass.
																														if (item.getType() == Material.POTION
																																&& item.getAmount() > 0
																																&& item.getDurability() == 16420) {
																										                    has += item.getAmount();
																								                    }
																								                    }
																								                    }
																								                    // Example: 1 + 2 + 1 of 16420 give has = 4, all
																								                    // rebuilt through one addItem call.
																								                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16420)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16420));
																							                        }
																								                    has = 0;
																								                    for(ItemStack item : items) {
																									                    if (item != null) {
																															// 16452 pass: counts only exact 16452 matches.
																															if (item.getType() == Material.POTION
																																	&& item.getAmount() > 0
																																	&& item.getDurability() == 16452) {
																											                    has += item.getAmount();
																									                    }
																									                    }
																									                    }
																									                    // Skipped entirely when the player has no 16452
																									                    // potion.
																									                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16452)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16452));
																								                        }
																									                    has = 0;
																									                    for(ItemStack item : items) {
																										                    if (item != null) {
																																// 8261 pass, the twenty-fifth.
																																if (item.getType() == Material.POTION
																																		&& item.getAmount() > 0
																																		&& item.getDurability() == 8261) {
																												                    has += item.getAmount();
																										                    }
																										                    }
																										                    }
																										                    // Example: 3 single 8261 potions give has = 3;
																										                    // removal frees 3 slots before the add places them.
																										                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8261)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8261));
																									                        }
																										                    has = 0;
																										                    for(ItemStack item : items) {
																											                    if (item != null) {
																																	// 16453 pass. The order of values here does not
																																	// follow their size; each pass is independent, so
																																	// only the set of values matters for the result.
																																	if (item.getType() == Material.POTION
																																			&& item.getAmount() > 0
																																			&& item.getDurability() == 16453) {
																													                    has += item.getAmount();
																											                    }
																											                    }
																											                    }
																											                    // For 16453, removal runs first so its freed slots
																											                    // are available to the add.
																											                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16453)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16453));
																										                        }
																											                    has = 0;
																											                    for(ItemStack item : items) {
																												                    if (item != null) {
																																		// 16421 pass.
																																		if (item.getType() == Material.POTION
																																				&& item.getAmount() > 0
																																				&& item.getDurability() == 16421) {
																														                    has += item.getAmount();
																												                    }
																												                    }
																												                    }
																												                    // Example: stacks of 5 and 1 of 16421 give has = 6;
																												                    // one removeItem of 6, then one addItem of 6.
																												                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16421)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16421));
																											                        }
																												                    has = 0;
																												                    for(ItemStack item : items) {
																													                    if (item != null) {
																																			// 8230 pass: same scan with this value.
																																			if (item.getType() == Material.POTION
																																					&& item.getAmount() > 0
																																					&& item.getDurability() == 8230) {
																															                    has += item.getAmount();
																													                    }
																													                    }
																													                    }
																													                    // No change is made for 8230 when the scan finds
																													                    // nothing.
																													                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8230)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8230));
																												                        }
																													                    has = 0;
																													                    for(ItemStack item : items) {
																														                    if (item != null) {
																																				// 8262 pass. Empty slots were screened by the null
																																				// test just above.
																																				if (item.getType() == Material.POTION
																																						&& item.getAmount() > 0
																																						&& item.getDurability() == 8262) {
																																                    has += item.getAmount();
																														                    }
																														                    }
																														                    }
																														                    // Example: 2 potions of 8262 give has = 2, re-added
																														                    // as one ItemStack.
																														                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8262)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8262));
																													                        }
																														                    has = 0;
																														                    for(ItemStack item : items) {
																															                    if (item != null) {
																																					// 16422 pass, the thirtieth.
																																					if (item.getType() == Material.POTION
																																							&& item.getAmount() > 0
																																							&& item.getDurability() == 16422) {
																																	                    has += item.getAmount();
																															                    }
																															                    }
																															                    }
																															                    // For 16422 the leftover maps from both calls are
																															                    // not read.
																															                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16422)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16422));
																														                        }
																															                    has = 0;
																															                    for(ItemStack item : items) {
																																                    if (item != null) {
																																						// 16454 pass: exact value match only.
																																						if (item.getType() == Material.POTION
																																								&& item.getAmount() > 0
																																								&& item.getDurability() == 16454) {
																																		                    has += item.getAmount();
																																                    }
																																                    }
																																                    }
																																                    // Example: 1 + 1 of 16454 give has = 2; both slots
																																                    // are cleared and the pair is added back together.
																																                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16454)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16454));
																															                        }
																																                    has = 0;
																																                    for(ItemStack item : items) {
																																	                    if (item != null) {
																																							// 8232 pass.
																																							if (item.getType() == Material.POTION
																																									&& item.getAmount() > 0
																																									&& item.getDurability() == 8232) {
																																			                    has += item.getAmount();
																																	                    }
																																	                    }
																																	                    }
																																	                    // Skipped when has is 0, as in every pass.
																																	                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8232)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8232));
																																                        }
																																	                    has = 0;
																																	                    for(ItemStack item : items) {
																																		                    if (item != null) {
																																								// 8264 pass. The counter starts at 0 because of the
																																								// reset just above.
																																								if (item.getType() == Material.POTION
																																										&& item.getAmount() > 0
																																										&& item.getDurability() == 8264) {
																																				                    has += item.getAmount();
																																		                    }
																																		                    }
																																		                    }
																																		                    // Example: 3 + 3 of 8264 give has = 6, removed and
																																		                    // re-added in one call each.
																																		                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8264)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8264));
																																	                        }
																																		                    has = 0;
																																		                    for(ItemStack item : items) {
																																			                    if (item != null) {
																																									// 16424 pass.
																																									if (item.getType() == Material.POTION
																																											&& item.getAmount() > 0
																																											&& item.getDurability() == 16424) {
																																					                    has += item.getAmount();
																																			                    }
																																			                    }
																																			                    }
																																			                    // For 16424 the same remove-then-add order frees
																																			                    // space before placing.
																																			                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16424)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16424));
																																		                        }
																																			                    has = 0;
																																			                    for(ItemStack item : items) {
																																				                    if (item != null) {
																																										// 16456 pass: only this durability counts.
																																										if (item.getType() == Material.POTION
																																												&& item.getAmount() > 0
																																												&& item.getDurability() == 16456) {
																																						                    has += item.getAmount();
																																				                    }
																																				                    }
																																				                    }
																																				                    // Example: a single 16456 potion gives has = 1 and
																																				                    // is re-added on its own.
																																				                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16456)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16456));
																																			                        }
																																				                    has = 0;
																																				                    for(ItemStack item : items) {
																																					                    if (item != null) {
																																											// 8201 pass, the thirty-sixth.
																																											if (item.getType() == Material.POTION
																																													&& item.getAmount() > 0
																																													&& item.getDurability() == 8201) {
																																							                    has += item.getAmount();
																																					                    }
																																					                    }
																																					                    }
																																					                    // No ItemStack is created for 8201 unless at least
																																					                    // one matching potion was counted.
																																					                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8201)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8201));
																																				                        }
																																					                    has = 0;
																																					                    for(ItemStack item : items) {
																																						                    if (item != null) {
																																												// 8265 pass.
																																												if (item.getType() == Material.POTION
																																														&& item.getAmount() > 0
																																														&& item.getDurability() == 8265) {
																																								                    has += item.getAmount();
																																						                    }
																																						                    }
																																						                    }
																																						                    // Example: 1 + 1 + 1 + 1 of 8265 give has = 4,
																																						                    // removed as 4 and added as 4.
																																						                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8265)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8265));
																																					                        }
																																						                    has = 0;
																																						                    for(ItemStack item : items) {
																																							                    if (item != null) {
																																													// 16393 pass. This value also fits in a short, so
																																													// the cast keeps it unchanged.
																																													if (item.getType() == Material.POTION
																																															&& item.getAmount() > 0
																																															&& item.getDurability() == 16393) {
																																									                    has += item.getAmount();
																																							                    }
																																							                    }
																																							                    }
																																							                    // For 16393, anything addItem cannot place is
																																							                    // returned in a map that this code does not read.
																																							                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16393)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16393));
																																						                        }
																																							                    has = 0;
																																							                    for(ItemStack item : items) {
																																								                    if (item != null) {
																																														// 16425 pass.
																																														if (item.getType() == Material.POTION
																																																&& item.getAmount() > 0
																																																&& item.getDurability() == 16425) {
																																										                    has += item.getAmount();
																																								                    }
																																								                    }
																																								                    }
																																								                    // Example: stacks of 2 and 1 of 16425 give has = 3.
																																								                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16425)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16425));
																																							                        }
																																								                    has = 0;
																																								                    for(ItemStack item : items) {
																																									                    if (item != null) {
																																															// 16457 pass: exact match only.
																																															if (item.getType() == Material.POTION
																																																	&& item.getAmount() > 0
																																																	&& item.getDurability() == 16457) {
																																											                    has += item.getAmount();
																																									                    }
																																									                    }
																																									                    }
																																									                    // Skipped when no 16457 potion was found.
																																									                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16457)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16457));
																																								                        }
																																									                    has = 0;
																																									                    for(ItemStack item : items) {
																																										                    if (item != null) {
																																																// 8234 pass, the forty-first.
																																																if (item.getType() == Material.POTION
																																																		&& item.getAmount() > 0
																																																		&& item.getDurability() == 8234) {
																																												                    has += item.getAmount();
																																										                    }
																																										                    }
																																										                    }
																																										                    // Example: 5 single 8234 potions give has = 5; one
																																										                    // removal frees 5 slots, then one add places 5.
																																										                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8234)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8234));
																																									                        }
																																										                    has = 0;
																																										                    for(ItemStack item : items) {
																																											                    if (item != null) {
																																																	// 8266 pass.
																																																	if (item.getType() == Material.POTION
																																																			&& item.getAmount() > 0
																																																			&& item.getDurability() == 8266) {
																																													                    has += item.getAmount();
																																											                    }
																																											                    }
																																											                    }
																																											                    // For 8266 the add comes after the remove, as in
																																											                    // every pass.
																																											                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8266)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8266));
																																										                        }
																																											                    has = 0;
																																											                    for(ItemStack item : items) {
																																												                    if (item != null) {
																																																		// 16426 pass: same three tests.
																																																		if (item.getType() == Material.POTION
																																																				&& item.getAmount() > 0
																																																				&& item.getDurability() == 16426) {
																																														                    has += item.getAmount();
																																												                    }
																																												                    }
																																												                    }
																																												                    // Example: 1 potion of 16426 gives has = 1; it is
																																												                    // taken out and put back.
																																												                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16426)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16426));
																																											                        }
																																												                    has = 0;
																																												                    for(ItemStack item : items) {
																																													                    if (item != null) {
																																																			// 16458 pass.
																																																			if (item.getType() == Material.POTION
																																																					&& item.getAmount() > 0
																																																					&& item.getDurability() == 16458) {
																																															                    has += item.getAmount();
																																													                    }
																																													                    }
																																													                    }
																																													                    // No inventory call is made for 16458 when has is 0.
																																													                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16458)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16458));
																																												                        }
																																													                    has = 0;
																																													                    for(ItemStack item : items) {
																																														                    if (item != null) {
																																																				// 8268 pass. It reads the same array as all earlier
																																																				// passes.
																																																				if (item.getType() == Material.POTION
																																																						&& item.getAmount() > 0
																																																						&& item.getDurability() == 8268) {
																																																                    has += item.getAmount();
																																														                    }
																																														                    }
																																														                    }
																																														                    // Example: 2 + 1 of 8268 give has = 3.
																																														                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8268)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8268));
																																													                        }
																																														                    has = 0;
																																														                    for(ItemStack item : items) {
																																															                    if (item != null) {
																																																					// 8236 pass, the forty-sixth.
																																																					if (item.getType() == Material.POTION
																																																							&& item.getAmount() > 0
																																																							&& item.getDurability() == 8236) {
																																																	                    has += item.getAmount();
																																															                    }
																																															                    }
																																															                    }
																																															                    // For 8236 removal runs first, freeing its slots
																																															                    // before the combined add.
																																															                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8236)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8236));
																																														                        }
																																															                    has = 0;
																																															                    for(ItemStack item : items) {
																																																                    if (item != null) {
																																																						// 16460 pass: exact match only.
																																																						if (item.getType() == Material.POTION
																																																								&& item.getAmount() > 0
																																																								&& item.getDurability() == 16460) {
																																																		                    has += item.getAmount();
																																																                    }
																																																                    }
																																																                    }
																																																                    // Example: 4 + 4 of 16460 give has = 8, handled by
																																																                    // one removeItem and one addItem.
																																																                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16460)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16460));
																																															                        }
																																																                    has = 0;
																																																                    for(ItemStack item : items) {
																																																	                    if (item != null) {
																																																							// 16428 pass.
																																																							if (item.getType() == Material.POTION
																																																									&& item.getAmount() > 0
																																																									&& item.getDurability() == 16428) {
																																																			                    has += item.getAmount();
																																																	                    }
																																																	                    }
																																																	                    }
																																																	                    // Skipped when the player has none of 16428.
																																																	                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16428)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16428));
																																																                        }
																																																	                    has = 0;
																																																	                    for(ItemStack item : items) {
																																																		                    if (item != null) {
																																																								// 8237 pass.
																																																								if (item.getType() == Material.POTION
																																																										&& item.getAmount() > 0
																																																										&& item.getDurability() == 8237) {
																																																				                    has += item.getAmount();
																																																		                    }
																																																		                    }
																																																		                    }
																																																		                    // Example: 1 + 1 of 8237 give has = 2.
																																																		                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8237)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8237));
																																																	                        }
																																																		                    has = 0;
																																																		                    for(ItemStack item : items) {
																																																			                    if (item != null) {
																																																									// 8269 pass, the fiftieth.
																																																									if (item.getType() == Material.POTION
																																																											&& item.getAmount() > 0
																																																											&& item.getDurability() == 8269) {
																																																					                    has += item.getAmount();
																																																			                    }
																																																			                    }
																																																			                    }
																																																			                    // For 8269 the leftover maps from both calls are
																																																			                    // ignored.
																																																			                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8269)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8269));
																																																		                        }
																																																			                    has = 0;
																																																			                    for(ItemStack item : items) {
																																																				                    if (item != null) {
																																																										// 16429 pass.
																																																										if (item.getType() == Material.POTION
																																																												&& item.getAmount() > 0
																																																												&& item.getDurability() == 16429) {
																																																						                    has += item.getAmount();
																																																				                    }
																																																				                    }
																																																				                    }
																																																				                    // Example: stacks of 3, 1 and 1 of 16429 give has =
																																																				                    // 5.
																																																				                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16429)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16429));
																																																			                        }
																																																				                    has = 0;
																																																				                    for(ItemStack item : items) {
																																																					                    if (item != null) {
																																																											// 16461 pass: only this durability counts.
																																																											if (item.getType() == Material.POTION
																																																													&& item.getAmount() > 0
																																																													&& item.getDurability() == 16461) {
																																																							                    has += item.getAmount();
																																																					                    }
																																																					                    }
																																																					                    }
																																																					                    // No inventory call is made for 16461 when the count
																																																					                    // is 0.
																																																					                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16461)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16461));
																																																				                        }
																																																					                    has = 0;
																																																					                    for(ItemStack item : items) {
																																																						                    if (item != null) {
																																																												// 8238 pass.
																																																												if (item.getType() == Material.POTION
																																																														&& item.getAmount() > 0
																																																														&& item.getDurability() == 8238) {
																																																								                    has += item.getAmount();
																																																						                    }
																																																						                    }
																																																						                    }
																																																						                    // Example: 1 of 8238 gives has = 1; it is removed
																																																						                    // and re-added.
																																																						                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8238)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8238));
																																																					                        }
																																																						                    has = 0;
																																																						                    for(ItemStack item : items) {
																																																							                    if (item != null) {
																																																													// 8270 pass.
																																																													if (item.getType() == Material.POTION
																																																															&& item.getAmount() > 0
																																																															&& item.getDurability() == 8270) {
																																																									                    has += item.getAmount();
																																																							                    }
																																																							                    }
																																																							                    }
																																																							                    // For 8270 removal frees its slots before addItem
																																																							                    // places the combined total.
																																																							                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 8270)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 8270));
																																																						                        }
																																																							                    has = 0;
																																																							                    for(ItemStack item : items) {
																																																								                    if (item != null) {
																																																														// 16430 pass, the fifty-fifth.
																																																														if (item.getType() == Material.POTION
																																																																&& item.getAmount() > 0
																																																																&& item.getDurability() == 16430) {
																																																										                    has += item.getAmount();
																																																								                    }
																																																								                    }
																																																								                    }
																																																								                    // Example: 2 + 2 + 2 of 16430 give has = 6.
																																																								                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16430)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16430));
																																																							                        }
																																																								                    has = 0;
																																																								                    for(ItemStack item : items) {
																																																									                    if (item != null) {
																																																															// Last pass, for 16462. After it finishes, control
																																																															// goes to the final return.
																																																															if (item.getType() == Material.POTION
																																																																	&& item.getAmount() > 0
																																																																	&& item.getDurability() == 16462) {
																																																											                    has += item.getAmount();
																																																									                    }
																																																									                    }
																																																									                    }
																																																									                    // Example: 1 + 3 of 16462 give has = 4. Since
																																																									                    // nothing follows this pass, the counter is not
																																																									                    // reset afterwards.
																																																									                    if (has > 0) { player.getInventory().removeItem(new ItemStack(Material.POTION, has, (short) 16462)); player.getInventory().addItem(new ItemStack(Material.POTION, has, (short) 16462));
																																																								                        }
						} else if (args.length > 0) {
							// Reached for any argument count of 1 or more. The inventory is left
							// untouched and only this message is sent.
							player.sendMessage(ChatColor.GOLD
									+ "[PotionStack] " + ChatColor.RED
									+ "Too many arguments!");
						}
					} else {
						// Sent to a player without the node. No inventory is read, and the method
						// still returns true.
						player.sendMessage(ChatColor.GOLD + "[PotionStack] "
								+ ChatColor.RED + "You do not have permission!");
					}
				}
			}

		// Bukkit shows a command's usage text only when onCommand returns false; every path here
		// returns true, including non-player senders and commands other than pstack.
		return true;
	}
}

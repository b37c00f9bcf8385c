// Stand-in for the Bukkit API, not the real server: only what the plugins call.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private int amount;
    private final short durability;

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    /** True when the other stack is of the same material and data value. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (durability != 0 ? " (" + durability + ")" : "");
    }
}

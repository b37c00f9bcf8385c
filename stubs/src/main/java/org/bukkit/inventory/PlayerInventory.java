// Stand-in for the Bukkit API, not the real server: a player's 36 slots.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    /** A copy of every slot, null where a slot is empty. */
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                contents[i] = new ItemStack(slots[i].getType(), slots[i].getAmount(), slots[i].getDurability());
            }
        }
        return contents;
    }

    /**
     * Tops up stacks of the same material and data below the material's stack size, then fills
     * empty slots with up to 64 each; what finds no room is lost.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (ItemStack slot : slots) {
                if (left > 0 && item.isSimilar(slot) && slot.getAmount() < item.getType().getMaxStackSize()) {
                    int moved = Math.min(left, item.getType().getMaxStackSize() - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (slots[i] == null) {
                    slots[i] = new ItemStack(item.getType(), Math.min(left, 64), item.getDurability());
                    left -= slots[i].getAmount();
                }
            }
        }
    }

    /** Takes each item's amount from the stacks of the same material and data, first slot first. */
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (item.isSimilar(slots[i])) {
                    int taken = Math.min(left, slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() - taken);
                    left -= taken;
                    if (slots[i].getAmount() == 0) {
                        slots[i] = null;
                    }
                }
            }
        }
    }
}

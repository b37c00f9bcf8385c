// Stand-in for the Bukkit API, not the real server: POTION and the materials the default configs name.
package org.bukkit;

public enum Material {
    POTION(1), DIAMOND(64), EMERALD(64), GOLD_INGOT(64), IRON_INGOT(64), COOKED_BEEF(64);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** The material of that constant name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}

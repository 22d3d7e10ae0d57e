// Stand-in for Minecraft's ItemStack: an item with its tag (here a map of strings).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    public final Map<String, String> tag = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    /**
     * Only a null item is empty here; Minecraft also counts air and a count below one.
     */
    public boolean m_41619_() {
        return item == null;
    }

    public Item m_41720_() {
        return item;
    }
}

// Stand-in for Tetra's ItemModularHandheld: a modular tool or weapon, able to do what its installed variants give.
package se.mickelus.tetra.items.modular;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolAction;
import se.mickelus.tetra.module.ItemModule;

public class ItemModularHandheld extends ItemModular {
    public ItemModularHandheld(ItemModule... modules) {
        super(modules);
    }

    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return getAllModules(stack).stream().anyMatch(module -> module.getVariantData(stack).tools.contains(action));
    }
}

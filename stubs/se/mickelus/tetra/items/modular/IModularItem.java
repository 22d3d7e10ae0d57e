// Stand-in for Tetra's IModularItem: an item built from modules.
package se.mickelus.tetra.items.modular;

import java.util.Collection;

import net.minecraft.world.item.ItemStack;
import se.mickelus.tetra.module.ItemModule;

public interface IModularItem {
    Collection<ItemModule> getAllModules(ItemStack stack);
}

// Stand-in for Tetra's ItemModular: an item with module slots; a stack holds the modules installed in it.
package se.mickelus.tetra.items.modular;

import java.util.Collection;
import java.util.stream.Stream;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import se.mickelus.tetra.module.ItemModule;

public class ItemModular extends Item implements IModularItem {
    private final ItemModule[] modules;

    public ItemModular(ItemModule... modules) {
        this.modules = modules;
    }

    @Override
    public Collection<ItemModule> getAllModules(ItemStack stack) {
        return Stream.of(modules).filter(module -> module.getVariantData(stack) != null).toList();
    }
}

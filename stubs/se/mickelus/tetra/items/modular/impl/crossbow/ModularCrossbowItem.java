// Stand-in for Tetra's ModularCrossbowItem: the modular crossbow.
package se.mickelus.tetra.items.modular.impl.crossbow;

import se.mickelus.tetra.items.modular.ItemModular;
import se.mickelus.tetra.module.ItemModule;

public class ModularCrossbowItem extends ItemModular {
    public ModularCrossbowItem(ItemModule... modules) {
        super(modules);
    }
}

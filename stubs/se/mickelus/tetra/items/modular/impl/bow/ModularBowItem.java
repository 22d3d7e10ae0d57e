// Stand-in for Tetra's ModularBowItem: the modular bow.
package se.mickelus.tetra.items.modular.impl.bow;

import se.mickelus.tetra.items.modular.ItemModular;
import se.mickelus.tetra.module.ItemModule;

public class ModularBowItem extends ItemModular {
    public ModularBowItem(ItemModule... modules) {
        super(modules);
    }
}

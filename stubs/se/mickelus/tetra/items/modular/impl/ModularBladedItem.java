// Stand-in for Tetra's ModularBladedItem: the modular sword.
package se.mickelus.tetra.items.modular.impl;

import se.mickelus.tetra.items.modular.ItemModularHandheld;
import se.mickelus.tetra.module.ItemModule;

public class ModularBladedItem extends ItemModularHandheld {
    public ModularBladedItem(ItemModule... modules) {
        super(modules);
    }
}

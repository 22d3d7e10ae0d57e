// Stand-in for Tetra's ModularDoubleHeadedItem: the modular double-headed tool.
package se.mickelus.tetra.items.modular.impl;

import se.mickelus.tetra.items.modular.ItemModularHandheld;
import se.mickelus.tetra.module.ItemModule;

public class ModularDoubleHeadedItem extends ItemModularHandheld {
    public ModularDoubleHeadedItem(ItemModule... modules) {
        super(modules);
    }
}

// Stand-in for Tetra's ModularSingleHeadedItem: the modular single-headed tool.
package se.mickelus.tetra.items.modular.impl;

import se.mickelus.tetra.items.modular.ItemModularHandheld;
import se.mickelus.tetra.module.ItemModule;

public class ModularSingleHeadedItem extends ItemModularHandheld {
    public ModularSingleHeadedItem(ItemModule... modules) {
        super(modules);
    }
}

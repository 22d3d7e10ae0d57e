// Stand-in for Tetra's ModularShieldItem: the modular shield.
package se.mickelus.tetra.items.modular.impl.shield;

import se.mickelus.tetra.items.modular.ItemModular;
import se.mickelus.tetra.module.ItemModule;

public class ModularShieldItem extends ItemModular {
    public ModularShieldItem(ItemModule... modules) {
        super(modules);
    }
}

// Stand-in for Tetra's TierHelper: the tier at an index of Forge's sorted tiers.
package se.mickelus.tetra.util;

import java.util.List;

import net.minecraft.world.item.Tier;
import net.minecraftforge.common.TierSortingRegistry;

public class TierHelper {
    public static Tier getTier(int index) {
        List<Tier> tiers = TierSortingRegistry.getSortedTiers();
        return index >= 0 && index < tiers.size() ? tiers.get(index) : null;
    }
}

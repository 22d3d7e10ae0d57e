// Stand-in for Forge's TierSortingRegistry: vanilla's tiers in Forge's sorted order, with their names.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;

public class TierSortingRegistry {
    private static final Map<Tier, ResourceLocation> SORTED = new LinkedHashMap<>();

    static {
        // Only vanilla's six tiers are listed, whereas Forge also sorts tiers that mods register.
        for (Tiers tier : List.of(Tiers.WOOD, Tiers.GOLD, Tiers.STONE, Tiers.IRON, Tiers.DIAMOND, Tiers.NETHERITE)) {
            SORTED.put(tier, new ResourceLocation("minecraft", tier.name().toLowerCase()));
        }
    }

    public static List<Tier> getSortedTiers() {
        return new ArrayList<>(SORTED.keySet());
    }

    public static ResourceLocation getName(Tier tier) {
        return SORTED.get(tier);
    }
}

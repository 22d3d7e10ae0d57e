// Stand-in for Tetra's ItemModule: a module whose installed variant a stack names under the module's key.
package se.mickelus.tetra.module;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import se.mickelus.tetra.module.data.AspectData;
import se.mickelus.tetra.module.data.VariantData;

public class ItemModule {
    private final String key;
    private final VariantData[] variants;

    public ItemModule(String key, VariantData... variants) {
        this.key = key;
        this.variants = variants;
    }

    public VariantData getVariantData(ItemStack stack) {
        String installed = stack.tag.get(key);
        return Stream.of(variants).filter(variant -> variant.key.equals(installed)).findFirst().orElse(null);
    }

    public AspectData getAspects(ItemStack stack) {
        VariantData variant = getVariantData(stack);
        return variant != null ? variant.aspects : null;
    }
}

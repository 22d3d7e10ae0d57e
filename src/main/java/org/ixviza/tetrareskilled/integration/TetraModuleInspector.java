package org.ixviza.tetrareskilled.integration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolActions;

import org.ixviza.tetrareskilled.TetraReskilled;

import se.mickelus.tetra.aspect.ItemAspect;
import se.mickelus.tetra.data.DataManager;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.items.modular.ItemModularHandheld;
import se.mickelus.tetra.items.modular.impl.ModularBladedItem;
import se.mickelus.tetra.items.modular.impl.ModularDoubleHeadedItem;
import se.mickelus.tetra.items.modular.impl.ModularSingleHeadedItem;
import se.mickelus.tetra.items.modular.impl.bow.ModularBowItem;
import se.mickelus.tetra.items.modular.impl.crossbow.ModularCrossbowItem;
import se.mickelus.tetra.items.modular.impl.shield.ModularShieldItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.data.AspectData;
import se.mickelus.tetra.module.data.MaterialData;
import se.mickelus.tetra.module.data.VariantData;

/**
 * Reads the installed modules of Tetra modular items. Any other item, or an empty stack, yields 0,
 * an empty set or an empty list rather than an error.
 */
public class TetraModuleInspector {

    /**
     * Gets the highest tool level from all installed materials.
     * @param itemStack The Tetra modular item
     * @return The highest tool level (0 if no materials installed)
     */
    public static int getHighestToolLevel(ItemStack itemStack) {
        if (itemStack.m_41619_()) {
            return 0;
        }

        // Check if it's a Tetra modular item (including handheld items)
        if (!(itemStack.m_41720_() instanceof IModularItem modularItem)) {
            return 0;
        }

        // Because the result starts at 0, materials with toolLevel 0 or below never raise it.
        // Modules with levels 2 and 3 give 3.
        int highestLevel = 0;
        Collection<ItemModule> modules = modularItem.getAllModules(itemStack);

        for (ItemModule module : modules) {
            VariantData variantData = module.getVariantData(itemStack);
            // A module is skipped silently if it has no variant, no variant key, a key without a
            // material segment, or an unknown material.
            if (variantData != null && variantData.key != null) {
                // Extract material key from variant key
                String materialKey = extractMaterialKey(variantData.key);
                if (materialKey == null) {
                    continue;
                }

                Optional<MaterialData> materialOptional = lookupMaterial(materialKey);

                if (materialOptional.isPresent()) {
                    MaterialData material = materialOptional.get();
                    if (material.toolLevel > highestLevel) {
                        highestLevel = material.toolLevel;
                    }
                }
            }
        }

        return highestLevel;
    }

    /**
     * Detects all tool types from installed items.
     * Checks for weapons (sword), ranged weapons (bow), shields (shield),
     * and all dig tool types using ToolActions.
     *
     * @param itemStack The Tetra modular item
     * @return Set of all detected tool types (e.g., {"sword", "axe"} for a sword with axe tip)
     */
    public static Set<String> detectAllToolTypes(ItemStack itemStack) {
        // Several types can be present at once. Sword comes from aspects, bow and shield from the
        // item class, and dig types from tool actions.
        Set<String> toolTypes = new HashSet<>();

        if (itemStack.m_41619_()) {
            return toolTypes;
        }

        // Check for weapon aspects (sword)
        if (hasWeaponAspect(itemStack)) {
            toolTypes.add("sword");
        }

        // Check for bow item class
        if (itemStack.m_41720_() instanceof ModularBowItem
            || itemStack.m_41720_() instanceof ModularCrossbowItem) {
            toolTypes.add("bow");
        }

        // Check for shield item class
        if (itemStack.m_41720_() instanceof ModularShieldItem) {
            toolTypes.add("shield");
        }

        // Check all dig tool actions using canPerformAction()
        detectToolTypeFromToolActions(itemStack, toolTypes);

        return toolTypes;
    }

    /**
     * Detects the primary tool type from a Tetra item.
     *
     * @param itemStack The Tetra modular item
     * @return the first detected tool type, or "pickaxe" as default
     */
    public static String detectToolType(ItemStack itemStack) {
        Set<String> allTypes = detectAllToolTypes(itemStack);

        if (allTypes.isEmpty()) {
            return "pickaxe"; // Default fallback
        }

        // With several types present, the one returned depends on HashSet iteration order, not on
        // the order they were added.
        return allTypes.iterator().next();
    }

    /**
     * Checks if an item has weapon aspects (edged, blunt, or pointy weapon).
     * Uses Tetra's aspect system to detect sword/weapon items.
     */
    private static boolean hasWeaponAspect(ItemStack itemStack) {
        if (!(itemStack.m_41720_() instanceof IModularItem modularItem)) {
            return false;
        }

        Collection<ItemModule> modules = modularItem.getAllModules(itemStack);

        for (ItemModule module : modules) {
            AspectData aspects = module.getAspects(itemStack);
            if (aspects == null) {
                continue;
            }

            // Check if module has any weapon aspect
            Map<ItemAspect, Integer> aspectLevels = aspects.getLevelMap();

            // containsKey treats an aspect at any level, including 0, as a weapon.
            if (aspectLevels.containsKey(ItemAspect.edgedWeapon) ||
                aspectLevels.containsKey(ItemAspect.bluntWeapon) ||
                aspectLevels.containsKey(ItemAspect.pointyWeapon)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tries to detect all tool types using ToolActions via canPerformAction().
     */
    private static void detectToolTypeFromToolActions(ItemStack itemStack, Set<String> toolTypes) {
        // Only handheld items are probed, so a bow or shield adds nothing here. Each matching
        // action adds its own type, so one item can add both "pickaxe" and "axe".
        if (itemStack.m_41720_() instanceof ItemModularHandheld handheld) {
            if (handheld.canPerformAction(itemStack, ToolActions.PICKAXE_DIG)) {
                toolTypes.add("pickaxe");
            }
            if (handheld.canPerformAction(itemStack, ToolActions.AXE_DIG)) {
                toolTypes.add("axe");
            }
            if (handheld.canPerformAction(itemStack, ToolActions.SHOVEL_DIG)) {
                toolTypes.add("shovel");
            }
            if (handheld.canPerformAction(itemStack, ToolActions.HOE_DIG)) {
                toolTypes.add("hoe");
            }
        }
    }

    /**
     * Fallback detection based on item class.
     */
    private static String detectToolTypeFromClass(ItemStack itemStack) {
        // Returns null only for an empty stack. Every non-empty item gets some type, with
        // "pickaxe" as the last resort.
        if (itemStack.m_41619_()) {
            return null;
        }

        // Get the item class name for logging
        String itemClass = itemStack.m_41720_().getClass().getName();
        TetraReskilled.LOGGER.debug("detectToolTypeFromClass: item class = {}", itemClass);

        // These subclass checks must stay ahead of the generic ItemModularHandheld branch below,
        // or every handheld item would take that path.
        if (itemStack.m_41720_() instanceof ModularBladedItem) {
            TetraReskilled.LOGGER.debug("detectToolTypeFromClass: matched ModularBladedItem -> sword");
            return "sword";
        }

        if (itemStack.m_41720_() instanceof ModularDoubleHeadedItem) {
            TetraReskilled.LOGGER.debug("detectToolTypeFromClass: matched ModularDoubleHeadedItem");
            // Could be pickaxe, axe, shovel, or hoe
            ItemModularHandheld handheld = (ItemModularHandheld) itemStack.m_41720_();
            return detectToolTypeFromActions(handheld, itemStack, "pickaxe");
        }

        if (itemStack.m_41720_() instanceof ModularSingleHeadedItem) {
            TetraReskilled.LOGGER.debug("detectToolTypeFromClass: matched ModularSingleHeadedItem");
            // Could be axe, hoe, pickaxe, or shovel
            ItemModularHandheld handheld = (ItemModularHandheld) itemStack.m_41720_();
            return detectToolTypeFromActions(handheld, itemStack, "axe");
        }

        // Check for bow
        if (itemStack.m_41720_() instanceof ModularBowItem) {
            TetraReskilled.LOGGER.debug("detectToolTypeFromClass: matched ModularBowItem -> bow");
            return "bow";
        }

        if (itemStack.m_41720_() instanceof ModularCrossbowItem) {
            TetraReskilled.LOGGER.debug("detectToolTypeFromClass: matched ModularCrossbowItem -> bow");
            return "bow";
        }

        if (itemStack.m_41720_() instanceof ModularShieldItem) {
            TetraReskilled.LOGGER.debug("detectToolTypeFromClass: matched ModularShieldItem -> shield");
            return "shield";
        }

        // Generic fallback: try to use canPerformAction for any ItemModularHandheld
        if (itemStack.m_41720_() instanceof ItemModularHandheld handheld) {
            TetraReskilled.LOGGER.debug("detectToolTypeFromClass: matched ItemModularHandheld (fallback)");
            return detectToolTypeFromActions(handheld, itemStack, "pickaxe");
        }

        // Ultimate fallback - log warning and return pickaxe
        TetraReskilled.LOGGER.warn("Could not determine tool type for item class: {}. Defaulting to pickaxe.", itemClass);
        return "pickaxe";
    }

    /**
     * Detects tool type using canPerformAction() with the given default.
     */
    private static String detectToolTypeFromActions(ItemModularHandheld item, ItemStack stack, String defaultType) {
        // Try each tool action to find the best match
        if (item.canPerformAction(stack, ToolActions.HOE_DIG)) {
            TetraReskilled.LOGGER.debug("detectToolType: can HOE_DIG -> hoe");
            return "hoe";
        }
        if (item.canPerformAction(stack, ToolActions.SHOVEL_DIG)) {
            TetraReskilled.LOGGER.debug("detectToolType: can SHOVEL_DIG -> shovel");
            return "shovel";
        }
        if (item.canPerformAction(stack, ToolActions.AXE_DIG)) {
            TetraReskilled.LOGGER.debug("detectToolType: can AXE_DIG -> axe");
            return "axe";
        }
        if (item.canPerformAction(stack, ToolActions.PICKAXE_DIG)) {
            TetraReskilled.LOGGER.debug("detectToolType: can PICKAXE_DIG -> pickaxe");
            return "pickaxe";
        }

        TetraReskilled.LOGGER.debug("detectToolType: defaulting to {}", defaultType);
        return defaultType;
    }

    /**
     * Gets all installed material data.
     */
    public static List<MaterialData> getInstalledMaterials(ItemStack itemStack) {
        List<MaterialData> materials = new ArrayList<>();

        if (itemStack.m_41619_()) {
            return materials;
        }

        if (!(itemStack.m_41720_() instanceof IModularItem modularItem)) {
            return materials;
        }

        Collection<ItemModule> modules = modularItem.getAllModules(itemStack);

        for (ItemModule module : modules) {
            VariantData variantData = module.getVariantData(itemStack);
            if (variantData != null && variantData.key != null) {
                // Extract material key from variant key
                String materialKey = extractMaterialKey(variantData.key);
                if (materialKey == null) {
                    continue;
                }

                Optional<MaterialData> materialOptional = lookupMaterial(materialKey);
                // Each module adds its own entry, so two modules of the same material put it in
                // the list twice.
                materialOptional.ifPresent(materials::add);
            }
        }

        return materials;
    }

    // Helper methods

    private static String extractMaterialKey(String variantKey) {
        if (variantKey == null || variantKey.isEmpty()) {
            return null;
        }
        // Extract the part after the last slash, e.g. "metal/iron" -> "iron"
        // Keys without a slash (or ending in one) yield null
        int lastSlash = variantKey.lastIndexOf('/');
        // Example: "a/b/c" has its last slash at index 3 and yields "c", while "metal/" and "iron"
        // yield null.
        if (lastSlash >= 0 && lastSlash < variantKey.length() - 1) {
            return variantKey.substring(lastSlash + 1);
        }
        return null;
    }

    private static Optional<MaterialData> lookupMaterial(String materialKey) {
        // Before Tetra's data is loaded, every lookup is empty, so callers see tool level 0 and no
        // materials.
        if (DataManager.instance == null || DataManager.instance.materialData == null) {
            return Optional.empty();
        }

        // Search all loaded materials for a matching key
        return DataManager.instance.materialData.getData().values().stream()
            .filter(data -> materialKey.equals(data.key))
            .findFirst();
    }
}

/*
 * Loads skill requirements from a JSON file under the Forge config directory, writing a default
 * file first when none exists, and answers lookups by tool level and tool type. Raw "skill:level"
 * strings are parsed into Requirement arrays held in two static maps, which loadConfig replaces
 * and the getters read. A lookup tries a material override, then the tool type's entry for the
 * tier derived from the level, then the pickaxe entry for that tier, and otherwise returns an
 * empty array. Until load has run, every lookup returns an empty array.
 */
package org.ixviza.tetrareskilled.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.bandit.reskillable.common.commands.skills.Requirement;
import net.bandit.reskillable.common.commands.skills.Skill;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Tier;
import net.minecraftforge.common.TierSortingRegistry;
import net.minecraftforge.fml.loading.FMLPaths;

import org.ixviza.tetrareskilled.TetraReskilled;

import se.mickelus.tetra.util.TierHelper;

public class MaterialSkillConfig {

    /**
     * Pretty printing keeps the generated default file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_DIR = "tetra-reskilled";
    private static final String CONFIG_FILE = "material_locks.json";

    // Material-specific overrides (materialKey -> requirements)
    private static Map<String, Requirement[]> materialRequirements = new HashMap<>();
    
    // Tier defaults by tool type (toolType -> tierKey -> requirements)
    private static Map<String, Map<String, Requirement[]>> tierDefaultsByToolType = new HashMap<>();

    /**
     * If the directory cannot be created, nothing is read and the maps from the previous load
     * (empty on the first run) stay in use.
     */
    public static void load() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve(CONFIG_DIR);
        Path configFile = configDir.resolve(CONFIG_FILE);

        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            TetraReskilled.LOGGER.error("Failed to create config directory: {}", e.getMessage());
            return;
        }

        // An existing file is never overwritten, so user edits survive; defaults are written only
        // when the file is absent.
        if (!Files.exists(configFile)) {
            createDefaultConfig(configFile);
        }

        // A freshly written default file is read back through the same path, so the maps always
        // come from the file's contents.
        loadConfig(configFile);
    }

    private static void createDefaultConfig(Path configFile) {
        // The same tier table is built for eight tool types, differing only in the skill named;
        // the materials section is left empty.
        ConfigData defaults = new ConfigData();
        
        // Default tier requirements per tool type
        defaults.toolTypes.put("pickaxe", createToolDefaults("mining"));
        defaults.toolTypes.put("axe", createToolDefaults("gathering"));
        defaults.toolTypes.put("shovel", createToolDefaults("gathering"));
        defaults.toolTypes.put("hoe", createToolDefaults("farming"));
        defaults.toolTypes.put("sword", createToolDefaults("attack"));
        defaults.toolTypes.put("bow", createToolDefaults("attack"));
        defaults.toolTypes.put("shield", createToolDefaults("defense"));
        defaults.toolTypes.put("armor", createToolDefaults("defense"));
        
        // No material-specific overrides by default - rely on type defaults

        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(defaults, writer);
            TetraReskilled.LOGGER.info("Created default config at {}", configFile);
        } catch (IOException e) {
            TetraReskilled.LOGGER.error("Failed to create default config: {}", e.getMessage());
        }
    }
    
    /**
     * Skill names are written in lower case and uppercased during parsing. Stone and wood get
     * empty lists, which parse to empty arrays meaning a configured tier with no requirement.
     */
    private static Map<String, List<String>> createToolDefaults(String skill) {
        Map<String, List<String>> tierMap = new HashMap<>();
        tierMap.put("minecraft:netherite", List.of(skill + ":30"));
        tierMap.put("minecraft:diamond", List.of(skill + ":15"));
        tierMap.put("minecraft:iron", List.of(skill + ":5"));
        tierMap.put("minecraft:gold", List.of(skill + ":5"));
        tierMap.put("minecraft:stone", List.of());
        tierMap.put("minecraft:wood", List.of());
        return tierMap;
    }

    private static void loadConfig(Path configFile) {
        try (Reader reader = Files.newBufferedReader(configFile)) {
            Type type = new TypeToken<ConfigData>() {}.getType();
            ConfigData data = GSON.fromJson(reader, type);

            // Gson returns null for an empty file; returning here keeps whatever maps the previous
            // load produced.
            if (data == null) {
                TetraReskilled.LOGGER.warn("Config file was empty or invalid, using defaults");
                return;
            }

            // Parse material-specific requirements
            materialRequirements = parseRequirements(data.materials, "materials");
            
            // Parse tier defaults by tool type
            tierDefaultsByToolType.clear();
            // A file without a toolTypes section leaves this map empty after the clear, so only
            // material overrides can match.
            if (data.toolTypes != null) {
                for (Map.Entry<String, Map<String, List<String>>> entry : data.toolTypes.entrySet()) {
                    String toolType = entry.getKey();
                    // The section path, e.g. "toolTypes.axe", is passed only so warnings can point
                    // at the offending entry.
                    Map<String, Requirement[]> tierReqs = parseRequirements(entry.getValue(), "toolTypes." + toolType);
                    tierDefaultsByToolType.put(toolType, tierReqs);
                }
            }

            TetraReskilled.LOGGER.info("Loaded {} material requirements and {} tool type configurations",
                materialRequirements.size(), tierDefaultsByToolType.size());

        } catch (IOException | JsonParseException e) {
            // Read and JSON syntax errors are only logged; lookups keep using whatever maps are
            // currently held.
            TetraReskilled.LOGGER.error("Failed to load config: {}", e.getMessage());
        }
    }
    
    /**
     * A null or empty list maps to an empty array, which lookups treat as a present key rather
     * than a missing one. Invalid strings are dropped one by one, so ["mining:5", "bogus"] yields
     * a one-element array. A null raw map yields an empty result.
     */
    private static Map<String, Requirement[]> parseRequirements(Map<String, List<String>> raw, String section) {
        Map<String, Requirement[]> result = new HashMap<>();
        if (raw == null) return result;
        
        for (Map.Entry<String, List<String>> entry : raw.entrySet()) {
            String key = entry.getKey();
            List<String> reqStrings = entry.getValue();
            
            if (reqStrings == null || reqStrings.isEmpty()) {
                result.put(key, new Requirement[0]);
                continue;
            }

            List<Requirement> parsed = new ArrayList<>();
            for (String reqString : reqStrings) {
                Requirement req = parseRequirement(reqString, section, key);
                if (req != null) {
                    parsed.add(req);
                }
            }
            result.put(key, parsed.toArray(new Requirement[0]));
        }
        return result;
    }

    private static Requirement parseRequirement(String reqString, String section, String key) {
        // Exactly one colon is required: "mining:15" splits into ["mining", "15"], while "mining"
        // or "a:b:c" are rejected with a warning.
        String[] parts = reqString.split(":");
        if (parts.length != 2) {
            TetraReskilled.LOGGER.warn("Invalid requirement format '{}' for {} in {}", reqString, key, section);
            return null;
        }

        // Uppercasing lets the file use "mining" to name the enum constant MINING.
        String skillName = parts[0].toUpperCase();
        int level;
        try {
            level = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            TetraReskilled.LOGGER.warn("Invalid level '{}' for {} in {}", parts[1], key, section);
            return null;
        }

        try {
            // valueOf throws IllegalArgumentException for a name not in the Skill enum, which
            // becomes a logged warning and a dropped entry.
            Skill skill = Skill.valueOf(skillName);
            return new Requirement(skill, level);
        } catch (IllegalArgumentException e) {
            TetraReskilled.LOGGER.warn("Unknown skill '{}' for {} in {}", skillName, key, section);
            return null;
        }
    }

    /**
     * Get skill requirements for a modular item, treating it as a pickaxe.
     * First checks for material-specific overrides, then falls back to
     * tool-type + tier defaults.
     */
    public static Requirement[] getRequirements(String materialKey, int toolLevel) {
        return getRequirements(materialKey, toolLevel, "pickaxe");
    }

    /**
     * Get skill requirements for a specific tool type.
     * This is the preferred method when the tool type is known.
     */
    public static Requirement[] getRequirements(String materialKey, int toolLevel, String toolType) {
        // Check material-specific override first
        if (materialKey != null && materialRequirements.containsKey(materialKey)) {
            // An override wins regardless of tool level or type, and an empty override array still
            // counts as a match and returns no requirements.
            return materialRequirements.get(materialKey);
        }

        // Try tier defaults for this tool type
        String tierKey = getTierKey(toolLevel);
        
        TetraReskilled.LOGGER.debug("Looking up requirements - toolLevel: {}, toolType: {}, tierKey: {}", 
            toolLevel, toolType, tierKey);
        
        // A level of 0 or below, or one without a registered tier name, returns empty at once and
        // skips the pickaxe fallback.
        if (tierKey == null) {
            TetraReskilled.LOGGER.debug("tierKey is null, returning empty requirements");
            return new Requirement[0];
        }
        
        Map<String, Requirement[]> toolTierDefaults = tierDefaultsByToolType.get(toolType);
        
        TetraReskilled.LOGGER.debug("toolTierDefaults for {}: {}", toolType, 
            toolTierDefaults != null ? toolTierDefaults.size() + " entries" : "null");
        
        // containsKey rather than a null check matters: a tier configured with an empty array
        // returns that empty array and does not fall through to the pickaxe entry.
        if (toolTierDefaults != null && toolTierDefaults.containsKey(tierKey)) {
            Requirement[] reqs = toolTierDefaults.get(tierKey);
            TetraReskilled.LOGGER.debug("Found {} requirements for tierKey {}", reqs.length, tierKey);
            return reqs;
        }

        // Fall back to pickaxe defaults if the tool type or its tier is not configured
        Map<String, Requirement[]> pickaxeDefaults = tierDefaultsByToolType.get("pickaxe");
        // A type absent from the file, such as "trident", borrows the pickaxe entry for the same
        // tier key; with the default file that means a mining requirement.
        if (pickaxeDefaults != null && pickaxeDefaults.containsKey(tierKey)) {
            return pickaxeDefaults.get(tierKey);
        }

        // Final fallback - no requirements
        TetraReskilled.LOGGER.debug("No requirements found, returning empty");
        return new Requirement[0];
    }
    
    /**
     * Get requirements for multiple tool types combined.
     * This aggregates all requirements from all detected tool types.
     */
    public static Requirement[] getRequirementsForTypes(String materialKey, int toolLevel, Set<String> toolTypes) {
        // The set drops repeated Requirement objects; types that resolve to the same override or
        // pickaxe fallback array contribute the same instances, so each appears once. Iteration
        // order of the set is unspecified, so the returned order need not follow the config.
        Set<Requirement> allReqs = new HashSet<>();
        
        // An empty toolTypes set returns an empty array.
        for (String toolType : toolTypes) {
            Requirement[] reqs = getRequirements(materialKey, toolLevel, toolType);
            Collections.addAll(allReqs, reqs);
        }
        
        return allReqs.toArray(new Requirement[0]);
    }

    /**
     * Get tier key for tool tier mapping.
     * Converts a Tetra tool level to the registered tier name used in the config file.
     * Level 1 maps to the lowest sorted tier; levels of 0 or below have no tier.
     */
    private static String getTierKey(int toolLevel) {
        if (toolLevel <= 0) return null;
        
        Tier tier = TierHelper.getTier(toolLevel - 1);
        if (tier == null) return null;
        
        ResourceLocation tierName = TierSortingRegistry.getName(tier);
        if (tierName == null) return null;
        
        // ResourceLocation prints as "namespace:path", the same shape as config keys such as
        // "minecraft:iron".
        return tierName.toString();
    }

    /**
     * Mirrors the JSON layout field for field; Gson fills the fields by name, and the initializers
     * supply empty maps when the class is built for the default file.
     */
    private static class ConfigData {
        // Material-specific overrides (materialKey -> skill requirements)
        Map<String, List<String>> materials = new HashMap<>();
        
        // Tool type tier defaults (toolType -> tierKey -> skill requirements)
        Map<String, Map<String, List<String>>> toolTypes = new HashMap<>();
    }
}

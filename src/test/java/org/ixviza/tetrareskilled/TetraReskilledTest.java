/*
 * Tests the mod end to end against the stubbed game and libraries. startMod builds the mod once,
 * points the game directory at a temporary folder and registers the two handler classes. Before
 * each test, defaultConfig removes the config file, posts ServerStartingEvent so the mod reloads
 * (and, by the first test, recreates) its defaults, and makes the test's player the client's local
 * player. Helpers register Tetra materials in DataManager.instance and build modular stacks whose
 * tags select one variant per slot. The tests then check config lookups, TetraModuleInspector, the
 * tooltip, ReskillableSkillChecker and the cancelling of use events.
 */
package org.ixviza.tetrareskilled;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.bandit.reskillable.common.capabilities.SkillModel;
import net.bandit.reskillable.common.commands.skills.Requirement;
import net.bandit.reskillable.common.commands.skills.Skill;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.ixviza.tetrareskilled.client.TetraItemTooltipHandler;
import org.ixviza.tetrareskilled.config.MaterialSkillConfig;
import org.ixviza.tetrareskilled.event.TetraItemUseHandler;
import org.ixviza.tetrareskilled.integration.ReskillableSkillChecker;
import org.ixviza.tetrareskilled.integration.TetraModuleInspector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.mickelus.tetra.aspect.ItemAspect;
import se.mickelus.tetra.data.DataManager;
import se.mickelus.tetra.items.modular.ItemModular;
import se.mickelus.tetra.items.modular.impl.ModularBladedItem;
import se.mickelus.tetra.items.modular.impl.ModularDoubleHeadedItem;
import se.mickelus.tetra.items.modular.impl.bow.ModularBowItem;
import se.mickelus.tetra.items.modular.impl.shield.ModularShieldItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.data.MaterialData;
import se.mickelus.tetra.module.data.VariantData;

class TetraReskilledTest {
    @TempDir
    static Path gameDir;
    static Path configFile;

    // tool level 4 is iron and 5 is diamond among the sorted tiers
    static final VariantData IRON_BLADE = variant("blade/iron", 4);
    static final VariantData DIAMOND_PICKAXE_HEAD = variant("pickaxe/diamond", 5);

    /**
     * JUnit makes a new test instance per test by default, so each test gets a fresh player whose
     * SkillModel levels all start at 1.
     */
    Player player = new Player();

    @BeforeAll
    static void startMod() {
        // Must be set before the mod starts, since the stub FMLPaths reads this property to place
        // config/ under the temporary directory.
        System.setProperty("gameDir", gameDir.toString());
        configFile = gameDir.resolve("config/tetra-reskilled/material_locks.json");
        new TetraReskilled();
        MinecraftForge.EVENT_BUS.register(TetraItemTooltipHandler.class);
        MinecraftForge.EVENT_BUS.register(TetraItemUseHandler.class);
        // These change shared static variants, so they run once before any test. The edgedWeapon
        // aspect is what lets an item with the iron blade be expected as a sword, and the dig
        // action makes the diamond head a pickaxe.
        IRON_BLADE.aspects.getLevelMap().put(ItemAspect.edgedWeapon, 1);
        DIAMOND_PICKAXE_HEAD.tools.add(ToolActions.PICKAXE_DIG);
    }

    @BeforeEach
    void defaultConfig() throws Exception {
        // A null config leaves no file, so each test starts from whatever defaults the mod writes
        // and loads.
        startServer(null);
        // The tooltip test expects colours to follow this player's levels, so it must be the
        // client's local player.
        Minecraft.m_91087_().f_91074_ = player;
    }

    static void startServer(String config) throws Exception {
        // Deleting first keeps an earlier test's file from surviving when config is null.
        Files.deleteIfExists(configFile);
        if (config != null) {
            Files.createDirectories(configFile.getParent());
            Files.writeString(configFile, config);
        }
        // Posting this event is what makes the mod read the file again; tests that pass bad JSON
        // rely on it being re-posted.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    static VariantData variant(String key, int toolLevel) {
        MaterialData material = new MaterialData();
        // Only the part after the slash is the material key, so "blade/iron" gives "iron".
        material.key = key.substring(key.indexOf('/') + 1);
        material.toolLevel = toolLevel;
        // The constructor sets DataManager.instance, so it is made once and every variant
        // registers into the same store.
        if (DataManager.instance == null) {
            new DataManager();
        }
        // Stored under the tetra namespace with the full key as path, e.g. tetra:blade/iron.
        DataManager.instance.materialData.getData().put(new ResourceLocation("tetra", key), material);
        VariantData variant = new VariantData();
        variant.key = key;
        return variant;
    }

    /**
     * Slot i gets a module that knows only variants[i], and the stack's tag names that variant
     * under "slot"+i. Without the tag, getVariantData returns null and getAllModules drops the
     * module.
     */
    static ItemStack tetraItem(Function<ItemModule[], ItemModular> item, VariantData... variants) {
        ItemModule[] modules = new ItemModule[variants.length];
        for (int i = 0; i < variants.length; i++) {
            modules[i] = new ItemModule("slot" + i, variants[i]);
        }
        ItemStack stack = new ItemStack(item.apply(modules));
        for (int i = 0; i < variants.length; i++) {
            stack.tag.put("slot" + i, variants[i].key);
        }
        return stack;
    }

    static Map<Skill, Integer> levels(Requirement[] requirements) {
        // Collectors.toMap throws on a repeated skill, so every requirement array checked here
        // must name each skill once.
        return Arrays.stream(requirements).collect(Collectors.toMap(r -> r.skill, r -> r.level));
    }

    @Test
    void missingConfigIsCreatedWithDefaultsAndLoaded() throws Exception {
        assertTrue(Files.readString(configFile).contains("\"minecraft:netherite\""));
        // With no material, tier 5 (diamond) is expected to need mining 15 in the defaults, and
        // tier 6 for a shield defense 30.
        assertEquals(Map.of(Skill.MINING, 15), levels(MaterialSkillConfig.getRequirements(null, 5)));
        assertEquals(Map.of(Skill.DEFENSE, 30), levels(MaterialSkillConfig.getRequirements(null, 6, "shield")));
    }

    @Test
    void existingConfigIsReadAndBadEntriesSkipped() throws Exception {
        // Of the four entries, a bare skill, a non-numeric level and the unknown skill "cooking"
        // are each expected to be skipped, leaving only attack:7.
        String config = "{\"materials\": {\"iron\": [\"mining\", \"mining:x\", \"cooking:5\", \"attack:7\"]}}";
        startServer(config);
        // An existing file must be left exactly as written.
        assertEquals(config, Files.readString(configFile));
        assertEquals(Map.of(Skill.ATTACK, 7), levels(MaterialSkillConfig.getRequirements("iron", 4)));

        // Unparsable JSON is expected to keep the previous requirements rather than clear them.
        startServer("{\"toolTypes\": {");
        assertEquals(Map.of(Skill.ATTACK, 7), levels(MaterialSkillConfig.getRequirements("iron", 4)));

        // a client on a remote server never starts one, so the config is read at setup too
        Files.writeString(configFile, "{\"materials\": {\"iron\": [\"farming:3\"]}}");
        // The config is also expected to reload on common setup, posted on the mod bus rather than
        // the game bus.
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        assertEquals(Map.of(Skill.FARMING, 3), levels(MaterialSkillConfig.getRequirements("iron", 4)));
    }

    @Test
    void requirementsAreLookedUpByMaterialThenToolTypeAndTier() throws Exception {
        startServer("{\"materials\": {\"iron\": [\"defense:9\"]}, \"toolTypes\": {"
                + "\"pickaxe\": {\"minecraft:iron\": [\"mining:5\"]}, \"sword\": {\"minecraft:iron\": [\"attack:6\"]}}}");
        // A material entry wins over the tool-type table: iron as a sword gives defense 9, not
        // attack 6.
        assertEquals(Map.of(Skill.DEFENSE, 9), levels(MaterialSkillConfig.getRequirements("iron", 4, "sword")));
        // Gold has no material entry, so the sword table at tier 4 (minecraft:iron) applies.
        assertEquals(Map.of(Skill.ATTACK, 6), levels(MaterialSkillConfig.getRequirements("gold", 4, "sword")));
        assertEquals(Map.of(Skill.MINING, 5), levels(MaterialSkillConfig.getRequirements(null, 4, "hoe")));
        // Tier 0 matches nothing in either table, giving an empty array rather than null.
        assertEquals(0, MaterialSkillConfig.getRequirements(null, 0, "sword").length);
        // Requirements for several types are merged: sword gives attack 6 and pickaxe gives mining
        // 5.
        assertEquals(Map.of(Skill.ATTACK, 6, Skill.MINING, 5),
                levels(MaterialSkillConfig.getRequirementsForTypes(null, 4, Set.of("sword", "pickaxe"))));
    }

    @Test
    void inspectorReadsMaterialsAndToolTypes() {
        ItemStack swordWithPick = tetraItem(ModularBladedItem::new, IRON_BLADE, DIAMOND_PICKAXE_HEAD);
        // The highest level of the installed materials: iron 4 and diamond 5 give 5.
        assertEquals(5, TetraModuleInspector.getHighestToolLevel(swordWithPick));
        assertEquals(Set.of("sword", "pickaxe"), TetraModuleInspector.detectAllToolTypes(swordWithPick));
        // Materials are expected in slot order.
        assertEquals(List.of("iron", "diamond"), TetraModuleInspector.getInstalledMaterials(swordWithPick).stream()
                .map(material -> material.key).toList());
        VariantData axeHead = variant("axe/iron", 4);
        axeHead.tools.add(ToolActions.AXE_DIG);
        assertEquals(Set.of("pickaxe", "axe"),
                TetraModuleInspector.detectAllToolTypes(tetraItem(ModularDoubleHeadedItem::new, DIAMOND_PICKAXE_HEAD, axeHead)));
        // The bow and shield variants carry no tool actions or aspects, so these types are
        // expected to come from the item class.
        assertEquals(Set.of("bow"), TetraModuleInspector.detectAllToolTypes(tetraItem(ModularBowItem::new, variant("stave/oak", 1))));
        assertEquals(Set.of("shield"), TetraModuleInspector.detectAllToolTypes(tetraItem(ModularShieldItem::new, variant("plate/oak", 1))));
    }

    @Test
    void tooltipListsRequirementsColouredByPlayerLevel() {
        // Mining 15 meets the diamond head's requirement, while attack stays at 1, below the iron
        // blade's 15.
        SkillModel.get(player).setSkillLevel(Skill.MINING, 15);
        List<Component> tooltip = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(tetraItem(ModularBladedItem::new, IRON_BLADE, DIAMOND_PICKAXE_HEAD), tooltip));

        // Keys appear untranslated because the stub Component loads no language; a blank line and
        // a grey header come first.
        assertEquals("", tooltip.get(0).getString());
        assertEquals("tooltip.requirements:", tooltip.get(1).getString());
        assertEquals(ChatFormatting.GRAY, ((MutableComponent) tooltip.get(1)).style);
        // Met requirements are expected green and unmet ones red; collecting into a map leaves the
        // order of these lines unchecked.
        assertEquals(Map.of("skill.mining 15", ChatFormatting.GREEN, "skill.attack 15", ChatFormatting.RED),
                tooltip.subList(2, tooltip.size()).stream()
                        .collect(Collectors.toMap(Component::getString, line -> ((MutableComponent) line).style)));

        List<Component> plain = new ArrayList<>();
        // A plain, non-modular item must get no tooltip lines at all.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(new Item()), plain));
        assertTrue(plain.isEmpty());
    }

    @Test
    void skillCheckerFindsUnmetRequirementsAndTellsThePlayer() {
        // At the default level 1, attack 1 is met and mining 5 is not, so only the first is unmet.
        Requirement[] requirements = { new Requirement(Skill.MINING, 5), new Requirement(Skill.ATTACK, 1) };
        assertFalse(ReskillableSkillChecker.hasRequiredSkills(player, requirements));
        List<Requirement> unmet = ReskillableSkillChecker.getUnmetRequirements(player, requirements);
        assertEquals(List.of(requirements[0]), unmet);

        ReskillableSkillChecker.sendFailureMessage(player, unmet);
        MutableComponent message = (MutableComponent) player.shownMessage;
        assertEquals("message.reskillable.requirement.use", message.key);
        // The single argument joins the skill's key, the word level and the number.
        assertArrayEquals(new Object[] { "skill.mining level 5" }, message.args);
        assertTrue(player.shownOnActionBar);

        // Creative mode passes the check even though mining is still too low.
        player.creative = true;
        assertTrue(ReskillableSkillChecker.hasRequiredSkills(player, requirements));
    }

    @Test
    void usingALockedItemIsRefusedBelowTheLevel() {
        // The iron blade alone is expected to require attack 5 under the default config.
        player.mainHand = tetraItem(ModularBladedItem::new, IRON_BLADE);
        for (Event event : List.of(new PlayerInteractEvent.LeftClickBlock(player), new PlayerInteractEvent.RightClickItem(player),
                new PlayerInteractEvent.RightClickBlock(player), new AttackEntityEvent(player))) {
            // Cleared each time so that every event must produce its own message.
            player.shownMessage = null;
            // post returns true when a listener cancels the event; the class name labels which
            // event failed.
            assertTrue(MinecraftForge.EVENT_BUS.post(event), event.getClass().getSimpleName());
            assertArrayEquals(new Object[] { "skill.attack level 5" }, ((MutableComponent) player.shownMessage).args);
        }

        // Reaching the required level lets the attack through uncancelled.
        SkillModel.get(player).setSkillLevel(Skill.ATTACK, 5);
        assertFalse(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player)));

        // A creative player holding the same stack must not be stopped, though its levels are all
        // 1.
        Player creative = new Player();
        creative.creative = true;
        creative.mainHand = player.mainHand;
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(creative)));
    }
}

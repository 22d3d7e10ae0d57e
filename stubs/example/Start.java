// Example start: plays Forge's and the game's part to load Tetra Reskilled and use a few Tetra items.
package example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import net.bandit.reskillable.common.capabilities.SkillModel;
import net.bandit.reskillable.common.commands.skills.Skill;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.ixviza.tetrareskilled.TetraReskilled;

import se.mickelus.tetra.aspect.ItemAspect;
import se.mickelus.tetra.data.DataManager;
import se.mickelus.tetra.items.modular.ItemModular;
import se.mickelus.tetra.items.modular.impl.ModularBladedItem;
import se.mickelus.tetra.items.modular.impl.ModularDoubleHeadedItem;
import se.mickelus.tetra.items.modular.impl.bow.ModularBowItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.data.MaterialData;
import se.mickelus.tetra.module.data.VariantData;

public class Start {
    public static void main(String[] args) throws Exception {
        // Forge: construct the mod, register its client-side subscribers, run the lifecycle
        new TetraReskilled();
        // Forge finds @Mod.EventBusSubscriber classes by scanning annotations at load time. Here
        // the class files beside TetraReskilled are walked instead, and a class is registered only
        // if it has this mod id and lists CLIENT.
        Path classes = Path.of(TetraReskilled.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = classes.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(TetraReskilled.MOD_ID)
                        && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    MinecraftForge.EVENT_BUS.register(type);
                }
            }
        }
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLLoadCompleteEvent());
        // Forge posts ServerStartingEvent only when a server starts. Here it follows the setup
        // events at once.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());

        // Tetra: materials and a few items built from them
        new DataManager();
        material("metal/iron", "iron", 4);
        material("gem/diamond", "diamond", 5);
        VariantData blade = variant("blade/iron");
        blade.aspects.getLevelMap().put(ItemAspect.edgedWeapon, 1);
        VariantData pickaxeHead = variant("pickaxe/diamond");
        pickaxeHead.tools.add(ToolActions.PICKAXE_DIG);
        VariantData stave = variant("stave/iron");
        List<ItemStack> items = List.of(
                stack(new ModularBladedItem(new ItemModule("sword/blade", blade)), "sword/blade", blade),
                stack(new ModularDoubleHeadedItem(new ItemModule("double/head", pickaxeHead)), "double/head", pickaxeHead),
                stack(new ModularBowItem(new ItemModule("bow/stave", stave)), "bow/stave", stave));
        String[] names = { "iron sword", "diamond pickaxe", "iron bow" };

        // The game: a local player with mining 15 and the other skills at 1
        Player player = new Player();
        SkillModel.get(player).setSkillLevel(Skill.MINING, 15);
        Minecraft.m_91087_().f_91074_ = player;
        System.out.println("Player skills: mining 15, others 1");

        for (int i = 0; i < items.size(); i++) {
            System.out.println("\n" + names[i]);
            List<Component> tooltip = new ArrayList<>();
            MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(items.get(i), tooltip));
            for (Component line : tooltip) {
                System.out.println("  tooltip: " + Objects.toString(((MutableComponent) line).style, "") + " " + line.getString());
            }
            player.mainHand = items.get(i);
            use("break a block", new PlayerInteractEvent.LeftClickBlock(player), player);
            use("attack", new AttackEntityEvent(player), player);
        }
    }

    private static void use(String action, Event event, Player player) {
        player.shownMessage = null;
        boolean refused = MinecraftForge.EVENT_BUS.post(event);
        System.out.print("  " + action + ": " + (refused ? "refused" : "allowed"));
        if (player.shownMessage instanceof MutableComponent message) {
            System.out.print(", action bar: " + message.getString() + " " + Arrays.toString(message.args));
        }
        System.out.println();
    }

    private static void material(String location, String key, int toolLevel) {
        MaterialData material = new MaterialData();
        material.key = key;
        material.toolLevel = toolLevel;
        DataManager.instance.materialData.getData().put(new ResourceLocation("tetra", location), material);
    }

    private static VariantData variant(String key) {
        VariantData variant = new VariantData();
        variant.key = key;
        return variant;
    }

    private static ItemStack stack(ItemModular item, String moduleKey, VariantData variant) {
        ItemStack stack = new ItemStack(item);
        stack.tag.put(moduleKey, variant.key);
        return stack;
    }
}

/*
 * Client-side tooltip hook that appends skill requirements to Tetra modular items. It reads the
 * item's highest tool level and every tool type detected on it, asks MaterialSkillConfig for the
 * combined requirements, and lists each one green when the local player's skill meets it or red
 * otherwise. Nothing is added for non-modular stacks, items without requirements, or when no local
 * player exists.
 */
package org.ixviza.tetrareskilled.client;

import java.util.List;
import java.util.Set;

import net.bandit.reskillable.common.capabilities.SkillModel;
import net.bandit.reskillable.common.commands.skills.Requirement;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.ixviza.tetrareskilled.TetraReskilled;
import org.ixviza.tetrareskilled.config.MaterialSkillConfig;
import org.ixviza.tetrareskilled.integration.TetraModuleInspector;

import se.mickelus.tetra.items.modular.IModularItem;

@Mod.EventBusSubscriber(modid = TetraReskilled.MOD_ID, value = Dist.CLIENT)
public class TetraItemTooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        
        // Skip if empty stack
        if (stack.m_41619_()) {
            return;
        }

        // Check if this is a modular Tetra item
        if (!(stack.m_41720_() instanceof IModularItem)) {
            return;
        }

        // Get the tool level and types
        int toolLevel = TetraModuleInspector.getHighestToolLevel(stack);
        Set<String> toolTypes = TetraModuleInspector.detectAllToolTypes(stack);

        // Get the skill requirements with type-based lookup
        Requirement[] requirements = MaterialSkillConfig.getRequirementsForTypes(null, toolLevel, toolTypes);
        // Returning before any lines are added keeps items with no requirements free of the blank
        // line and header.
        if (requirements.length == 0) {
            return;
        }

        Player player = Minecraft.m_91087_().f_91074_;
        // Without a local player there is no skill model to compare levels against.
        if (player == null) {
            return;
        }

        SkillModel cap = SkillModel.get(player);

        // Add the requirements to the tooltip with color coding
        List<Component> tooltips = event.getToolTip();
        // An empty line separates the requirement block from the existing tooltip lines.
        tooltips.add(Component.m_237113_(""));

        // Add section header
        tooltips.add(Component.m_237115_("tooltip.requirements")
                .m_130946_(":").m_130940_(ChatFormatting.GRAY));

        // Add each requirement with color coding
        for (Requirement req : requirements) {
            // Meeting the level exactly counts as met, e.g. a skill level of 15 against a
            // requirement of 15 shows green.
            ChatFormatting color = cap.getSkillLevel(req.skill) >= req.level
                    ? ChatFormatting.GREEN
                    : ChatFormatting.RED;
            tooltips.add(Component.m_237115_(req.skill.displayName)
                    .m_130946_(" " + req.level).m_130940_(color));
        }
    }
}

/*
 * Refuses actions with Tetra modular items when the player lacks the skills the item requires.
 * Forge registers the static handlers because of @Mod.EventBusSubscriber. Block left-clicks, item
 * and block right-clicks and entity attacks each pass their event, the acting player and the stack
 * in use to refuseIfLocked. That method builds the requirements from the stack's highest tool
 * level and tool types, and cancels the event when any requirement is unmet.
 */
package org.ixviza.tetrareskilled.event;

import net.bandit.reskillable.common.commands.skills.Requirement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.ixviza.tetrareskilled.TetraReskilled;
import org.ixviza.tetrareskilled.config.MaterialSkillConfig;
import org.ixviza.tetrareskilled.integration.ReskillableSkillChecker;
import org.ixviza.tetrareskilled.integration.TetraModuleInspector;

import se.mickelus.tetra.items.modular.IModularItem;

@Mod.EventBusSubscriber(modid = TetraReskilled.MOD_ID)
public class TetraItemUseHandler {

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        refuseIfLocked(event, event.getEntity(), event.getItemStack());
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        refuseIfLocked(event, event.getEntity(), event.getItemStack());
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        refuseIfLocked(event, event.getEntity(), event.getItemStack());
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // The attack event carries no stack of its own, so the stack is read from the attacking
        // player.
        refuseIfLocked(event, event.getEntity(), event.getEntity().m_21205_());
    }

    /**
     * Cancels the event when the player lacks the skills that the Tetra item requires,
     * worked out as the tooltip does.
     */
    private static void refuseIfLocked(Event event, Player player, ItemStack stack) {
        // Only stacks that pass m_41619_ and hold an IModularItem go on, so other items are never
        // refused here.
        if (stack.m_41619_() || !(stack.m_41720_() instanceof IModularItem)) {
            return;
        }

        // A null first argument leaves the requirements to come only from the tool level and the
        // tool types found on the stack.
        Requirement[] requirements = MaterialSkillConfig.getRequirementsForTypes(null,
                TetraModuleInspector.getHighestToolLevel(stack), TetraModuleInspector.detectAllToolTypes(stack));
        if (!ReskillableSkillChecker.hasRequiredSkills(player, requirements)) {
            // Cancelling stops the action, and the message lists only the requirements the player
            // fails, not all of them.
            event.setCanceled(true);
            ReskillableSkillChecker.sendFailureMessage(player,
                    ReskillableSkillChecker.getUnmetRequirements(player, requirements));
        }
    }
}

package org.ixviza.tetrareskilled.integration;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.bandit.reskillable.common.capabilities.SkillModel;
import net.bandit.reskillable.common.commands.skills.Requirement;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.ixviza.tetrareskilled.TetraReskilled;

/**
 * Static helpers that treat a requirement array as an all-of list, each entry compared against the
 * player's current SkillModel level.
 */
public class ReskillableSkillChecker {

    /**
     * Checks if a player meets the skill requirements.
     * @param player The player
     * @param requirements The skill requirements
     * @return true if requirements are met, false otherwise
     */
    public static boolean hasRequiredSkills(Player player, Requirement[] requirements) {
        if (requirements == null || requirements.length == 0) {
            TetraReskilled.LOGGER.debug("hasRequiredSkills: no requirements");
            return true; // No requirements = always pass
        }

        // When m_7500_() is true, the requirement list is not consulted at all.
        if (player.m_7500_()) {
            TetraReskilled.LOGGER.debug("hasRequiredSkills: player is creative, bypassing");
            return true;
        }

        SkillModel skillModel = SkillModel.get(player);
        if (skillModel == null) {
            TetraReskilled.LOGGER.debug("hasRequiredSkills: SkillModel is null, failing open");
            return true; // Fail open
        }

        for (Requirement requirement : requirements) {
            int playerSkillLevel = skillModel.getSkillLevel(requirement.skill);
            TetraReskilled.LOGGER.debug("hasRequiredSkills: checking {} - player has {}, needs {}",
                requirement.skill.name(), playerSkillLevel, requirement.level);
            // A level equal to the requirement passes. The loop stops at the first shortfall, so
            // later entries are never logged.
            if (playerSkillLevel < requirement.level) {
                return false; // Missing required skill level
            }
        }

        return true; // All requirements met
    }

    /**
     * Gets a list of unmet skill requirements.
     * @param player The player
     * @param requirements The skill requirements
     * @return List of requirements that player doesn't meet
     */
    public static List<Requirement> getUnmetRequirements(Player player, Requirement[] requirements) {
        List<Requirement> unmet = new ArrayList<>();

        if (requirements == null || requirements.length == 0) {
            return unmet;
        }

        SkillModel skillModel = SkillModel.get(player);
        // This matches hasRequiredSkills: with no SkillModel, nothing is reported as unmet.
        if (skillModel == null) {
            return unmet; // Fail open
        }

        for (Requirement requirement : requirements) {
            int playerSkillLevel = skillModel.getSkillLevel(requirement.skill);
            if (playerSkillLevel < requirement.level) {
                unmet.add(requirement);
            }
        }

        return unmet;
    }

    /**
     * Sends an action bar message informing the player of missing skill requirements.
     * @param player The player
     * @param unmetRequirements List of unmet requirements
     */
    public static void sendFailureMessage(Player player, List<Requirement> unmetRequirements) {
        // unmetRequirements must not be null. An empty list sends nothing.
        if (unmetRequirements.isEmpty()) {
            return;
        }

        List<Component> formattedRequirements = new ArrayList<>();
        for (Requirement requirement : unmetRequirements) {
            // The translation key is "skill." plus the lower-cased enum name, e.g. a skill named
            // FOO_BAR gives "skill.foo_bar".
            Component skillName = Component.m_237115_("skill." + requirement.skill.name().toLowerCase());
            formattedRequirements.add(Component.m_237113_("")
                .m_7220_(skillName)
                .m_130946_(" level " + requirement.level));
        }

        // Join requirements into a single string
        String joinedRequirements = formattedRequirements.stream()
            .map(Component::getString)
            .collect(Collectors.joining(", "));

        // Each part was flattened with getString, so the argument is plain text such as "<skill>
        // level 5, <skill> level 10", not a nested component.
        Component message = Component.m_237110_(
            "message.reskillable.requirement.use",
            joinedRequirements
        );

        player.m_5661_(message, true); // true = action bar
    }
}

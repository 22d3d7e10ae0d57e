// Stand-in for Reskillable's SkillModel: a player's own skill levels, 1 until set.
package net.bandit.reskillable.common.capabilities;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import net.bandit.reskillable.common.commands.skills.Skill;
import net.minecraft.world.entity.player.Player;

public class SkillModel {
    private static final Map<Player, SkillModel> MODELS = new WeakHashMap<>();

    private final int[] levels = new int[Skill.values().length];

    private SkillModel() {
        Arrays.fill(levels, 1);
    }

    public static SkillModel get(Player player) {
        return MODELS.computeIfAbsent(player, p -> new SkillModel());
    }

    public int getSkillLevel(Skill skill) {
        return levels[skill.ordinal()];
    }

    public void setSkillLevel(Skill skill, int level) {
        levels[skill.ordinal()] = level;
    }
}

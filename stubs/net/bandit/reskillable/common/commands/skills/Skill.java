// Stand-in for Reskillable's Skill: the skills, each with its translation key.
package net.bandit.reskillable.common.commands.skills;

public enum Skill {
    MINING, GATHERING, FARMING, ATTACK, DEFENSE;

    public final String displayName = "skill." + name().toLowerCase();
}

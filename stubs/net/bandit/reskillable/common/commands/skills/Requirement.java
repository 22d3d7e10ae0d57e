// Stand-in for Reskillable's Requirement: a skill and the level needed.
package net.bandit.reskillable.common.commands.skills;

public class Requirement {
    public final Skill skill;
    public final int level;

    public Requirement(Skill skill, int level) {
        this.skill = skill;
        this.level = level;
    }
}

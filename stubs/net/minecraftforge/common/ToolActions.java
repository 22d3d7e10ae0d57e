// Stand-in for Forge's ToolActions: the dig actions.
package net.minecraftforge.common;

/**
 * Only four dig actions here; Forge defines many more.
 */
public class ToolActions {
    public static final ToolAction PICKAXE_DIG = new ToolAction("pickaxe_dig");
    public static final ToolAction AXE_DIG = new ToolAction("axe_dig");
    public static final ToolAction SHOVEL_DIG = new ToolAction("shovel_dig");
    public static final ToolAction HOE_DIG = new ToolAction("hoe_dig");
}

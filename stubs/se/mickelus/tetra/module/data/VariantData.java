// Stand-in for Tetra's VariantData: a module variant's key (e.g. "blade/iron"), aspects and tool actions.
package se.mickelus.tetra.module.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.ToolAction;

public class VariantData {
    public String key;
    public AspectData aspects = new AspectData();
    public Set<ToolAction> tools = new HashSet<>();
}

// Stand-in for Tetra's AspectData: aspects and their levels.
package se.mickelus.tetra.module.data;

import java.util.HashMap;
import java.util.Map;

import se.mickelus.tetra.aspect.ItemAspect;

public class AspectData {
    private final Map<ItemAspect, Integer> levelMap = new HashMap<>();

    public Map<ItemAspect, Integer> getLevelMap() {
        return levelMap;
    }
}

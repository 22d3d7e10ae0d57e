// Stand-in for Tetra's DataStore: loaded data by its location.
package se.mickelus.tetra.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class DataStore<V> {
    private final Map<ResourceLocation, V> data = new HashMap<>();

    public Map<ResourceLocation, V> getData() {
        return data;
    }
}

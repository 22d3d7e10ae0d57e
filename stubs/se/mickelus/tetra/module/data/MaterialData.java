// Stand-in for Tetra's MaterialData: a material's key and tool level.
package se.mickelus.tetra.module.data;

public class MaterialData {
    public String key;
    public int toolLevel;
}

// Stand-in for Tetra's DataManager: the materials registered since it was made.
package se.mickelus.tetra.data;

import se.mickelus.tetra.module.data.MaterialData;

public class DataManager {
    public static DataManager instance;

    public final DataStore<MaterialData> materialData = new DataStore<>();

    public DataManager() {
        instance = this;
    }
}

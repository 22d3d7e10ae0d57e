// Stand-in for Forge's FMLPaths: config/ under the game directory, the system property gameDir or else the working directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("gameDir", "")).resolve("config");
    }
}

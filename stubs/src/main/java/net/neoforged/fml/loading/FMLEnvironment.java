// Stand-in for FML's FMLEnvironment: the physical side, a client where the game has one.
package net.neoforged.fml.loading;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    /**
     * The side is guessed from a client instance here, whereas FML fixes it at launch.
     */
    public static Dist getDist() {
        return Minecraft.getInstance() != null ? Dist.CLIENT : Dist.DEDICATED_SERVER;
    }
}

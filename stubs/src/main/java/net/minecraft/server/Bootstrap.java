// Stand-in for Minecraft's Bootstrap: fills the built-in registries before anything reads them.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {}

    /**
     * Keeps no bootstrapped flag as Minecraft does; a second call does nothing only because each
     * class initialises once.
     */
    public static void bootStrap() {
        for (Class<?> registrations : new Class<?>[] {Blocks.class, Items.class, EntityTypes.class, ParticleTypes.class}) {
            try {
                Class.forName(registrations.getName(), true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

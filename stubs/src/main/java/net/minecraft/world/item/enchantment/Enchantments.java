// Stand-in for Minecraft's Enchantments: keys of the vanilla enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only two enchantment keys exist here; Minecraft defines one for every vanilla enchantment.
 */
public final class Enchantments {
    public static final ResourceKey<Enchantment> SILK_TOUCH = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("silk_touch"));
    public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("luck_of_the_sea"));

    private Enchantments() {}
}

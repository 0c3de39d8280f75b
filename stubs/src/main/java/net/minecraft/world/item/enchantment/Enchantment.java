// Stand-in for Minecraft's Enchantment: a data-driven enchantment, decoded from data/<ns>/enchantment/*.json.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Enchantment(int maxLevel) {
    /**
     * Decodes only max_level; Minecraft also requires fields such as weight.
     */
    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("max_level").forGetter(Enchantment::maxLevel)
    ).apply(instance, Enchantment::new));

    public int getMaxLevel() {
        return maxLevel;
    }
}

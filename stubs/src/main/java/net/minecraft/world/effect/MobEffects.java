// Stand-in for Minecraft's MobEffects: the vanilla effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect RESISTANCE = new MobEffect("resistance");
    public static final MobEffect REGENERATION = new MobEffect("regeneration");

    private MobEffects() {}
}

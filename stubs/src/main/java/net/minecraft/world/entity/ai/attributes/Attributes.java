// Stand-in for Minecraft's Attributes: the vanilla attributes the mod and the stand-in read.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20.0);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7);
    /**
     * Minecraft's default for attack_damage is 2.0, not 1.0.
     */
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 1.0);
    public static final Attribute ATTACK_SPEED = new Attribute("attack_speed", 4.0);
    public static final Attribute ARMOR = new Attribute("armor", 0.0);
    public static final Attribute LUCK = new Attribute("luck", 0.0);

    private Attributes() {}
}

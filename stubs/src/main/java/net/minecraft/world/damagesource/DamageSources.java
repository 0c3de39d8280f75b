// Stand-in for Minecraft's DamageSources: makes the damage sources of the vanilla damage types.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Damage types are built here with a fixed set of tags instead of being read from the damage
     * type registry and its tags as in the game.
     */
    private static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    private static final DamageType ARROW = new DamageType("arrow", Set.of());
    private static final DamageType MAGIC = new DamageType("magic", Set.of(DamageTypeTags.BYPASSES_ARMOR));
    private static final DamageType ON_FIRE = new DamageType("onFire", Set.of(DamageTypeTags.IS_FIRE, DamageTypeTags.BYPASSES_ARMOR));
    private static final DamageType GENERIC = new DamageType("generic", Set.of());

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    public DamageSource arrow(Entity arrow, Entity owner) {
        return new DamageSource(ARROW, arrow, owner);
    }

    public DamageSource magic() {
        return new DamageSource(MAGIC, null, null);
    }

    public DamageSource onFire() {
        return new DamageSource(ON_FIRE, null, null);
    }

    public DamageSource generic() {
        return new DamageSource(GENERIC, null, null);
    }
}

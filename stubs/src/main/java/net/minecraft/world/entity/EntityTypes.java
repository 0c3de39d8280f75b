// Stand-in for Minecraft's EntityTypes: the vanilla entity types the mod, its data and its tests use.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.Level;

/**
 * Six mob types build a plain PathfinderMob instead of their own game classes, and the item,
 * falling block and arrow types get a null factory where the game has one.
 */
public final class EntityTypes {
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, false);
    public static final EntityType<ItemEntity> ITEM = register("item", null, 0.25F, 0.25F, false);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", null, 0.98F, 0.98F, false);
    public static final EntityType<AbstractArrow> ARROW = register("arrow", null, 0.5F, 0.5F, false);
    public static final EntityType<FishingHook> FISHING_BOBBER = register("fishing_bobber", null, 0.25F, 0.25F, false);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F, true);
    public static final EntityType<PathfinderMob> ZOMBIE = register("zombie", PathfinderMob::new, 0.6F, 1.95F, false);
    public static final EntityType<PathfinderMob> BLAZE = register("blaze", PathfinderMob::new, 0.6F, 1.8F, true);
    public static final EntityType<PathfinderMob> COW = register("cow", PathfinderMob::new, 0.9F, 1.4F, false);
    public static final EntityType<PathfinderMob> SHEEP = register("sheep", PathfinderMob::new, 0.9F, 1.3F, false);
    public static final EntityType<PathfinderMob> PIG = register("pig", PathfinderMob::new, 0.9F, 0.9F, false);
    public static final EntityType<PathfinderMob> CHICKEN = register("chicken", PathfinderMob::new, 0.4F, 0.7F, false);

    private EntityTypes() {}

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory,
            float width, float height, boolean fireImmune) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(name),
                new EntityType<>(factory, width, height, fireImmune));
    }
}

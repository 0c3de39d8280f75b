// Stand-in for Minecraft's AbstractArrow: a shot arrow with its owner and weapon that flies, drops and hurts what it hits.
package net.minecraft.world.entity.projectile.arrow;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class AbstractArrow extends Entity {
    private static final double BASE_DAMAGE = 2.0;

    private final Entity owner;
    private final ItemStack weapon;

    public AbstractArrow(Level level, LivingEntity owner, ItemStack weapon) {
        super(EntityTypes.ARROW, level);
        this.owner = owner;
        this.weapon = weapon.copy();
        setPos(owner.getX(), owner.getEyePosition().y - 0.1, owner.getZ());
    }

    public Entity getOwner() {
        return owner;
    }

    public ItemStack getWeaponItem() {
        return weapon;
    }

    public void shoot(Vec3 direction, float velocity) {
        setDeltaMovement(direction.normalize().scale(velocity));
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        BlockHitResult blockHit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 end = blockHit.getType() == HitResult.Type.MISS ? to : blockHit.getLocation();
        Optional<LivingEntity> target = level.getEntitiesOfClass(LivingEntity.class, null,
                        entity -> entity != owner && entity.isAlive() && entity.getBoundingBox().inflate(0.3).clip(from, end).isPresent())
                .stream().min(Comparator.comparingDouble(entity -> entity.distanceToSqr(from)));
        if (target.isPresent() && level instanceof ServerLevel serverLevel) {
            // No critical-arrow bonus damage is added here, unlike the game.
            float damage = (float) Math.ceil(getDeltaMovement().length() * BASE_DAMAGE);
            target.get().hurtServer(serverLevel, damageSources().arrow(this, owner), damage);
            discard();
            return;
        }
        setPos(end.x, end.y, end.z);
        // Hitting a block removes the arrow, whereas in the game it sticks in the block and can be
        // picked up.
        if (blockHit.getType() != HitResult.Type.MISS) {
            discard();
            return;
        }
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0.0, -0.05, 0.0));
    }
}

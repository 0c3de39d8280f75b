// Stand-in for Minecraft's Entity: position, motion with block collision, fire, attachments and removal.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
    /**
     * A plain static int, where Minecraft's entity counter is an AtomicInteger.
     */
    private static int nextId;

    private final EntityType<?> type;
    protected Level level;
    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    protected final RandomSource random = RandomSource.create();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    protected boolean onGround;
    public boolean hurtMarked;
    private boolean removed;
    private boolean silent;
    private boolean sprinting;
    private int remainingFireTicks;
    private double fallDistance;
    private Entity vehicle;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(Vec3 pos) {
        return position().subtract(pos).lengthSqr();
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(getDeltaMovement().add(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    /**
     * Only the block at the feet counts, and only if it is the water block itself; Minecraft tests
     * fluid contact over the bounding box.
     */
    public boolean isInWater() {
        return level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    public boolean isInLava() {
        return level.getBlockState(blockPosition()).is(Blocks.LAVA);
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void resetFallDistance() {
        fallDistance = 0.0;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    /**
     * Only stores the vehicle; Minecraft's startRiding also checks the ride, adds this entity to
     * the vehicle's passengers and returns whether it worked.
     */
    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Only sets the flag; Minecraft's discard also takes the entity out of its level.
     */
    public void discard() {
        removed = true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, AttachmentType::defaultValue);
    }

    public <T> void setData(AttachmentType<T> type, T value) {
        attachments.put(type, value);
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return level instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setPickUpDelay(10);
        level.addFreshEntity(item);
        return item;
    }

    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
    }

    protected double getGravity() {
        return 0.0;
    }

    /**
     * This stub's helper has no counterpart in Minecraft's Entity; ground friction is a fixed 0.6
     * of drag rather than the friction of the block below.
     */
    protected void applyMotion(double drag) {
        Vec3 motion = getDeltaMovement().add(0.0, -getGravity(), 0.0);
        move(motion);
        Vec3 after = getDeltaMovement();
        double friction = onGround ? drag * 0.6 : drag;
        setDeltaMovement(after.x * friction, after.y * drag, after.z * friction);
    }

    /**
     * Checks whole boxes one axis at a time, Y then X then Z, with no step-up. A blocked X or Z
     * move is dropped rather than cut short at the wall. A blocked fall lands on the next whole
     * block top: minY 64.3 with dy -0.5 gives dy -0.3.
     */
    public void move(Vec3 motion) {
        AABB box = getBoundingBox();
        double dx = motion.x;
        double dy = motion.y;
        double dz = motion.z;
        boolean hitY = !level.noCollision(box.move(0.0, dy, 0.0));
        if (hitY) {
            dy = dy < 0.0 ? Math.min(0.0, Math.floor(box.minY + dy) + 1.0 - box.minY) : 0.0;
            if (!level.noCollision(box.move(0.0, dy, 0.0))) dy = 0.0;
        }
        box = box.move(0.0, dy, 0.0);
        boolean hitX = !level.noCollision(box.move(dx, 0.0, 0.0));
        if (hitX) dx = 0.0;
        box = box.move(dx, 0.0, 0.0);
        boolean hitZ = !level.noCollision(box.move(0.0, 0.0, dz));
        if (hitZ) dz = 0.0;
        setPos(x + dx, y + dy, z + dz);
        onGround = hitY && motion.y < 0.0;
        fallDistance = onGround || dy >= 0.0 ? 0.0 : fallDistance - dy;
        setDeltaMovement(hitX ? 0.0 : motion.x, hitY ? 0.0 : motion.y, hitZ ? 0.0 : motion.z);
    }
}

// Stand-in for Minecraft's FishingHook: a cast bobber that hooks an entity or waits in water for a bite, and is reeled in.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Entity {
    private final Player owner;
    private final int luck;
    private Entity hookedIn;
    private int timeUntilLured;
    private int nibble;

    public FishingHook(Player owner, Level level, int luck) {
        super(EntityTypes.FISHING_BOBBER, level);
        this.owner = owner;
        this.luck = luck;
        this.timeUntilLured = 100 + random.nextInt(500);
        Vec3 eye = owner.getEyePosition();
        setPos(eye.x, eye.y, eye.z);
        setDeltaMovement(owner.getLookAngle().scale(0.6));
        owner.fishing = this;
    }

    public Player getPlayerOwner() {
        return owner;
    }

    public Entity getHookedIn() {
        return hookedIn;
    }

    public boolean isBiting() {
        return nibble > 0;
    }

    @Override
    protected double getGravity() {
        return 0.03;
    }

    @Override
    public void discard() {
        super.discard();
        if (owner.fishing == this) owner.fishing = null;
    }

    @Override
    public void tick() {
        super.tick();
        // Only the owner's death removes the bobber here, while the game also removes it when the
        // owner stops holding a rod or moves more than 32 blocks away.
        if (!owner.isAlive()) {
            discard();
        } else if (hookedIn != null) {
            if (hookedIn.isRemoved()) {
                hookedIn = null;
            } else {
                setPos(hookedIn.getX(), hookedIn.getY() + hookedIn.getBbHeight() * 0.8, hookedIn.getZ());
            }
        } else if (isInWater()) {
            setDeltaMovement(Vec3.ZERO);
            if (nibble > 0) {
                nibble--;
            } else if (--timeUntilLured <= 0) {
                nibble = 20 + random.nextInt(20);
                timeUntilLured = 100 + random.nextInt(500);
            }
        } else {
            applyMotion(0.92);
            level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.3), entity -> entity != owner && entity.isAlive())
                    .stream().findFirst().ifPresent(entity -> hookedIn = entity);
        }
    }

    /**
     * Unlike the game, no experience orb comes with the catch, a hooked item entity costs 5
     * durability instead of 3, and a bobber on the ground with no bite costs nothing rather than
     * 2.
     */
    public int retrieve(ItemStack rod) {
        int rodDamage = 0;
        if (hookedIn != null) {
            Vec3 pull = owner.position().subtract(hookedIn.position()).scale(0.1);
            hookedIn.push(pull.x, pull.y, pull.z);
            rodDamage = 5;
        } else if (nibble > 0 && level instanceof ServerLevel serverLevel) {
            LootParams params = new LootParams.Builder(serverLevel)
                    .withParameter(LootContextParams.ORIGIN, position())
                    .withParameter(LootContextParams.TOOL, rod)
                    .withParameter(LootContextParams.THIS_ENTITY, this)
                    .withLuck(luck + owner.getLuck())
                    .create(LootContextParamSets.FISHING);
            List<ItemStack> loot = serverLevel.getServer().reloadableRegistries().getLootTable(BuiltInLootTables.FISHING).getRandomItems(params);
            ItemFishedEvent event = NeoForge.EVENT_BUS.post(new ItemFishedEvent(loot, onGround ? 2 : 1, this));
            if (event.isCanceled()) {
                discard();
                return event.getRodDamage();
            }
            for (ItemStack stack : loot) {
                ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
                double dx = owner.getX() - getX();
                double dy = owner.getY() - getY();
                double dz = owner.getZ() - getZ();
                item.setDeltaMovement(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
                level.addFreshEntity(item);
            }
            rodDamage = 1;
        }
        discard();
        return rodDamage;
    }
}

// Stand-in for Minecraft's ItemEntity: a dropped stack that falls, has a pickup delay and is picked up by players.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityTypes.ITEM, level);
        this.item = item;
        // Starts at rest; Minecraft's constructor gives the item a small random velocity.
        setPos(x, y, z);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    @Override
    protected double getGravity() {
        return 0.04;
    }

    @Override
    public void tick() {
        // Never despawns, unlike Minecraft's dropped items, which age out.
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        applyMotion(0.98);
        if (level.isClientSide() || hasPickUpDelay()) return;
        for (Player player : level.players()) {
            if (player.isAlive() && !player.isSpectator() && player.getBoundingBox().inflate(1.0).intersects(getBoundingBox())
                    && player.getInventory().add(item)) {
                discard();
                return;
            }
        }
    }
}

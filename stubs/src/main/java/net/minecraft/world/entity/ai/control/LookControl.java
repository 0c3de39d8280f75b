// Stand-in for Minecraft's LookControl: turns the mob toward what it wants to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;

public class LookControl {
    private final PathfinderMob mob;

    public LookControl(PathfinderMob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        double dx = entity.getX() - mob.getX();
        double dz = entity.getZ() - mob.getZ();
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }
}

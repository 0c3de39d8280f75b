// Stand-in for Minecraft's PathNavigation: walks the mob straight toward an entity at a speed.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Walks straight at the target with no path finding or obstacle avoidance, unlike the game, and
 * moveTo always returns true.
 */
public class PathNavigation {
    private final PathfinderMob mob;
    private Entity target;
    private double speedModifier;

    public PathNavigation(PathfinderMob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity target, double speedModifier) {
        this.target = target;
        this.speedModifier = speedModifier;
        return true;
    }

    public void stop() {
        target = null;
    }

    public boolean isDone() {
        return target == null;
    }

    public void tick() {
        if (target == null) return;
        Vec3 toTarget = target.position().subtract(mob.position());
        Vec3 horizontal = new Vec3(toTarget.x, 0.0, toTarget.z);
        if (horizontal.lengthSqr() < 0.25) {
            stop();
            return;
        }
        double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        Vec3 step = horizontal.normalize().scale(Math.min(speed, horizontal.length()));
        mob.setDeltaMovement(step.x, mob.getDeltaMovement().y, step.z);
    }
}

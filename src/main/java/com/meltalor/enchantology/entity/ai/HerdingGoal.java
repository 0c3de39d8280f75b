/*
 * An AI goal that makes a pathfinding mob walk after the nearest living, non-spectator player for
 * whom HerdingHandler.hasHerding is true. canUse picks that player within 10 blocks and stores it
 * in targetPlayer, and canContinueToUse keeps the goal running while that player stays valid and
 * within 16 blocks. tick steers the mob toward the player, and stop clears the target and halts
 * navigation. The mob is never attracted while it is panicking, riding or leashed.
 */
package com.meltalor.enchantology.entity.ai;

import com.meltalor.enchantology.event.HerdingHandler;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class HerdingGoal extends Goal {

    private static final double ATTRACTION_RADIUS = 10.0D;
    /**
     * Wider than ATTRACTION_RADIUS, so a mob that started following at just under 10 blocks keeps
     * following until the player is more than 16 blocks away.
     */
    private static final double FOLLOW_RADIUS = 16.0D;
    private static final double STOP_DISTANCE = 2.5D;
    private static final double FOLLOW_SPEED = 1.1D;
    /**
     * Number of ticks between path requests in tick.
     */
    private static final int PATH_UPDATE_INTERVAL = 10;

    private final PathfinderMob animal;
    private Player targetPlayer;
    private int pathRecalculationTicks;

    public HerdingGoal(final PathfinderMob animal) {
        this.animal = animal;
        // Claiming MOVE and LOOK keeps the goal selector from running other goals that use the
        // same controls at the same time.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (this.animal.isPanicking() || this.animal.isPassenger() || this.animal.isLeashed()) {
            return false;
        }

        Player nearest = null;
        // Squared distances avoid square roots; starting the best value at 100 means a player 10
        // or more blocks away is never picked.
        double closestDistance = (ATTRACTION_RADIUS * ATTRACTION_RADIUS);

        for (Player player : this.animal.level().players()) {
            if (player.isSpectator() || !player.isAlive() || !HerdingHandler.hasHerding(player)) {
                continue;
            }

            double distance = this.animal.distanceToSqr(player);

            if (distance < closestDistance) {
                nearest = player;
                closestDistance = distance;
            }
        }

        if (nearest == null) {
            return false;
        }

        this.targetPlayer = nearest;

        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (this.targetPlayer == null || !this.targetPlayer.isAlive() || this.targetPlayer.isSpectator()) {
            return false;
        }

        if (!HerdingHandler.hasHerding(this.targetPlayer)) {
            return false;
        }

        if (this.animal.isPanicking() || this.animal.isPassenger() || this.animal.isLeashed()) {
            return false;
        }

        return this.animal.distanceToSqr(this.targetPlayer) <= (FOLLOW_RADIUS * FOLLOW_RADIUS);
    }

    @Override
    public void start() {
        // Starting at zero makes the first tick decrement to -1 and request a path at once.
        this.pathRecalculationTicks = 0;
    }

    @Override
    public void stop() {
        this.targetPlayer = null;
        this.animal.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (this.targetPlayer == null) {
            return;
        }

        this.animal.getLookControl().setLookAt(this.targetPlayer, 30.0F, 30.0F);

        double distance = this.animal.distanceToSqr(this.targetPlayer);

        // Within 2.5 blocks (6.25 squared) the mob halts; the counter is left untouched here, so
        // repathing resumes from its current count once the player moves off.
        if (distance <= (STOP_DISTANCE * STOP_DISTANCE)) {
            this.animal.getNavigation().stop();
            return;
        }

        // With the counter reset to 10, a new path is requested every tenth tick spent outside the
        // stop distance.
        --this.pathRecalculationTicks;

        if (this.pathRecalculationTicks <= 0) {
            this.pathRecalculationTicks = PATH_UPDATE_INTERVAL;
            this.animal.getNavigation().moveTo(this.targetPlayer, FOLLOW_SPEED);
        }
    }
}

// Stand-in for Minecraft's PathfinderMob: a mob that runs its goals and walks where its navigation leads.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/**
 * Removes the mob as soon as it dies, while the game waits until its death animation ends.
 */
public class PathfinderMob extends LivingEntity {
    private final GoalSelector goalSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private Entity leashHolder;

    public PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public GoalSelector getGoalSelector() {
        return goalSelector;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public boolean isPanicking() {
        return hurtTime > 0;
    }

    public boolean isLeashed() {
        return leashHolder != null;
    }

    public void setLeashedTo(Entity holder) {
        this.leashHolder = holder;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        discard();
    }

    @Override
    public void tick() {
        if (!level.isClientSide()) {
            goalSelector.tick();
            navigation.tick();
        }
        super.tick();
    }
}

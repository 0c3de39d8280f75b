// Stand-in for Minecraft's GoalSelector: starts, ticks and stops a mob's goals by priority and the controls they take.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ignores whether a running goal can be interrupted and ignores disabled flags, both of which the
 * game honours, so any running goal that shares a flag with a starting one is stopped.
 */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::priority));
    }

    public List<Goal> getRunningGoals() {
        return goals.stream().filter(WrappedGoal::isRunning).map(WrappedGoal::goal).toList();
    }

    public void tick() {
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running && !wrapped.goal.canContinueToUse()) wrapped.stop();
        }
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running || !canTakeFlags(wrapped) || !wrapped.goal.canUse()) continue;
            for (WrappedGoal other : goals) {
                if (other.running && !Collections.disjoint(other.goal.getFlags(), wrapped.goal.getFlags())) other.stop();
            }
            wrapped.running = true;
            wrapped.goal.start();
        }
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running) wrapped.goal.tick();
        }
    }

    private boolean canTakeFlags(WrappedGoal candidate) {
        for (WrappedGoal other : goals) {
            if (other.running && other.priority <= candidate.priority
                    && !Collections.disjoint(other.goal.getFlags(), candidate.goal.getFlags())) {
                return false;
            }
        }
        return true;
    }

    private static final class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        private int priority() {
            return priority;
        }

        private Goal goal() {
            return goal;
        }

        private boolean isRunning() {
            return running;
        }

        private void stop() {
            running = false;
            goal.stop();
        }
    }
}

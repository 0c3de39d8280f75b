// Stand-in for Minecraft's LootParams: the parameters and luck of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;

public class LootParams {
    private final ServerLevel level;
    private final Map<ContextKey<?>, Object> params;
    private final float luck;

    private LootParams(ServerLevel level, Map<ContextKey<?>, Object> params, float luck) {
        this.level = level;
        this.params = params;
        this.luck = luck;
    }

    public float getLuck() {
        return luck;
    }

    public RandomSource getRandom() {
        return level.getRandom();
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        /**
         * Only checks required keys; Minecraft also rejects parameters the set does not allow.
         */
        public LootParams create(Set<ContextKey<?>> required) {
            for (ContextKey<?> key : required) {
                if (!params.containsKey(key)) throw new IllegalArgumentException("Missing loot parameter " + key.name());
            }
            return new LootParams(level, Map.copyOf(params), luck);
        }
    }
}

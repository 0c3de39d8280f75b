// Stand-in for NeoForge's LivingDamageEvent: Pre may change the damage after reductions; Post tells what the hit did.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public abstract class LivingDamageEvent extends Event {
    private final LivingEntity entity;
    protected final DamageContainer container;

    protected LivingDamageEvent(LivingEntity entity, DamageContainer container) {
        this.entity = entity;
        this.container = container;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return container.getSource();
    }

    public float getNewDamage() {
        return container.getNewDamage();
    }

    public static class Pre extends LivingDamageEvent {
        public Pre(LivingEntity entity, DamageContainer container) {
            super(entity, container);
        }

        public void setNewDamage(float damage) {
            container.setNewDamage(damage);
        }
    }

    public static class Post extends LivingDamageEvent {
        private final float healthDamage;

        public Post(LivingEntity entity, DamageContainer container, float healthDamage) {
            super(entity, container);
            this.healthDamage = healthDamage;
        }

        public float getInflictedDamage() {
            return container.getNewDamage();
        }

        public float getHealthDamage() {
            return healthDamage;
        }
    }
}

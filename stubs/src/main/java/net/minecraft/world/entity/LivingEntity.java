// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, and the damage sequence with NeoForge's events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public int hurtTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = (float) getDefaultAttributeValue(Attributes.MAX_HEALTH);
    }

    protected double getDefaultAttributeValue(Attribute attribute) {
        // Unlike the game's per-type attribute tables, every type that does not override this gets
        // the attribute's own default, and movement speed is fixed at 0.25.
        return attribute == Attributes.MOVEMENT_SPEED ? 0.25 : attribute.defaultValue();
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, key -> new AttributeInstance(getDefaultAttributeValue(key)));
    }

    public double getAttributeValue(Attribute attribute) {
        return getAttribute(attribute).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public float getArmorValue() {
        float armor = (float) getAttributeValue(Attributes.ARMOR);
        for (EquipmentSlot slot : EquipmentSlot.values()) armor += getItemBySlot(slot).getItem().getArmor(slot);
        return armor;
    }

    /**
     * Always replaces any instance of the same effect and returns true, while the game can refuse
     * an effect and merges it with an active one.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // There is no invulnerability window after a hit, so repeated calls each deal full damage,
        // unlike the game.
        if (!isAlive()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            float damage = container.getNewDamage();
            float armor = getArmorValue();
            // Uses the game's armour formula with zero toughness, and does not apply toughness,
            // absorption, shields or protection enchantments.
            container.setReduction(DamageContainer.Reduction.ARMOR, damage * Mth.clamp(armor - damage / 2.0F, armor * 0.2F, 20.0F) / 25.0F);
        }
        MobEffectInstance resistance = getEffect(MobEffects.RESISTANCE);
        if (resistance != null) {
            container.setReduction(DamageContainer.Reduction.MOB_EFFECTS, container.getNewDamage() * 0.2F * (resistance.getAmplifier() + 1));
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        float before = health;
        setHealth(before - container.getNewDamage());
        hurtTime = 10;
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container, before - health));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Posts no death event and leaves the entity in the world at zero health, unlike the game.
     */
    public void die(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        collectDrops(drops);
        if (level instanceof ServerLevel serverLevel
                && !NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, drops)).isCanceled()) {
            drops.forEach(serverLevel::addFreshEntity);
        }
    }

    protected void collectDrops(List<ItemEntity> drops) {
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        Iterator<MobEffectInstance> iterator = effects.values().iterator();
        while (iterator.hasNext()) {
            MobEffectInstance effect = iterator.next();
            if (effect.getEffect() == MobEffects.REGENERATION && effect.getDuration() % Math.max(1, 50 >> effect.getAmplifier()) == 0) {
                heal(1.0F);
            }
            if (!effect.tick()) iterator.remove();
        }
        applyMotion(0.98);
    }

    @Override
    protected double getGravity() {
        return 0.08;
    }
}

// Stand-in for Minecraft's Player: inventory, game mode, food, attacks, jumping, sprinting and item use.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private GameType gameMode = GameType.SURVIVAL;
    private int attackStrengthTicker;
    private InteractionHand usingHand;
    private int useItemTicks;
    public FishingHook fishing;

    protected Player(Level level) {
        super(EntityTypes.PLAYER, level);
    }

    @Override
    protected double getDefaultAttributeValue(Attribute attribute) {
        return attribute == Attributes.MOVEMENT_SPEED ? 0.1 : attribute.defaultValue();
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable) foodData.addExhaustion(exhaustion);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
        abilities.instabuild = gameMode == GameType.CREATIVE;
        // Adventure mode counts as invulnerable and may still build here, while the game leaves
        // adventure players vulnerable and unable to build, and flying abilities are not set.
        abilities.invulnerable = gameMode != GameType.SURVIVAL;
        abilities.mayBuild = gameMode != GameType.SPECTATOR;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean mayBuild() {
        return abilities.mayBuild;
    }

    public float getLuck() {
        return (float) getAttributeValue(Attributes.LUCK);
    }

    public float getAttackStrengthScale(float partialTick) {
        float delay = (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
        return Math.clamp((attackStrengthTicker + partialTick) / delay, 0.0F, 1.0F);
    }

    /**
     * Applies the game's charge scaling but adds no critical hit, sweep, knockback or enchantment
     * bonus.
     */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        float scale = getAttackStrengthScale(0.5F);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) + getMainHandItem().getItem().getAttackDamage();
        attackStrengthTicker = 0;
        if (level instanceof ServerLevel serverLevel
                && target.hurtServer(serverLevel, damageSources().playerAttack(this), damage * (0.2F + scale * scale * 0.8F))) {
            getMainHandItem().hurtAndBreak(1, this, EquipmentSlot.MAINHAND);
            causeFoodExhaustion(0.1F);
        }
    }

    public void jumpFromGround() {
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x, 0.42, motion.z);
        causeFoodExhaustion(isSprinting() ? 0.2F : 0.05F);
    }

    public void startUsingItem(InteractionHand hand) {
        usingHand = hand;
        useItemTicks = 0;
    }

    public void releaseUsingItem() {
        if (usingHand == null) return;
        ItemStack stack = getItemInHand(usingHand);
        usingHand = null;
        // Passes the ticks spent using the item, while the game passes the ticks left of the
        // item's use duration.
        stack.getItem().releaseUsing(stack, level, this, useItemTicks);
    }

    /**
     * Drops everything regardless of the keepInventory game rule, unlike the game.
     */
    @Override
    protected void collectDrops(List<ItemEntity> drops) {
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            drop(drops, inventory.getItem(slot));
            inventory.setItem(slot, ItemStack.EMPTY);
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            drop(drops, getItemBySlot(slot));
            setItemSlot(slot, ItemStack.EMPTY);
        }
    }

    private void drop(List<ItemEntity> drops, ItemStack stack) {
        if (stack.isEmpty()) return;
        ItemEntity item = new ItemEntity(level, getX(), getEyePosition().y - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        drops.add(item);
    }

    @Override
    public void tick() {
        attackStrengthTicker++;
        if (usingHand != null) useItemTicks++;
        if (isSprinting() && onGround()) {
            Vec3 look = getLookAngle();
            Vec3 forward = new Vec3(look.x, 0.0, look.z).normalize().scale(getAttributeValue(Attributes.MOVEMENT_SPEED) * 1.3 * 2.16);
            setDeltaMovement(forward.x, getDeltaMovement().y, forward.z);
            causeFoodExhaustion(0.1F * (float) forward.length());
        }
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}

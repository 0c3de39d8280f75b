// Stand-in for Minecraft's Item: a kind of item with its durability, attack damage and armour.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public int getMaxDamage() {
        return properties.durability;
    }

    public int getMaxStackSize() {
        return properties.durability > 0 ? 1 : 64;
    }

    public float getAttackDamage() {
        return properties.attackDamage;
    }

    public int getArmor(EquipmentSlot slot) {
        return slot == properties.armorSlot ? properties.armor : 0;
    }

    /**
     * Always passes here; Minecraft's Item.use also starts eating or equipping items that have the
     * matching components.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int useTicks) {
    }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private int durability;
        private float attackDamage;
        private EquipmentSlot armorSlot;
        private int armor;

        public Properties durability(int durability) {
            this.durability = durability;
            return this;
        }

        public Properties attackDamage(float attackDamage) {
            this.attackDamage = attackDamage;
            return this;
        }

        public Properties armor(EquipmentSlot slot, int armor) {
            this.armorSlot = slot;
            this.armor = armor;
            return this;
        }
    }
}

/*
 * Keeps a per-item retribution charge as a float inside the stack's custom data component. Both
 * the capacity and the gain rate depend on the enchantment level. absorbDamage turns incoming
 * damage into charge, and consumeCharge returns what is stored and resets it to zero.
 */
package com.meltalor.enchantology.event;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class RetributionCharge {
    private static final String CHARGE_KEY = "enchantology_retribution_charge";

    private RetributionCharge() {}

    public static float getCharge(ItemStack stack) {
        if (stack.isEmpty()) return 0.0F;

        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return 0.0F;

        // A missing key reads as 0, and any negative stored value is also reported as 0.
        return Math.max(0.0F, data.copyTag().getFloatOr(CHARGE_KEY, 0.0F));
    }

    /**
     * Levels outside 1..3 get a capacity of 0, so setCharge at such a level always writes 0.
     */
    public static float getMaxCharge(int level) {
        return switch (level) {
            case 1 -> 8.0F;
            case 2 -> 14.0F;
            case 3 -> 20.0F;
            default -> 0.0F;
        };
    }

    public static float getAbsorptionRate(int level) {
        return switch (level) {
            case 1 -> 0.25F;
            case 2 -> 0.35F;
            case 3 -> 0.50F;
            default -> 0.0F;
        };
    }

    public static void setCharge(ItemStack stack, float charge, int level) {
        if (stack.isEmpty()) return;

        // Every write is clamped to between 0 and the level's capacity, so a stack never records
        // more than the current level allows.
        float capped = Math.clamp(charge, 0.0F, getMaxCharge(level));

        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag ->
                tag.putFloat(CHARGE_KEY, capped)
        );
    }

    public static void absorbDamage(ItemStack stack, float damage, int level) {
        if (level <= 0 || damage <= 0.0F) return;

        float stored = getCharge(stack);
        // Example: 10 damage at level 2 gains 3.5. With 12 already stored, the sum of 15.5 is
        // capped to 14.
        float gained = damage * getAbsorptionRate(level);

        setCharge(stack, stored + gained, level);
    }

    public static float consumeCharge(ItemStack stack, int level) {
        // Capping against the current level's maximum means charge written under a higher level is
        // never released above what this level allows.
        float stored = Math.min(getCharge(stack), getMaxCharge(level));

        setCharge(stack, 0.0F, level);

        return stored;
    }
}

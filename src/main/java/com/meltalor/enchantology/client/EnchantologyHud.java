/*
 * Draws two status readouts near the bottom of the screen after the GUI renders. The Retribution
 * readout shows charge on the main-hand item, and the Momentum readout shows the sprint speed
 * bonus from enchanted leggings. Each readout is a centered line of text with a progress bar below
 * it. Both are drawn at three-quarter scale around a shared anchor point. Each section returns
 * early and draws nothing when its enchantment, item, attribute or modifier is absent.
 */
package com.meltalor.enchantology.client;

import com.meltalor.enchantology.event.RetributionCharge;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

public final class EnchantologyHud {

    private EnchantologyHud() {}

    /**
     * Must match the identifier of the movement-speed modifier that Momentum applies, because the
     * bonus is read back by this id.
     */
    private static final Identifier MOMENTUM_MODIFIER = Identifier.fromNamespaceAndPath("enchantology", "momentum_speed");
    /**
     * Enchantments are resolved through the level's registry on every render rather than held as
     * Holders, since they are looked up by key each time.
     */
    private static final ResourceKey<Enchantment> MOMENTUM = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "momentum")
    );
    private static final ResourceKey<Enchantment> RETRIBUTION = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "retribution")
    );

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        GuiGraphicsExtractor graphics = event.getGuiGraphics();
        // The anchor is horizontally centered and 62 pixels above the bottom edge.
        int mid = graphics.guiWidth() / 2;
        int y = graphics.guiHeight() - 62;
        float scale = 0.75f;

        // Scale the HUD around (mid, y)
        graphics.pose().pushMatrix();
        // Translating to the anchor, scaling, then translating back keeps (mid, y) fixed while
        // everything else shrinks toward it. For example, a point 100 pixels right of mid ends up
        // 75 pixels right of it.
        graphics.pose().translate(mid, y);
        graphics.pose().scale(scale, scale);
        graphics.pose().translate(-mid, -y);

        // The Retribution bar sits above the Momentum bar.
        renderRetribution(graphics, mc, mid, y - 18);
        // The Momentum bar sits at the anchor itself, and the Retribution bar is passed y minus 18
        // so it sits above.
        renderMomentum(graphics, mc, mid, y);

        graphics.pose().popMatrix();
    }

    private static void renderRetribution(GuiGraphicsExtractor graphics, Minecraft mc, int centerX, int y) {
        ItemStack held = mc.player.getMainHandItem();
        if (held.isEmpty()) return;

        Registry<Enchantment> registry = mc.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> retribution = registry.get(RETRIBUTION);
        if (retribution.isEmpty()) return;

        int level = held.getEnchantments().getLevel(retribution.get());
        // Any zero or negative level means the held item lacks Retribution, so nothing is drawn.
        if (level <= 0) return;

        float stored = RetributionCharge.getCharge(held);
        float maxCharge = RetributionCharge.getMaxCharge(level);
        // For example, stored 4.5 and max 12 renders as "Retribution: 4.5 / 12 HP".
        String text = String.format(Locale.ROOT, "Retribution: %.1f / %.0f HP", stored, maxCharge);

        renderCenteredText(graphics, mc, text, centerX, y, 0xFFFF4967);
        // A max charge of zero or less yields an empty bar instead of dividing by zero.
        renderBar(graphics, centerX, y + 11, maxCharge <= 0.0f ? 0.0f : stored / maxCharge, 0xFFEF345B);
    }

    private static void renderMomentum(GuiGraphicsExtractor graphics, Minecraft mc, int centerX, int y) {
        ItemStack leggings = mc.player.getItemBySlot(EquipmentSlot.LEGS);
        Registry<Enchantment> registry = mc.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> momentum = registry.get(MOMENTUM);
        if (momentum.isEmpty()) {
            return;
        }

        int level = leggings.getEnchantments().getLevel(momentum.get());
        // The bar is hidden whenever the player is not sprinting, even if the modifier is still
        // present.
        if (level <= 0 || !mc.player.isSprinting()) {
            return;
        }

        AttributeInstance speedAttr = mc.player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr == null) {
            return;
        }

        AttributeModifier modifier = speedAttr.getModifier(MOMENTUM_MODIFIER);
        if (modifier == null) {
            return;
        }

        // Negative modifier amounts count as zero. The cap allows 0.04 per level up to level 5, so
        // a level 7 still caps at 0.20. For example, level 3 with an amount of 0.06 gives a max of
        // 0.12 and a ratio of 0.5, shown as "+6.0% Speed".
        double speedBonus = Math.max(0.0, modifier.amount());
        double maxBonus = Math.min(level, 5) * 0.04;
        double ratio = maxBonus <= 0.0 ? 0.0 : speedBonus / maxBonus;

        String text = String.format(Locale.ROOT, "Momentum: +%.1f%% Speed", speedBonus * 100.0);
        renderCenteredText(graphics, mc, text, centerX, y, 0xFFFFCC55);
        renderBar(graphics, centerX, y + 11, (float) ratio, 0xFFFFBD36);
    }

    private static void renderCenteredText(GuiGraphicsExtractor graphics, Minecraft mc, String text, int centerX, int y, int color) {
        graphics.centeredText(mc.font, text, centerX, y, color);
    }

    /**
     * The bar is 140 by 4 pixels, centered on centerX, with a one-pixel border drawn first and
     * then the empty track. Progress is clamped to 0 through 1, so a ratio above 1 draws full. A
     * progress of 0.5 fills 70 pixels.
     */
    private static void renderBar(GuiGraphicsExtractor graphics, int centerX, int y, float progress, int fillColor) {
        int barWidth = 140;
        int barHeight = 4;
        float clamped = Math.clamp(progress, 0.0f, 1.0f);
        int fillWidth = Math.round(barWidth * clamped);

        int left = centerX - barWidth / 2;
        int right = left + barWidth;
        int border = 0xCC101015;
        graphics.fill(left - 1, y - 1, right + 1, y + barHeight + 1, border);

        int empty = 0xFF383838;
        graphics.fill(left, y, right, y + barHeight, empty);

        // Skips the fill when rounding leaves no width.
        if (fillWidth > 0) {
            graphics.fill(left, y, left + fillWidth, y + barHeight, fillColor);
        }
    }
}

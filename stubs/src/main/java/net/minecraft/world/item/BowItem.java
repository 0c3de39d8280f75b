// Stand-in for Minecraft's BowItem: drawn while used; on release shoots an arrow whose speed follows the draw.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.Level;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Needs no arrows, unlike Minecraft outside creative.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int useTicks) {
        // Minecraft passes ticks remaining here; this reads them as ticks drawn.
        float draw = useTicks / 20.0F;
        float power = Math.min(1.0F, (draw * draw + draw * 2.0F) / 3.0F);
        if (power < 0.1F) return;
        AbstractArrow arrow = new AbstractArrow(level, entity, stack);
        arrow.shoot(entity.getLookAngle(), power * 3.0F);
        level.addFreshEntity(arrow);
        stack.hurtAndBreak(1, entity, EquipmentSlot.MAINHAND);
    }
}

// Stand-in for Minecraft's FishingRodItem: casts a hook, or reels the cast one in.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack rod = player.getItemInHand(hand);
        if (player.fishing != null) {
            rod.hurtAndBreak(player.fishing.retrieve(rod), player, hand);
        } else {
            int luck = rod.getEnchantmentLevel(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.LUCK_OF_THE_SEA));
            // Spawns on either side and ignores Lure; Minecraft spawns only on the server and
            // applies Lure.
            level.addFreshEntity(new FishingHook(player, level, luck));
        }
        return InteractionResult.SUCCESS;
    }
}

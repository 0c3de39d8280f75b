/*
 * Keeps items enchanted with keepsake through a player's death. When the player's drops are
 * produced, those items are pulled out of the drops, stripped of keepsake and stored by player
 * UUID, and on respawn they are handed back. The two event handlers share the static pending map,
 * so recovery depends on the drop event running before the respawn event for the same player.
 */
package com.meltalor.enchantology.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "enchantology")
public final class KeepsakeHandler 
{
    private static final ResourceKey<Enchantment> KEEPSAKE_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "keepsake")
    );
    /**
     * Items awaiting return, keyed by player UUID. They are held only in memory, and entries build
     * up across deaths until the next respawn clears them.
     */
    private static final Map<UUID, List<ItemStack>> PENDING_RECOVERY = new HashMap<>();

    private KeepsakeHandler() 
    {
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) 
    {
        if (!(event.getEntity() instanceof ServerPlayer player)) 
        {
            return;
        }

        Holder<Enchantment> keepsake = player.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(KEEPSAKE_KEY);
        List<ItemStack> recovered = new ArrayList<>();

        // Iterates over a copy because the loop removes entries from the live drops collection.
        for (ItemEntity drop : new ArrayList<>(event.getDrops())) 
        {
            ItemStack stack = drop.getItem();
            if (stack.isEmpty() || stack.getEnchantmentLevel(keepsake) <= 0) 
            {
                continue;
            }

            ItemStack savedStack = stack.copy();
            // Setting the level to 0 removes keepsake from the saved copy, so the item is
            // protected for this death only.
            EnchantmentHelper.updateEnchantments(savedStack, mutable -> mutable.set(keepsake, 0));
            recovered.add(savedStack);
            event.getDrops().remove(drop);
            drop.discard();
        }

        if (!recovered.isEmpty()) 
        {
            PENDING_RECOVERY.computeIfAbsent(player.getUUID(), id -> new ArrayList<>()).addAll(recovered);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) 
    {
        if (!(event.getEntity() instanceof ServerPlayer player)) 
        {
            return;
        }
        List<ItemStack> recovered = PENDING_RECOVERY.remove(player.getUUID());
        if (recovered == null || recovered.isEmpty()) 
        {
            return;
        }
        for (ItemStack stack : recovered) 
        {
            // Inventory add may place part of a stack and shrink it, so only what did not fit is
            // dropped at the player's position.
            if (stack.isEmpty() || player.getInventory().add(stack)) 
            {
                continue;
            }
            ItemEntity droppedItem = new ItemEntity(
                    player.level(),
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    stack.copy()
            );
            player.level().addFreshEntity(droppedItem);
        }
    }
}

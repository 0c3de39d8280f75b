/*
 * Keeps every live slash in one static list and advances each once per server tick, after the
 * tick's main work. A slash is dropped as soon as its tick call reports it has finished, so each
 * slash lives exactly its own tick count.
 */
package com.meltalor.enchantology.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class RetributionSlashManager {
    private static final List<RetributionSlash> ACTIVE_SLASHES = new ArrayList<>();

    public static void spawn(ServerPlayer player, int level, float charge) {
        ACTIVE_SLASHES.add(new RetributionSlash(player, level, charge));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        Iterator<RetributionSlash> iterator = ACTIVE_SLASHES.iterator();

        while (iterator.hasNext()) {
            RetributionSlash slash = iterator.next();

            // Removing through the iterator lets finished slashes be dropped while the list is
            // being walked, without a ConcurrentModificationException.
            if (!slash.tick()) {
                iterator.remove();
            }
        }
    }
}

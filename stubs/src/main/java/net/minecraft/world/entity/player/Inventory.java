// Stand-in for Minecraft's Inventory: the player's 36 main slots, merging stacks as the game does.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike the game's inventory, it holds no armour or offhand slots, and merging does not try the
 * selected hotbar slot first.
 */
public class Inventory {
    public static final int SIZE = 36;

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.EMPTY));

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public int getContainerSize() {
        return SIZE;
    }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (ItemStack existing : items) {
            if (stack.isEmpty()) break;
            if (!existing.isEmpty() && existing.isSameItemSameComponents(stack) && existing.getCount() < existing.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < SIZE && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}

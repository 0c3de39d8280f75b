// Stand-in for Minecraft's CustomData: an item stack's free-form tag data.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CustomData existing = stack.get(type);
        CompoundTag tag = existing == null ? new CompoundTag() : existing.copyTag();
        updater.accept(tag);
        // Stores the result even when the tag ends up empty, whereas Minecraft removes the
        // component then.
        stack.set(type, new CustomData(tag));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomData data && data.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}

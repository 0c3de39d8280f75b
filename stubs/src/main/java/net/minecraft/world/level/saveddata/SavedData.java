// Stand-in for Minecraft's SavedData: per-level data marked dirty when it changes (saving to disk is not modelled).
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;

    public void setDirty() {
        dirty = true;
    }
}

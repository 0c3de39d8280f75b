// Stand-in for Minecraft's Level: blocks in a map (air elsewhere), entities in a list, collision and ray casts.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources = new DamageSources();
    private final boolean clientSide;
    protected long gameTime;

    protected Level(RegistryAccess registryAccess, boolean clientSide) {
        this.registryAccess = registryAccess;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Ignores flags, so no neighbour updates, block-entity handling or client sync happen, unlike
     * Minecraft.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (getBlockState(pos).equals(state)) return false;
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        changedBlocks.add(pos);
        changedBlocks.add(pos.above());
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        // Always null here; Minecraft returns the block entity at that position if one exists.
        return null;
    }

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }

    public List<Player> players() {
        return getEntitiesOfClass(Player.class, null, player -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && (area == null || entity.getBoundingBox().intersects(area))
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * Checks colliding blocks as full cubes and ignores entities and the world border, unlike
     * Minecraft.
     */
    public boolean noCollision(AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return false;
                }
            }
        }
        return true;
    }

    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        // Samples every 0.05 blocks against full cubes, ignoring the context's shape and fluid
        // modes, unlike Minecraft's exact block-by-block walk.
        int steps = Math.max(1, (int) Math.ceil(to.subtract(from).length() / 0.05));
        Set<BlockPos> checked = new HashSet<>();
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(to.subtract(from).scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (!checked.add(pos) || !getBlockState(pos).blocksMotion()) continue;
            Optional<Vec3> hit = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1).clip(from, to);
            if (hit.isPresent()) return new BlockHitResult(hit.get(), faceAt(pos, hit.get()), pos, false);
        }
        // A miss has a null face here; Minecraft gives the direction facing back along the ray.
        return new BlockHitResult(to, null, BlockPos.containing(to.x, to.y, to.z), true);
    }

    private static Direction faceAt(BlockPos pos, Vec3 hit) {
        Direction nearest = Direction.UP;
        double best = Double.MAX_VALUE;
        for (Direction face : Direction.values()) {
            double plane = face.getAxis() == Direction.Axis.X ? hit.x - pos.getX() : face.getAxis() == Direction.Axis.Y ? hit.y - pos.getY() : hit.z - pos.getZ();
            double distance = Math.abs(plane - (face.getStepX() + face.getStepY() + face.getStepZ() > 0 ? 1.0 : 0.0));
            if (distance < best) {
                best = distance;
                nearest = face;
            }
        }
        return nearest;
    }
}

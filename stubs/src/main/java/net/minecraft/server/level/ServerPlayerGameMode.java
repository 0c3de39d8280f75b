// Stand-in for Minecraft's ServerPlayerGameMode: a player's right-clicks and block breaking, with NeoForge's events.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public InteractionResult useItemOn(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
        if (event.isCanceled()) return event.getCancellationResult();
        // Only a BlockItem that places its block's default state into air is handled; the game
        // also runs the clicked block's and the item's own use actions and can place into
        // replaceable blocks.
        if (!(stack.getItem() instanceof BlockItem blockItem) || !player.mayBuild()) return InteractionResult.PASS;
        BlockPos target = hit.getBlockPos().relative(hit.getDirection());
        BlockState previous = level.getBlockState(target);
        if (!previous.isAir()) return InteractionResult.FAIL;
        BlockState placed = blockItem.getBlock().defaultBlockState();
        level.setBlock(target, placed, Block.UPDATE_ALL);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, target, placed, player)).isCanceled()) {
            level.setBlock(target, previous, Block.UPDATE_ALL);
            return InteractionResult.FAIL;
        }
        if (!player.isCreative()) stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    public InteractionResult useItem(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        return stack.getItem().use(level, player, hand);
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        // No BlockEvent.BreakEvent is posted before the block is broken, unlike NeoForge, so a
        // break cannot be cancelled here.
        if (state.isAir() || player.isSpectator()) return false;
        ItemStack tool = player.getMainHandItem();
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        if (player.isCreative()) return true;
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack drop : Block.getDrops(state, level, pos, null, player, tool)) {
            ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop);
            item.setPickUpDelay(10);
            drops.add(item);
        }
        BlockDropsEvent event = NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, state, null, drops, player, tool));
        if (!event.isCanceled()) drops.forEach(level::addFreshEntity);
        tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        return true;
    }
}

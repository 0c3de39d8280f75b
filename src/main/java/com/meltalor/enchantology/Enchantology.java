/*
 * Sets up the mod when the loader constructs it. Loading-time work goes on the mod event bus: key
 * mappings, network payloads, particle types, attachments and render-state modifiers. In-game
 * handlers for combat, ticks, block interaction, fishing and entity events go on the NeoForge game
 * bus. The instance registers itself so its annotated server-start method fires, and the config is
 * registered as a LOCAL type. The HUD is subscribed only when running on the client distribution.
 */
package com.meltalor.enchantology;

import com.meltalor.enchantology.client.EnchantologyHud;
import com.meltalor.enchantology.client.MagnetismKeybind;
import com.meltalor.enchantology.client.SoulfireRenderState;
import com.meltalor.enchantology.event.BaitmasterHandler;
import com.meltalor.enchantology.event.BowEnchantmentsHandler;
import com.meltalor.enchantology.event.ChiselHandler;
import com.meltalor.enchantology.event.ChiselReloadListener;
import com.meltalor.enchantology.event.DisarmHandler;
import com.meltalor.enchantology.event.DoubleJumpHandler;
import com.meltalor.enchantology.event.HerdingHandler;
import com.meltalor.enchantology.event.LastStandHandler;
import com.meltalor.enchantology.event.MagnetismHandler;
import com.meltalor.enchantology.event.MomentumHandler;
import com.meltalor.enchantology.event.OverloadCombatHandler;
import com.meltalor.enchantology.event.ReapingHandler;
import com.meltalor.enchantology.event.ReapingReloadListener;
import com.meltalor.enchantology.event.RetributionHandler;
import com.meltalor.enchantology.event.RetributionSlashManager;
import com.meltalor.enchantology.event.SiftingAttachments;
import com.meltalor.enchantology.event.SiftingFallingHandler;
import com.meltalor.enchantology.event.SiftingHandler;
import com.meltalor.enchantology.event.SoulfireAspectHandler;
import com.meltalor.enchantology.event.SoulfireAttachments;
import com.meltalor.enchantology.event.ThunderclapCombatHandler;
import com.meltalor.enchantology.network.BlinkPayload;
import com.meltalor.enchantology.network.DoubleJumpPayload;
import com.meltalor.enchantology.network.MagnetismNetworking;
import com.meltalor.enchantology.particle.RendParticles;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

/**
 * The loader instantiates this class for the mod id and supplies the mod event bus and container
 * to the constructor.
 */
@Mod(Enchantology.MOD_ID)
public class Enchantology {
    // Define mod id in a common place for everything to reference
    public static final String MOD_ID = "enchantology";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * addListener infers the event type from each method reference's parameter, so a handler's
     * signature decides which event it receives. The mod bus only carries loading and registration
     * events, so keybind, payload and render-state registration must go there and not on the game
     * bus.
     */
    public Enchantology(IEventBus modEventBus, ModContainer modContainer) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // Register this instance so onServerStarting() below receives events.
        NeoForge.EVENT_BUS.register(this);

        // Register our mod's ModConfigSpec so that FML can create and load the config file for us
        modContainer.registerConfig(ModConfig.Type.LOCAL, Config.SPEC);

        // Overload
        NeoForge.EVENT_BUS.addListener(OverloadCombatHandler::onAttackEntity);
        // Overload reacts both when its wielder attacks and when damage lands, and also runs per
        // level tick.
        NeoForge.EVENT_BUS.addListener(OverloadCombatHandler::onLivingDamage);
        NeoForge.EVENT_BUS.addListener(OverloadCombatHandler::onLevelTick);

        // Thunderclap — melee attack handling
        NeoForge.EVENT_BUS.addListener(ThunderclapCombatHandler::onAttackEntity);
        // Thunderclap — incoming damage handling
        NeoForge.EVENT_BUS.addListener(ThunderclapCombatHandler::onLivingDamage);

        // Last Stand
        NeoForge.EVENT_BUS.addListener(LastStandHandler::onLivingDamage);

        // Bow/arrow enchantment combat mechanics
        NeoForge.EVENT_BUS.addListener(BowEnchantmentsHandler::onEntityJoinLevel);
        // The join and leave listeners are paired so the handler sees arrows both entering and
        // leaving the world.
        NeoForge.EVENT_BUS.addListener(BowEnchantmentsHandler::onEntityLeaveLevel);
        // The Pre and Post damage events are separate stages, so the bow handler can act both
        // before and after the damage is applied.
        NeoForge.EVENT_BUS.addListener(BowEnchantmentsHandler::onLivingDamagePre);
        NeoForge.EVENT_BUS.addListener(BowEnchantmentsHandler::onLivingDamagePost);

        // Magnetism — toggle keybind, player tick handler and networking
        modEventBus.addListener(MagnetismKeybind::registerKeyMappings);
        // The toggle key is polled on the game bus's client tick, while the key mapping itself is
        // registered on the mod bus above.
        NeoForge.EVENT_BUS.addListener(MagnetismKeybind.ClientEvents::onClientTick);
        NeoForge.EVENT_BUS.addListener(MagnetismHandler::onPlayerTick);
        // On logout, this drops the player's Magnetism entry, which is keyed by player UUID.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> MagnetismHandler.removePlayer(event.getEntity().getUUID()));
        // Magnetism's networking registration is given the mod bus, where payload registration
        // events are posted.
        MagnetismNetworking.register(modEventBus);

        // Disarm
        NeoForge.EVENT_BUS.addListener(DisarmHandler::onLivingDamage);

        // Register modded particle types
        RendParticles.PARTICLE_TYPES.register(modEventBus);

        // Chisel — right-click block handling and its data reload listener
        NeoForge.EVENT_BUS.addListener(ChiselHandler::onRightClickBlock);
        // The reload listener's register method is subscribed like any handler, so the event it
        // reacts to comes from its parameter type.
        NeoForge.EVENT_BUS.addListener(ChiselReloadListener::register);

        // Reaping — right-click block handling and its data reload listener
        NeoForge.EVENT_BUS.addListener(ReapingHandler::onRightClickBlock);
        // Reaping follows the same pattern as Chisel: one right-click handler plus a reload
        // listener subscribed on the game bus.
        NeoForge.EVENT_BUS.addListener(ReapingReloadListener::register);

        // Herding
        NeoForge.EVENT_BUS.addListener(HerdingHandler::onEntityJoin);

        // Baitmaster
        NeoForge.EVENT_BUS.addListener(BaitmasterHandler::onItemFished);

        // Momentum
        NeoForge.EVENT_BUS.addListener(MomentumHandler::onPlayerTick);

        // Blink — payload registration
        modEventBus.addListener(BlinkPayload::register);

        // Double Jump — payload registration and server tick handler
        modEventBus.addListener(DoubleJumpPayload::register);
        // The payload is registered on the mod bus, but the per-player jump logic runs from the
        // game-bus player tick.
        NeoForge.EVENT_BUS.addListener(DoubleJumpHandler::onPlayerTick);

        // Sifting
        SiftingAttachments.register(modEventBus);
        // Sifting reacts to block placement and block drops, and its falling-entity handler covers
        // both joining and ticking entities.
        NeoForge.EVENT_BUS.addListener(SiftingHandler::onBlockPlaced);
        NeoForge.EVENT_BUS.addListener(SiftingHandler::onBlockDrops);
        NeoForge.EVENT_BUS.addListener(SiftingFallingHandler::onEntityJoin);
        NeoForge.EVENT_BUS.addListener(SiftingFallingHandler::onEntityTick);

        // Soulfire — entity attachment, damage handlers and render-state modifier
        SoulfireAttachments.register(modEventBus);
        // Soulfire hooks two damage events, and its tick handler sits alongside them.
        NeoForge.EVENT_BUS.addListener(SoulfireAspectHandler::onLivingDamage);
        NeoForge.EVENT_BUS.addListener(SoulfireAspectHandler::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(SoulfireAspectHandler::onEntityTick);
        // The render-state modifier is registered through the mod bus, which copies the Soulfire
        // attachment into the client render state.
        modEventBus.addListener(SoulfireRenderState::register);

        // Retribution
        NeoForge.EVENT_BUS.register(RetributionHandler.class);

        // Retribution slash effects
        NeoForge.EVENT_BUS.register(RetributionSlashManager.class);

        // HUD — charge bar for Retribution and a live momentum-bonus bar
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            // register with a Class subscribes that class's static annotated methods. The
            // distribution check keeps the client-only HUD from being registered on a dedicated
            // server.
            NeoForge.EVENT_BUS.register(EnchantologyHud.class);
        }

    }

    /**
     * Bound to FMLCommonSetupEvent in the constructor but currently does nothing when called.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
    }

    /**
     * Reached only because the constructor registered this instance, which subscribes its
     * non-static annotated methods.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }

}

// Stand-in for Minecraft's client: the local player and level, key presses, client ticks, GUI frames, render-state extraction and particles.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final List<RegisterRenderStateModifiersEvent.Modifier> renderStateModifiers = new ArrayList<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Only ClientTickEvent.Post is posted here, where NeoForge posts Pre as well, and the jump is
     * made straight from the key and ground check, with none of the jump delay that the game's
     * movement code keeps.
     */
    public void tick() {
        if (player != null && options.keyJump.isDown() && player.onGround()) player.jumpFromGround();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        particleEngine.tick();
    }

    public GuiGraphicsExtractor renderGui(int width, int height) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics;
    }

    public EntityRenderState extractRenderState(Entity entity) {
        if (!(entity instanceof LivingEntity)) return new EntityRenderState();
        EntityRenderState state = new LivingEntityRenderState();
        for (RegisterRenderStateModifiersEvent.Modifier modifier : renderStateModifiers) {
            if (LivingEntityRenderer.class.isAssignableFrom(modifier.rendererType())) modifier.modifier().accept(entity, state);
        }
        return state;
    }
}

// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer type payload codecs are declared for (no bytes move in the stand-in).
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}

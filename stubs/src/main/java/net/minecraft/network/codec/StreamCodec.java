// Stand-in for Minecraft's StreamCodec: the network codec of a payload or synced value (the integrated stand-in hands objects over in memory).
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    static <B, V> StreamCodec<B, V> unit(V value) {
        return new StreamCodec<>() {};
    }
}

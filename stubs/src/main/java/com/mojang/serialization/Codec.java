// Stand-in for DataFixerUpper's Codec: decodes a value from JSON (Gson), failing with JsonParseException.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@FunctionalInterface
public interface Codec<A> {
    Codec<Integer> INT = json -> primitive(json).getAsInt();
    Codec<Long> LONG = json -> primitive(json).getAsLong();
    Codec<Boolean> BOOL = json -> primitive(json).getAsBoolean();
    Codec<String> STRING = json -> primitive(json).getAsString();

    A decode(JsonElement json);

    /**
     * The from function is ignored, because this stub only decodes; DataFixerUpper's xmap uses it
     * when encoding.
     */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return json -> to.apply(decode(json));
    }

    default Codec<List<A>> listOf() {
        return json -> {
            if (!json.isJsonArray()) throw new JsonParseException("Not a list: " + json);
            List<A> values = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> values.add(decode(element)));
            return List.copyOf(values);
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return object -> {
            if (!object.has(name)) throw new JsonParseException("No key " + name + " in " + object);
            return decode(object.get(name));
        };
    }

    private static com.google.gson.JsonPrimitive primitive(JsonElement json) {
        if (!json.isJsonPrimitive()) throw new JsonParseException("Not a primitive: " + json);
        return json.getAsJsonPrimitive();
    }
}

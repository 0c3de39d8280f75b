// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from its field codecs.
package com.mojang.serialization.codecs;

import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        MapCodec<O> record = builder.apply(new Instance<>()).field;
        return json -> {
            // A non-object input throws JsonParseException here, whereas DataFixerUpper's codecs
            // report a failed decode as an error DataResult.
            if (!json.isJsonObject()) throw new JsonParseException("Not an object: " + json);
            return record.decode(json.getAsJsonObject());
        };
    }

    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    public static final class Instance<O> {
        /**
         * Only groups of one, two and six fields exist in this stub; DataFixerUpper's Instance has
         * group overloads for every count from one to sixteen.
         */
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new P1<>(f1.field);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new P2<>(f1.field, f2.field);
        }

        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4,
                RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return new P6<>(f1.field, f2.field, f3.field, f4.field, f5.field, f6.field);
        }
    }

    public record P1<O, T1>(MapCodec<T1> c1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> function) {
            return new RecordCodecBuilder<>(json -> function.apply(c1.decode(json)));
        }
    }

    public record P2<O, T1, T2>(MapCodec<T1> c1, MapCodec<T2> c2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
            return new RecordCodecBuilder<>(json -> function.apply(c1.decode(json), c2.decode(json)));
        }
    }

    public record P6<O, T1, T2, T3, T4, T5, T6>(MapCodec<T1> c1, MapCodec<T2> c2, MapCodec<T3> c3,
            MapCodec<T4> c4, MapCodec<T5> c5, MapCodec<T6> c6) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> function) {
            return new RecordCodecBuilder<>(json -> function.apply(c1.decode(json), c2.decode(json), c3.decode(json),
                    c4.decode(json), c5.decode(json), c6.decode(json)));
        }
    }
}

// Stand-in for Minecraft's PacketCodec: writes a value to a buffer and reads it back.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;

/**
 * A codec pairs encode and decode on one buffer, and decode must read fields in the order encode
 * wrote them. The tuple factories with three to six fields go through one shared helper, fields,
 * which takes codec and getter pairs in alternation, writes each getter's result with its codec,
 * then reads the values back into an array for the constructor.
 */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            Function<T1, C> to) {
        return new class_9139<>() {
            @Override
            public C decode(B buf) {
                return to.apply(codec1.decode(buf));
            }

            @Override
            public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
            }
        };
    }

    static <B, V> class_9139<B, V> method_56438(BiConsumer<V, B> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return decoder.apply(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.accept(value, buf);
            }
        };
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
        return new class_9139<>() {
            @Override
            public C decode(B buf) {
                T1 value1 = codec1.decode(buf);
                return to.apply(value1, codec2.decode(buf));
            }

            @Override
            public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
            }
        };
    }

    /** A codec of a value with no fields: writes nothing and reads back that value. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        // The encoder ignores the value it is given; Minecraft's unit codec throws when asked to
        // encode a value not equal to its own.
        return method_56438((v, buf) -> { }, buf -> value);
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3,
            Function3<T1, T2, T3, C> to) {
        return fields(v -> to.apply((T1) v[0], (T2) v[1], (T3) v[2]), codec1, from1, codec2, from2, codec3, from3);
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3,
            class_9139<? super B, T4> codec4, Function<C, T4> from4, class_9139<? super B, T5> codec5, Function<C, T5> from5,
            Function5<T1, T2, T3, T4, T5, C> to) {
        return fields(v -> to.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]),
                codec1, from1, codec2, from2, codec3, from3, codec4, from4, codec5, from5);
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4, T5, T6> class_9139<B, C> method_58025(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3,
            class_9139<? super B, T4> codec4, Function<C, T4> from4, class_9139<? super B, T5> codec5, Function<C, T5> from5,
            class_9139<? super B, T6> codec6, Function<C, T6> from6, Function6<T1, T2, T3, T4, T5, T6, C> to) {
        return fields(v -> to.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]),
                codec1, from1, codec2, from2, codec3, from3, codec4, from4, codec5, from5, codec6, from6);
    }

    /** Fields written one after another, each by its codec from its getter; read back in the same order. */
    @SuppressWarnings("unchecked")
    private static <B, C> class_9139<B, C> fields(Function<Object[], C> to, Object... codecsAndGetters) {
        return method_56438((value, buf) -> {
            for (int i = 0; i < codecsAndGetters.length; i += 2) {
                ((class_9139<B, Object>) codecsAndGetters[i]).encode(buf, ((Function<C, Object>) codecsAndGetters[i + 1]).apply(value));
            }
        }, buf -> {
            Object[] values = new Object[codecsAndGetters.length / 2];
            for (int i = 0; i < values.length; i++) {
                values[i] = ((class_9139<B, Object>) codecsAndGetters[2 * i]).decode(buf);
            }
            return to.apply(values);
        });
    }

    default <O> class_9139<B, O> method_56433(class_9140<B, V, O> function) {
        return function.apply(this);
    }

    interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }

    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3,
            class_9139<? super B, T4> codec4, Function<C, T4> from4, Function4<T1, T2, T3, T4, C> to) {
        return fields(v -> to.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]), codec1, from1, codec2, from2, codec3, from3,
                codec4, from4);
    }

    /** A codec from an encoder that takes the buffer first, and a decoder. */
    static <B, V> class_9139<B, V> method_56437(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return method_56438((value, buf) -> encoder.accept(buf, value), decoder);
    }
}

// Stand-in for Mojang's DataFixerUpper Codec: only what the mods call. Values encode to a plain tree (Boolean, Number, String, List, Map<String, Object>) and decode back from it.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Object encode(A value);
    A decode(Object tree);

    Codec<Boolean> BOOL = of(v -> v, t -> (Boolean) t);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return encoder.apply(value); }
            @Override public A decode(Object tree) { return decoder.apply(tree); }
        };
    }
    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return of(s -> encode(from.apply(s)), t -> to.apply(decode(t))); }
}

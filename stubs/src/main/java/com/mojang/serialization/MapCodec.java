// Stand-in for Mojang's DataFixerUpper MapCodec: one named field of a map.
package com.mojang.serialization;

import java.util.Map;

public record MapCodec<A>(String name, Codec<A> field) {
    public Codec<A> codec() {
        return Codec.of(v -> Map.of(name, field.encode(v)), t -> {
            Object value = ((Map<?, ?>) t).get(name);
            if (value == null) throw new IllegalArgumentException("No key " + name + " in " + t);
            return field.decode(value);
        });
    }
}

/*
 * Declares a request record carrying a single sort-type string, keyed by TYPE from "gts" and
 * "request_pokemon_listings"; CODEC round-trips that string and method_56479 returns TYPE.
 */
package org.selnonix.gts.fabric.network.packet;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Packet sent from client to server to request pokemon listings.
 */
public record RequestPokemonListingsPacket(String sortType) implements class_8710 {
    public static final class_8710.class_9154<RequestPokemonListingsPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "request_pokemon_listings"));

    public static final class_9139<class_2540, RequestPokemonListingsPacket> CODEC =
            class_9139.method_56437((buf, value) -> {
                // The write side and the read side each handle exactly one string, so a decoded
                // record holds the same sortType that was written.
                buf.method_10814(value.sortType);
            }, buf -> new RequestPokemonListingsPacket(buf.method_19772()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

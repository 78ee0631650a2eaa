/*
 * Declares an empty request record; method_56479 returns its TYPE, built from "gts" and
 * "request_expired_listings", which is the only thing that tells it apart.
 */
package org.selnonix.gts.fabric.network.packet;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Packet sent from client to server to request expired listings.
 */
public record RequestExpiredListingsPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestExpiredListingsPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "request_expired_listings"));

    /**
     * The writer and the reader both skip the buffer, so encoding moves zero bytes.
     */
    public static final class_9139<class_2540, RequestExpiredListingsPacket> CODEC =
            class_9139.method_56437((buf, value) -> {}, buf -> new RequestExpiredListingsPacket());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

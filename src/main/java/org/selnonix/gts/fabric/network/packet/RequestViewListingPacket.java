/*
 * Declares a request record holding one listing UUID, with TYPE built from "gts" and
 * "request_view_listing" and returned by method_56479.
 */
package org.selnonix.gts.fabric.network.packet;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Packet sent from client to server to request viewing a single listing.
 */
public record RequestViewListingPacket(UUID listingId) implements class_8710 {
    public static final class_8710.class_9154<RequestViewListingPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "request_view_listing"));

    public static final class_9139<class_2540, RequestViewListingPacket> CODEC =
            class_9139.method_56437((buf, value) -> {
                // The UUID is written with method_10797 and read back with method_10790; these two
                // calls are the whole payload, so they must stay paired.
                buf.method_10797(value.listingId);
            }, buf -> new RequestViewListingPacket(buf.method_10790()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

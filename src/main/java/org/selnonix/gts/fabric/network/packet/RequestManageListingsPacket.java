/*
 * Declares an empty request record identified only by TYPE, which is built from "gts" and
 * "request_manage_listings" and returned from method_56479.
 */
package org.selnonix.gts.fabric.network.packet;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Packet sent from client to server to request manage listings.
 */
public record RequestManageListingsPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestManageListingsPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "request_manage_listings"));

    /**
     * Neither lambda touches the buffer; each decode yields a fresh record with no fields.
     */
    public static final class_9139<class_2540, RequestManageListingsPacket> CODEC =
            class_9139.method_56437((buf, value) -> {}, buf -> new RequestManageListingsPacket());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

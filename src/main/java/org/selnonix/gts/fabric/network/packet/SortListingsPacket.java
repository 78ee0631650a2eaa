/*
 * Declares a request record holding a screen type and a sort type, keyed by TYPE built from "gts"
 * and "sort_listings".
 */
package org.selnonix.gts.fabric.network.packet;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Packet sent from client to server to sort listings with a specific sort type.
 */
public record SortListingsPacket(String screenType, String sortType) implements class_8710 {
    public static final class_8710.class_9154<SortListingsPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "sort_listings"));

    public static final class_9139<class_2540, SortListingsPacket> CODEC =
            class_9139.method_56437((buf, value) -> {
                // Order matters: screenType is written first, and the reader's two method_19772
                // calls run left to right as constructor arguments, so the first string read
                // becomes screenType and the second becomes sortType.
                buf.method_10814(value.screenType);
                buf.method_10814(value.sortType);
            }, buf -> new SortListingsPacket(buf.method_19772(), buf.method_19772()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public void handle(ServerPlayNetworking.Context context) {
    }
}

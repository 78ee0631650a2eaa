/*
 * Declares a record carrying one class_2487 value as its whole payload, with TYPE built from "gts"
 * and "sync_listings_data" and returned by method_56479.
 */
package org.selnonix.gts.fabric.network.packet;

import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Packet sent from server to client with listings data.
 */
public record SyncListingsDataPacket(class_2487 data) implements class_8710 {
    public static final class_8710.class_9154<SyncListingsDataPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "sync_listings_data"));

    public static final class_9139<class_2540, SyncListingsDataPacket> CODEC =
            class_9139.method_56437((buf, value) -> {
                // The value is written with method_10794 and rebuilt with method_10798; nothing
                // else is in the buffer, so these two calls define the format.
                buf.method_10794(value.data);
            }, buf -> new SyncListingsDataPacket(buf.method_10798()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

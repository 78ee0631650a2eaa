/*
 * Server-to-client packet carrying a single search term string.
 */
package org.selnonix.gts.fabric.network.packet;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenFilteredListingsPacket(String searchTerm) implements class_8710 {
    public static final class_8710.class_9154<OpenFilteredListingsPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "open_filtered_listings"));

    /**
     * The term is written with method_10814 and read back with method_19772; nothing else is on
     * the wire.
     */
    public static final class_9139<class_2540, OpenFilteredListingsPacket> CODEC =
            class_9139.method_56437(
                    (buf, packet) -> buf.method_10814(packet.searchTerm),
                    buf -> new OpenFilteredListingsPacket(buf.method_19772())
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

/*
 * Sends a list of ListingDisplayData entries from server to client for the expired listings view.
 * The codec writes the entry count as an int and then lets each entry serialize itself. Decoding
 * reads the count and calls ListingDisplayData.read that many times, so read must consume exactly
 * what write produced.
 */
package org.selnonix.gts.fabric.network.packet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.selnonix.gts.fabric.client.ListingDisplayData;

public record OpenExpiredListingsPacket(List<ListingDisplayData> listings) implements class_8710 {
    public static final class_8710.class_9154<OpenExpiredListingsPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "open_expired_listings"));

    /**
     * The codec uses class_9129 rather than class_2540 because the entry write and read methods
     * take that buffer type.
     */
    public static final class_9139<class_9129, OpenExpiredListingsPacket> CODEC =
            class_9139.method_56437((class_9129 buf, OpenExpiredListingsPacket packet) -> {
                // Encoder
                buf.method_53002(packet.listings.size());
                for (ListingDisplayData data : packet.listings) {
                    data.write(buf);
                }
            }, (class_9129 buf) -> {
                // Decoder
                int size = buf.readInt();
                List<ListingDisplayData> listings = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    listings.add(ListingDisplayData.read(buf));
                }
                return new OpenExpiredListingsPacket(listings);
            });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public List<ListingDisplayData> getListings() {
        return listings;
    }
}

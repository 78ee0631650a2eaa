/*
 * Carries a screen type string, a list of listing display entries and the player's balance under
 * the id built from "gts" and "open_gts_screen". CODEC writes the fields in a fixed order and
 * reads them back in that same order, each entry going through ListingDisplayData's own write and
 * read.
 */
package org.selnonix.gts.fabric.network.packet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.selnonix.gts.fabric.client.ListingDisplayData;

public record OpenGtsScreenPacket(
	String screenType,
	List<ListingDisplayData> listings,
	double playerBalance
) implements class_8710 {

	public static final class_8710.class_9154<OpenGtsScreenPacket> TYPE =
		new class_8710.class_9154<>(class_2960.method_60655("gts", "open_gts_screen"));

	public static final class_9139<class_9129, OpenGtsScreenPacket> CODEC =
		class_9139.method_56437(
			(buf, packet) -> {
				buf.method_10814(packet.screenType);
				// The entry count goes ahead of the entries so the reader knows how many
				// ListingDisplayData.read calls to make; if the count and entries disagree, the
				// balance is read from the wrong bytes.
				buf.method_53002(packet.listings.size());
				for (ListingDisplayData data : packet.listings) {
					data.write(buf);
				}
				buf.method_52940(packet.playerBalance);
			},
			buf -> {
				String screenType = buf.method_19772();
				int size = buf.readInt();
				List<ListingDisplayData> listings = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					listings.add(ListingDisplayData.read(buf));
				}
				// Read last because it is written last; an empty list writes a zero count and the
				// balance follows right after it.
				double playerBalance = buf.readDouble();
				return new OpenGtsScreenPacket(screenType, listings, playerBalance);
			}
		);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	public List<ListingDisplayData> getListings() {
		return listings;
	}
}

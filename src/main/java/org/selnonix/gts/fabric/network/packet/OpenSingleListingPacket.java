/*
 * Wraps one listing display entry under the id built from "gts" and "open_single_listing", and its
 * codec hands the whole payload to ListingDisplayData.
 */
package org.selnonix.gts.fabric.network.packet;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.selnonix.gts.fabric.client.ListingDisplayData;

public record OpenSingleListingPacket(
	ListingDisplayData listing
) implements class_8710 {

	public static final class_8710.class_9154<OpenSingleListingPacket> TYPE =
		new class_8710.class_9154<>(class_2960.method_60655("gts", "open_single_listing"));

	/**
	 * No count or framing is added, so the bytes are exactly what ListingDisplayData.write emits
	 * and ListingDisplayData.read must consume them all.
	 */
	public static final class_9139<class_9129, OpenSingleListingPacket> CODEC =
		class_9139.method_56437(
			(buf, packet) -> packet.listing.write(buf),
			buf -> new OpenSingleListingPacket(ListingDisplayData.read(buf))
		);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	public ListingDisplayData getListing() {
		return listing;
	}
}

/*
 * Tells the client whether taking back an expired listing worked, pairing the listing id with a
 * success flag under the id built from "gts" and "receive_expired_listing_response".
 */
package org.selnonix.gts.fabric.network.packet;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ReceiveExpiredListingResponse(
	UUID listingId,
	boolean success
) implements class_8710 {

	public static final class_8710.class_9154<ReceiveExpiredListingResponse> TYPE =
		new class_8710.class_9154<>(class_2960.method_60655("gts", "receive_expired_listing_response"));

	/**
	 * The UUID is written before the boolean, and the reader's argument order reads them in that
	 * same order.
	 */
	public static final class_9139<class_2540, ReceiveExpiredListingResponse> CODEC =
		class_9139.method_56437(
			(buf, packet) -> {
				buf.method_10797(packet.listingId);
				buf.method_52964(packet.success);
			},
			buf -> new ReceiveExpiredListingResponse(buf.method_10790(), buf.readBoolean())
		);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}

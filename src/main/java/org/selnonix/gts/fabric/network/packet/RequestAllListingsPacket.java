/*
 * Defines a packet with no fields under the id built from "gts" and "request_all_listings", so
 * only its type id carries meaning.
 */
package org.selnonix.gts.fabric.network.packet;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestAllListingsPacket() implements class_8710 {

	public static final class_8710.class_9154<RequestAllListingsPacket> TYPE =
		new class_8710.class_9154<>(class_2960.method_60655("gts", "request_all_listings"));

	/**
	 * Neither lambda touches the buffer: no bytes are written, and each read builds a new empty
	 * instance.
	 */
	public static final class_9139<class_2540, RequestAllListingsPacket> CODEC =
		class_9139.method_56437((buf, packet) -> {}, buf -> new RequestAllListingsPacket());

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}

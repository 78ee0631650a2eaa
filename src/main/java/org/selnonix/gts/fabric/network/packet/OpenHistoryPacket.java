/*
 * Defines a packet with no fields under the id built from "gts" and "open_history", so only its
 * type id carries meaning.
 */
package org.selnonix.gts.fabric.network.packet;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenHistoryPacket() implements class_8710 {

	public static final class_8710.class_9154<OpenHistoryPacket> TYPE =
		new class_8710.class_9154<>(class_2960.method_60655("gts", "open_history"));

	public static final class_9139<class_2540, OpenHistoryPacket> CODEC =
		class_9139.method_56437((buf, packet) -> {}, buf -> new OpenHistoryPacket());

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}

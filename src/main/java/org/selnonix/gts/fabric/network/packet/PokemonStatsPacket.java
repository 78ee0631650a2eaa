/*
 * Sends a listing id together with that Pokémon's stats, and on the client passes them to the open
 * listings screen. The codec writes the UUID, twelve ints and two strings in a fixed order and
 * reads them back in that order into a nested PokemonStats record. handle defers to the client's
 * executor, so the screen is read and updated there rather than on the calling thread.
 */
package org.selnonix.gts.fabric.network.packet;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.selnonix.gts.fabric.client.screen.AllListingsScreen;

public record PokemonStatsPacket(
	UUID listingId,
	PokemonStats stats
) implements class_8710 {

	public static final class_8710.class_9154<PokemonStatsPacket> TYPE =
		new class_8710.class_9154<>(class_2960.method_60655("gts", "pokemon_stats"));

	public static final class_9139<class_2540, PokemonStatsPacket> CODEC =
		class_9139.method_56437(
			(buf, packet) -> {
				// The UUID goes first, then six IV ints, six EV ints, and the nature and ability
				// strings. The reader rebuilds PokemonStats positionally, so swapping any two
				// writes silently swaps those two stats.
				buf.method_10797(packet.listingId);
				buf.method_53002(packet.stats.hpIv());
				buf.method_53002(packet.stats.atkIv());
				buf.method_53002(packet.stats.defIv());
				buf.method_53002(packet.stats.spAtkIv());
				buf.method_53002(packet.stats.spDefIv());
				buf.method_53002(packet.stats.speedIv());
				buf.method_53002(packet.stats.hpEv());
				buf.method_53002(packet.stats.atkEv());
				buf.method_53002(packet.stats.defEv());
				buf.method_53002(packet.stats.spAtkEv());
				buf.method_53002(packet.stats.spDefEv());
				buf.method_53002(packet.stats.speedEv());
				// The two strings follow the ints because the reader takes them in that order
				// after all twelve int reads.
				buf.method_10814(packet.stats.nature());
				buf.method_10814(packet.stats.ability());
			},
			buf -> {
				UUID listingId = buf.method_10790();
				int hpIv = buf.readInt();
				int atkIv = buf.readInt();
				int defIv = buf.readInt();
				int spAtkIv = buf.readInt();
				int spDefIv = buf.readInt();
				int speedIv = buf.readInt();
				int hpEv = buf.readInt();
				int atkEv = buf.readInt();
				int defEv = buf.readInt();
				int spAtkEv = buf.readInt();
				int spDefEv = buf.readInt();
				int speedEv = buf.readInt();
				String nature = buf.method_19772();
				String ability = buf.method_19772();

				PokemonStats stats = new PokemonStats(
					hpIv, atkIv, defIv, spAtkIv, spDefIv, speedIv,
					hpEv, atkEv, defEv, spAtkEv, spDefEv, speedEv,
					nature, ability
				);
				return new PokemonStatsPacket(listingId, stats);
			}
		);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}

	/**
	 * Only an AllListingsScreen receives the update; with any other screen, or none, the stats are
	 * dropped, since instanceof is false for null.
	 */
	public void handle(ClientPlayNetworking.Context context) {
		context.client().execute(() -> {
			class_437 currentScreen = class_310.method_1551().field_1755;
			if (currentScreen instanceof AllListingsScreen screen) {
				screen.updatePokemonStats(listingId, stats);
			}
		});
	}

	/**
	 * Component order matches both the write order and the constructor call in the reader.
	 */
	public record PokemonStats(
		int hpIv, int atkIv, int defIv, int spAtkIv, int spDefIv, int speedIv,
		int hpEv, int atkEv, int defEv, int spAtkEv, int spDefEv, int speedEv,
		String nature, String ability
	) {}
}

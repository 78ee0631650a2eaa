/*
 * Carries three server-sent lists to the client: dimensions where building is disabled, dimensions
 * where building needs a claim, and interactive-block id patterns. Codec writes each list as an
 * int count followed by its entries, in that fixed order, and apply reads them back in the same
 * order. ClientHandler then hands all three to the client data that MixinMultiPlayerGameMode
 * queries.
 */
package xaero.pac.common.packet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

import xaero.pac.OpenPartiesAndClaims;

public class ClientboundDisabledBuildingDimensionsPacket {
	
	private final List<class_2960> disabledDimensions;
	private final List<class_2960> claimRequiredDimensions;
	private final List<String> interactiveBlocks;
	/**
	 * Keeps the given list references without copying them.
	 */
	public ClientboundDisabledBuildingDimensionsPacket(List<class_2960> disabledDimensions, List<class_2960> claimRequiredDimensions, List<String> interactiveBlocks) {
		this.disabledDimensions = disabledDimensions;
		this.claimRequiredDimensions = claimRequiredDimensions;
		this.interactiveBlocks = interactiveBlocks;
	}
	
	public List<class_2960> getDisabledDimensions() {
		return this.disabledDimensions;
	}
	
	public List<class_2960> getClaimRequiredDimensions() {
		return this.claimRequiredDimensions;
	}
	
	public List<String> getInteractiveBlocks() {
		return this.interactiveBlocks;
	}
	
	/**
	 * A single object serves as both the encoder (accept) and the decoder (apply).
	 */
	public static class Codec implements BiConsumer<ClientboundDisabledBuildingDimensionsPacket, class_2540>, Function<class_2540, ClientboundDisabledBuildingDimensionsPacket> {
		@Override
		public ClientboundDisabledBuildingDimensionsPacket apply(class_2540 buffer) {
			// Returns null instead of throwing. A negative count, or one above 256 for either
			// dimension list or above 1024 for patterns, stops decoding, and any exception while
			// reading is logged.
			try {
				int disabledSize = buffer.readInt();
				// The count is bounded before it sizes the ArrayList, so a value such as -1 or
				// 2,000,000 from the wire cannot reach the constructor or force a large
				// allocation.
				if (disabledSize < 0 || disabledSize > 256)
					return null;
				List<class_2960> disabledDimensions = new ArrayList<>(disabledSize);
				for (int i = 0; i < disabledSize; i++)
					disabledDimensions.add(buffer.method_10810());
				int claimRequiredSize = buffer.readInt();
				if (claimRequiredSize < 0 || claimRequiredSize > 256)
					return null;
				List<class_2960> claimRequiredDimensions = new ArrayList<>(claimRequiredSize);
				for (int i = 0; i < claimRequiredSize; i++)
					claimRequiredDimensions.add(buffer.method_10810());
				int interactiveBlocksSize = buffer.readInt();
				if (interactiveBlocksSize < 0 || interactiveBlocksSize > 1024)
					return null;
				List<String> interactiveBlocks = new ArrayList<>(interactiveBlocksSize);
				for (int i = 0; i < interactiveBlocksSize; i++)
					interactiveBlocks.add(buffer.method_19772());
				return new ClientboundDisabledBuildingDimensionsPacket(disabledDimensions, claimRequiredDimensions, interactiveBlocks);
			} catch (Throwable t) {
				OpenPartiesAndClaims.LOGGER.error("invalid packet", t);
				return null;
			}
		}

		@Override
		public void accept(ClientboundDisabledBuildingDimensionsPacket packet, class_2540 buffer) {
			// Counts are written without limits, while the reader accepts at most 256 entries per
			// dimension list and 1024 patterns and yields null beyond that.
			buffer.method_53002(packet.disabledDimensions.size());
			for (class_2960 dim : packet.disabledDimensions)
				buffer.method_10812(dim);
			buffer.method_53002(packet.claimRequiredDimensions.size());
			for (class_2960 dim : packet.claimRequiredDimensions)
				buffer.method_10812(dim);
			buffer.method_53002(packet.interactiveBlocks.size());
			for (String block : packet.interactiveBlocks)
				buffer.method_10814(block);
		}
	}
	
	public static class ClientHandler implements Consumer<ClientboundDisabledBuildingDimensionsPacket> {

		@Override
		public void accept(ClientboundDisabledBuildingDimensionsPacket packet) {
			// Passes each list to its setter, which the checks in MixinMultiPlayerGameMode read
			// back through isBuildingDisabledInDimension, isClaimRequiredForBuilding and
			// getDimensionRestrictedInteractiveBlocks.
			OpenPartiesAndClaims.INSTANCE.getClientDataInternal().setDisabledBuildingDimensions(packet.getDisabledDimensions());
			OpenPartiesAndClaims.INSTANCE.getClientDataInternal().setClaimRequiredBuildingDimensions(packet.getClaimRequiredDimensions());
			OpenPartiesAndClaims.INSTANCE.getClientDataInternal().setDimensionRestrictedInteractiveBlocks(packet.getInteractiveBlocks());
		}
		
	}

}

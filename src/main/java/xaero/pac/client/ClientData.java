/*
 * Holds the client's state behind IClientData. The key bindings, claims manager and party storage
 * are created once, together with the object. The three build rule lists start empty and are
 * replaced whole by their setters when the server sends its rules.
 */
package xaero.pac.client;

import java.util.List;

import net.minecraft.class_2960;

import xaero.pac.client.claims.ClientClaimsManager;
import xaero.pac.client.parties.party.ClientParty;
import xaero.pac.client.parties.party.ClientPartyStorage;

/**
 * What the client keeps: its key bindings, party, claims and the build rules the server sends (none
 * until it does).
 */
public class ClientData implements IClientData<ClientClaimsManager, ClientParty, ClientPartyStorage> {

	/**
	 * Building ClientKeyBindings registers its keys with Fabric, so this happens as ClientData is
	 * created during client start.
	 */
	private final ClientKeyBindings keyBindings = new ClientKeyBindings();
	private final ClientClaimsManager claimsManager = new ClientClaimsManager();
	private final ClientPartyStorage partyStorage = new ClientPartyStorage();
	/**
	 * While the lists are empty, both dimension checks return false and the block list is empty.
	 */
	private List<class_2960> disabledBuildingDimensions = List.of();
	private List<class_2960> claimRequiredBuildingDimensions = List.of();
	private List<String> dimensionRestrictedInteractiveBlocks = List.of();

	@Override
	public ClientKeyBindings getKeyBindings() {
		return keyBindings;
	}

	@Override
	public ClientClaimsManager getClaimsManager() {
		return claimsManager;
	}

	@Override
	public ClientPartyStorage getClientPartyStorage() {
		return partyStorage;
	}

	@Override
	public boolean isBuildingDisabledInDimension(class_2960 dimension) {
		return disabledBuildingDimensions.contains(dimension);
	}

	@Override
	public boolean isClaimRequiredForBuilding(class_2960 dimension) {
		return claimRequiredBuildingDimensions.contains(dimension);
	}

	@Override
	public List<String> getDimensionRestrictedInteractiveBlocks() {
		return dimensionRestrictedInteractiveBlocks;
	}

	@Override
	public void setDisabledBuildingDimensions(List<class_2960> dimensions) {
		// The list is stored as given rather than copied, so any later change to it shows in the
		// checks.
		this.disabledBuildingDimensions = dimensions;
	}

	@Override
	public void setClaimRequiredBuildingDimensions(List<class_2960> dimensions) {
		this.claimRequiredBuildingDimensions = dimensions;
	}

	@Override
	public void setDimensionRestrictedInteractiveBlocks(List<String> blockPatterns) {
		this.dimensionRestrictedInteractiveBlocks = blockPatterns;
	}

}

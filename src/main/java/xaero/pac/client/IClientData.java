package xaero.pac.client;

import java.util.List;

import net.minecraft.class_2960;

import xaero.pac.client.claims.IClientClaimsManager;
import xaero.pac.client.parties.party.IClientParty;
import xaero.pac.client.parties.party.IClientPartyStorage;

/**
 * What the client keeps: here only what the common side (the build-rule packet and the build guard
 * mixin) reads and sets.
 */
public interface IClientData<CM extends IClientClaimsManager<?, ?, ?>, P extends IClientParty<?, ?, ?>, PS extends IClientPartyStorage<P>> {

	CM getClaimsManager();

	PS getClientPartyStorage();

	boolean isBuildingDisabledInDimension(class_2960 dimension);

	boolean isClaimRequiredForBuilding(class_2960 dimension);

	List<String> getDimensionRestrictedInteractiveBlocks();

	void setDisabledBuildingDimensions(List<class_2960> dimensions);

	void setClaimRequiredBuildingDimensions(List<class_2960> dimensions);

	void setDimensionRestrictedInteractiveBlocks(List<String> blockPatterns);

}

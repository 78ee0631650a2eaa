/*
 * The interface the client code programs against for its state. It is typed over the claims
 * manager, party and party storage, so callers get the concrete types back, while
 * OpenPartiesAndClaims holds it with wildcards. The three setters replace the build rules that the
 * two dimension checks and the block list read.
 */
package xaero.pac.client;

import java.util.List;

import net.minecraft.class_2960;

import xaero.pac.client.claims.IClientClaimsManager;
import xaero.pac.client.claims.player.IClientPlayerClaimInfo;
import xaero.pac.client.parties.party.IClientParty;
import xaero.pac.client.parties.party.IClientPartyStorage;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;

/**
 * What the client keeps: its key bindings, party, claims and the build rules the server sends.
 */
public interface IClientData<CM extends IClientClaimsManager<?, IClientPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, ?>, P extends IClientParty<?, ?, ?>, PS extends IClientPartyStorage<P>> {

	ClientKeyBindings getKeyBindings();

	CM getClaimsManager();

	PS getClientPartyStorage();

	boolean isBuildingDisabledInDimension(class_2960 dimension);

	boolean isClaimRequiredForBuilding(class_2960 dimension);

	List<String> getDimensionRestrictedInteractiveBlocks();

	void setDisabledBuildingDimensions(List<class_2960> dimensions);

	void setClaimRequiredBuildingDimensions(List<class_2960> dimensions);

	void setDimensionRestrictedInteractiveBlocks(List<String> blockPatterns);

}

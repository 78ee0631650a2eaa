package xaero.pac.client;

import java.util.function.Consumer;

import net.minecraft.class_310;

import xaero.pac.client.gui.MainMenu;
import xaero.pac.client.gui.TownCreateScreen;
import xaero.pac.client.gui.TownScreen;
import xaero.pac.client.parties.party.ClientParty;
import xaero.pac.client.parties.party.ClientPartyStorage;
import xaero.pac.common.packet.town.ClientboundTownDataPacket;

/**
 * What the client does with the town data the server sends: the town becomes the client's party and
 * its data shows on the town screen, which opens; data that only tells that the members changed goes
 * to a town screen that shows, and opens none. With no town, the menu turns to the create screen and
 * an open town screen closes.
 */
public class ClientTownDataHandler implements Consumer<ClientboundTownDataPacket> {

	private final ClientPartyStorage partyStorage;
	/**
	 * The town screen last shown: its dialogs go back to it, so an answer that comes while one of them
	 * is still open goes to it too.
	 */
	private TownScreen townScreen;

	public ClientTownDataHandler(ClientPartyStorage partyStorage) {
		this.partyStorage = partyStorage;
	}

	@Override
	public void accept(ClientboundTownDataPacket packet) {
		partyStorage.setParty(packet.isNoParty() ? null : new ClientParty(packet.getPartyId(), packet.getMembers(), packet.getInvites()));
		class_310 mc = class_310.method_1551();
		if (packet.isNoParty()) {
			if (mc.field_1755 instanceof MainMenu) {
				mc.method_1507(new TownCreateScreen());
			} else if (mc.field_1755 instanceof TownScreen) {
				mc.method_1507(null);
			}
			return;
		}
		if (packet.isMembersChanged()) {
			if (mc.field_1755 instanceof TownScreen shown)
				shown.updateTownData(packet);
			return;
		}
		if (townScreen == null || mc.field_1755 instanceof MainMenu) {
			townScreen = new TownScreen(packet);
		} else {
			townScreen.updateTownData(packet);
		}
		if (mc.field_1755 != townScreen) {
			mc.method_1507(townScreen);
		}
	}

}

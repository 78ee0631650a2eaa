package xaero.pac.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.common.packet.town.ServerboundTownDataRequestPacket;

/**
 * The menu the open key shows: it asks the server for the town's data, and the answer opens the
 * town screen over it, or the create screen when the player has no town. It has no back button, so
 * the screens it would go back to (escape, parent) are not kept.
 */
public class MainMenu extends class_437 {

	public MainMenu(class_437 escape, class_437 parent) {
		super(class_2561.method_43470("Town"));
	}

	@Override
	protected void method_25426() {
		ServerboundTownDataRequestPacket request = new ServerboundTownDataRequestPacket();
		request.prepare();
		OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToServer(request);
	}

}

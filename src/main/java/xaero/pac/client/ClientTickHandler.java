/*
 * Handles each client tick: the first call fires the addon register event, then whenever the
 * openModMenu binding's method_1436 returns true it opens MainMenu unless a party exists whose
 * owner is not the local player.
 */
package xaero.pac.client;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.client.gui.MainMenu;
import xaero.pac.client.parties.party.api.IClientPartyAPI;

public class ClientTickHandler {
	
	/**
	 * Set after the first tick so the register event fires once per handler instance.
	 */
	private boolean firstTickHandled;
	
	public void tick(IClientData<?,?,?> clientData) {
		if (!this.firstTickHandled) {
			OpenPartiesAndClaims.INSTANCE.getClientEvents().fireAddonRegisterEvent();
			this.firstTickHandled = true;
		}
		
		if (clientData.getKeyBindings().openModMenu.method_1436()) {
			IClientPartyAPI party = clientData.getClientPartyStorage().getParty();
			if(party != null) {
				class_310 mc = class_310.method_1551();
				// A null local player skips this check, so the menu opens.
				if(mc.field_1724 != null && !party.getOwner().getUUID().equals(mc.field_1724.method_5667())) {
					mc.field_1724.method_7353(class_2561.method_43470("Only the town mayor can access the claims menu!").method_27692(class_124.field_1061), false);
					return;
				}
			}
		    class_310.method_1551().method_1507(new MainMenu(null, null));
		}
	}
}

/*
 * Hooks the start of OpenPCPacket.sendToPlayer and cancels the send when the scheduler from
 * TournamentCommand reports COUNTDOWN, LOBBY, MATCHING or BATTLING and its participants collection
 * contains the player's method_5667() value. The blocked player gets the ColorUtil.error text
 * through method_7353 instead. With no scheduler, or in any other state, the packet goes out
 * unchanged.
 */
package harsh.cobbletournaments.mixin;

import com.cobblemon.mod.common.net.messages.client.storage.pc.OpenPCPacket;

import harsh.cobbletournaments.command.TournamentCommand;
import harsh.cobbletournaments.tournament.TournamentScheduler;
import harsh.cobbletournaments.tournament.TournamentState;
import harsh.cobbletournaments.util.ColorUtil;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = OpenPCPacket.class)
public class PreventPCOpenInTournament {

    @Inject(method = "sendToPlayer", at = @At("HEAD"), cancellable = true, remap = false)
    private void preventPCOpenInTournament(class_3222 player, CallbackInfo ci) {
        TournamentScheduler scheduler = 
            TournamentCommand.getScheduler();
        
        // A null scheduler means no tournament check runs at all, so the PC opens normally.
        if (scheduler != null) {
            TournamentState state = scheduler.getCurrentState();
            // Check if tournament is active and player is a participant
            if ((state == TournamentState.COUNTDOWN || 
                 state == TournamentState.LOBBY ||
                 state == TournamentState.MATCHING ||
                 state == TournamentState.BATTLING) &&
                 scheduler.getParticipants().contains(player.method_5667())) {
                
                player.method_7353(ColorUtil.error("PC access is disabled during the tournament!"), false);
                // Cancelling at HEAD skips the whole body of sendToPlayer, so the open-PC packet
                // is never sent for this player.
                ci.cancel();
            }
        }
    }
}

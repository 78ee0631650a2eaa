/*
 * Two injections wrap Cobblemon's createPlayerInteractGui on the client. The HEAD hook returns
 * null early when TournamentClientState marks either the local player or the packet's target as in
 * a tournament, and the RETURN hook then sees that null and leaves it alone. Otherwise, if the
 * local player has champion permission or a pending challenge from the target, the RETURN hook
 * reaches the wheel's options multimap through InteractWheelGUIOptionsAccessor. It adds one SOUTH
 * entry whose click sends an accept or a challenge payload and then closes the screen.
 */
package harsh.cobbletournaments.mixin.client;

import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelGUI;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.client.gui.interact.wheel.Orientation;
import com.cobblemon.mod.common.net.messages.client.PlayerInteractOptionsPacket;
import com.google.common.collect.Multimap;

import harsh.cobbletournaments.client.ChampionClientState;
import harsh.cobbletournaments.client.TournamentClientState;
import harsh.cobbletournaments.network.ChampionChallengeAcceptC2SPayload;
import harsh.cobbletournaments.network.ChampionChallengeC2SPayload;

import java.util.UUID;

import kotlin.Unit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a Champion's Battle button to the Cobblemon player-interaction wheel,
 * alongside the existing options. Players with champion permission can issue
 * a challenge; a player with a pending incoming challenge can accept it.
 */
@Environment(EnvType.CLIENT)
@Mixin(targets = "com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelGuiFactoryKt", remap = false)
public class InteractWheelGuiFactoryMixin {

    // Prevent the interaction wheel (and its battle button) from opening when either
    // player is in a tournament.
    @Inject(method = "createPlayerInteractGui", at = @At("HEAD"), cancellable = true, remap = false)
    private static void cobbletournaments$blockTournamentInteract(
            PlayerInteractOptionsPacket packet,
            CallbackInfoReturnable<InteractWheelGUI> cir) {
        class_310 mc = class_310.method_1551();
        // If the client or its player is missing, nothing is blocked and the wheel is built as
        // usual.
        if (mc == null || mc.field_1724 == null) return;
        UUID viewerUUID = mc.field_1724.method_5667();
        UUID targetUUID = packet.getTargetId();
        // Either side is enough: a viewer outside any tournament still cannot open the wheel on a
        // participant.
        if (TournamentClientState.isInTournament(viewerUUID)
                || TournamentClientState.isInTournament(targetUUID)) {
            // With cancellable set, setting the return value at HEAD also cancels the original
            // method, so the caller receives null instead of a wheel.
            cir.setReturnValue(null);
        }
    }

    @Inject(method = "createPlayerInteractGui", at = @At("RETURN"), remap = false)
    private static void cobbletournaments$addChampionBattle(
            PlayerInteractOptionsPacket packet,
            CallbackInfoReturnable<InteractWheelGUI> cir) {

        // Both flags are read once, when the wheel is built; the click action later uses the copy
        // made below, not a fresh read.
        boolean isChampionPlayer = ChampionClientState.hasChampionPermission;
        boolean hasIncomingChallenge =
                TournamentClientState.hasPendingChampionChallenge(
                        packet.getTargetId());

        if (!isChampionPlayer && !hasIncomingChallenge) return;

        // Null return means the target (or viewer) is in a tournament — don't touch it.
        if (cir.getReturnValue() == null) return;

        // The cast works because InteractWheelGUIOptionsAccessor is mixed into InteractWheelGUI,
        // exposing its options field for writing.
        InteractWheelGUI gui = cir.getReturnValue();
        Multimap<Orientation, InteractWheelOption> options =
                ((InteractWheelGUIOptionsAccessor) gui).cobbletournaments$getOptions();

        class_2960 icon =
                class_2960.method_60655("cobbletournaments", "textures/gui/champions_battle.png");
        class_2960 exclamation =
                class_2960.method_60655("cobblemon", "textures/gui/interact/interact_wheel_icon_exclamation.png");

        final UUID targetId = packet.getTargetId();
        // Copied into a final local for the lambda; a player who both has champion permission and
        // holds an incoming challenge gets the accept action, since acceptIncoming wins.
        final boolean acceptIncoming = hasIncomingChallenge;

        // put adds to the SOUTH key alongside any options already there; the exclamation texture
        // is passed only in accept mode, to mark the incoming challenge.
        options.put(Orientation.SOUTH, new InteractWheelOption(
                icon,
                acceptIncoming ? exclamation : null,
                true,
                "Champion's Battle",
                () -> null,
                () -> {
                    if (acceptIncoming) {
                        ClientPlayNetworking.send(
                                new ChampionChallengeAcceptC2SPayload());
                    } else {
                        ClientPlayNetworking.send(
                                new ChampionChallengeC2SPayload(targetId));
                    }
                    class_310.method_1551().method_1507(null);
                    // The action is a Kotlin function type, so from Java it has to return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                }
        ));
    }
}

/*
 * Appends to class_1007's method_4215 a textured quad drawn above a player while
 * TournamentClientState holds an unexpired pending champion challenge from that player. The quad
 * is built inside the renderer's matrix stack: pushed, raised by player.method_17682() plus
 * Y_OFFSET, rotated by the value from mc.method_1561().method_24197(), scaled, filled with four
 * vertices sampling CHALLENGE_ICON, then popped. The RenderSystem state it changes is put back
 * afterwards for the draws that follow.
 */
package harsh.cobbletournaments.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.cobbletournaments.client.TournamentClientState;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class PlayerEntityRendererMixin {

    private static final class_2960 CHALLENGE_ICON =
            class_2960.method_60655("cobblemon", "textures/particle/request/icon_challenge.png");

    /**
     * Applied as 0.75 on X and Z and -0.75 on Y, so the one-unit quad ends up 0.75 units across.
     */
    private static final float SCALE    = 0.75f;
    /**
     * Added to player.method_17682(), so the icon sits this far above that height.
     */
    private static final float Y_OFFSET = 1.5f;

    @Inject(method = "method_4215", at = @At("TAIL"))
    private void cobbletournaments$renderChampionChallengeIcon(
            class_742 player, float yaw, float tickDelta,
            class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {

        // Show a challenge icon over the pending challenger's head until the challenge expires
        UUID pendingChallengerUUID =
                TournamentClientState.pendingChampionChallengerUUID;
        if (pendingChallengerUUID == null) return;
        if (!pendingChallengerUUID.equals(player.method_5667())) return;
        // The expiry is compared against wall-clock milliseconds, so once
        // System.currentTimeMillis() reaches it the icon stops drawing with no reset needed.
        if (System.currentTimeMillis() >=
                TournamentClientState.pendingChampionChallengeExpiry) return;

        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1724 == null) return;

        // Every early return comes before this push, so the push is always matched by the pop at
        // the end.
        matrices.method_22903();
        matrices.method_22904(0, player.method_17682() + Y_OFFSET, 0);
        matrices.method_22907(mc.method_1561().method_24197());
        // Negating Y makes vertex y 0 to 1 run downward, so the edge with texture v=0 is at the
        // top.
        matrices.method_22905(SCALE, -SCALE, SCALE);

        RenderSystem.setShader(class_757::method_34543);
        RenderSystem.setShaderTexture(0, CHALLENGE_ICON);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();

        class_287 buf = class_289.method_1348()
                .method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        Matrix4f mat = matrices.method_23760().method_23761();
        // X spans -0.5 to 0.5 so the quad is centred on the origin, and UVs cover 0 to 1 so the
        // whole texture is mapped once with an opaque white colour.
        buf.method_22918(mat, -0.5f, 0, 0).method_22913(0, 0).method_1336(255, 255, 255, 255);
        buf.method_22918(mat, -0.5f, 1, 0).method_22913(0, 1).method_1336(255, 255, 255, 255);
        buf.method_22918(mat,  0.5f, 1, 0).method_22913(1, 1).method_1336(255, 255, 255, 255);
        buf.method_22918(mat,  0.5f, 0, 0).method_22913(1, 0).method_1336(255, 255, 255, 255);
        class_286.method_43433(buf.method_60800());

        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        matrices.method_22909();
    }
}

/*
 * Replaces the name text passed into class_1007.method_4213 with the player's own name, colored by
 * their gym, when that player is the leader of a gym in the client-side data from ClientGymData.
 * The lookup runs on every call and matches by exact, case-sensitive name; any exception leaves
 * the incoming text unchanged.
 */
package harsh.pbg_gym.mixin.client;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5251;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class PlayerEntityRendererMixin {
    /**
     * At HEAD with argsOnly and ordinal 0, the returned value replaces the first class_2561
     * argument before the target method's body runs; the extra parameters receive the target's
     * other arguments.
     */
    @ModifyVariable(method = "method_4213", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_2561 colorGymLeaderNameTag(class_2561 text, class_742 entity, class_2561 originalText, 
                                     class_4587 matrices, class_4597 vertexConsumers, int light) {
        try {
            Map<GymType, GymDataResponsePayload.GymInfo> gyms = ClientGymData.getGyms();
            if (gyms == null || gyms.isEmpty()) return text;
            
            String playerName = entity.method_7334().getName();
            if (playerName == null || playerName.isEmpty()) return text;
            
            GymType gymType = null;
            // The first entry whose leaderName equals the name wins; if two gyms list the same
            // leader, the map's iteration order decides which color is used.
            for (Map.Entry<GymType, GymDataResponsePayload.GymInfo> entry : gyms.entrySet()) {
                GymDataResponsePayload.GymInfo gymInfo = entry.getValue();
                if (gymInfo.leaderName != null && gymInfo.leaderName.equals(playerName)) {
                    gymType = entry.getKey();
                    break;
                }
            }
            
            if (gymType == null) {
                return text;
            }
            
            int color = parseHexColor(gymType.getHexColor());
            // The new value is built from the name alone, so anything else in the incoming text is
            // not kept.
            return class_2561.method_43470(playerName).method_27694(style -> style.method_27703(class_5251.method_27717(color)));
            
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Accepts an optional leading #: "#FF8800" becomes "FF8800" and parses to 0xFF8800, and
     * unparsable input falls back to 0xFFFFFF. A null argument throws past this catch, and the
     * caller's catch then returns the original text.
     */
    private int parseHexColor(String hexColor) {
        try {
            if (hexColor.startsWith("#")) {
                hexColor = hexColor.substring(1);
            }
            return Integer.parseInt(hexColor, 16);
        } catch (NumberFormatException e) {
            return 0xFFFFFF;
        }
    }
}

/*
 * Carries one string, portalId, under the ID "portal_teleport_animation". The CODEC hands encoding
 * to the instance write, which sends that string, and decoding to the static read, which builds a
 * new record from the one string it reads back.
 */
package harsh.advancedteleporter.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record PortalTeleportAnimationPacket(String portalId) implements class_8710 {
    public static final class_8710.class_9154<PortalTeleportAnimationPacket> ID =
        new class_8710.class_9154<>(class_2960.method_60655("advancedteleporter", "portal_teleport_animation"));
    
    public static final class_9139<class_2540, PortalTeleportAnimationPacket> CODEC = class_9139.method_56438(
        (value, buf) -> value.write(buf),
        buf -> PortalTeleportAnimationPacket.read(buf)
    );
    
    /**
     * Reads exactly one string, matching the single string write sends.
     */
    public static PortalTeleportAnimationPacket read(class_2540 buf) {
        return new PortalTeleportAnimationPacket(buf.method_19772());
    }
    
    public void write(class_2540 buf) {
        buf.method_10814(this.portalId);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

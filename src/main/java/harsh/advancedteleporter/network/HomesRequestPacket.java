/*
 * Empty client-to-server payload that asks for the homes list. Its codec writes nothing and
 * decodes to a new instance, so only its ID carries meaning, and NetworkHandler answers it with a
 * HomesSyncPacket.
 */
package harsh.advancedteleporter.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Client -> Server packet to request Fuji homes list
 */
public record HomesRequestPacket() implements class_8710 {
    public static final class_8710.class_9154<HomesRequestPacket> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("advancedteleporter", "homes_request"));
    
    public static final class_9139<class_9129, HomesRequestPacket> CODEC = 
        class_9139.method_56438((value, buf) -> {}, buf -> new HomesRequestPacket());
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

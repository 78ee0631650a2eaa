/*
 * Server-to-client payload carrying a list of HomeData, encoded by write and decoded by read
 * through CODEC; NetworkHandler builds it from the homes it collects and registers it as a
 * server-to-client type.
 */
package harsh.advancedteleporter.network;

import harsh.advancedteleporter.data.HomeData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server to Client packet to sync homes list
 */
public record HomesSyncPacket(List<HomeData> homes) implements class_8710 {
    public static final class_8710.class_9154<HomesSyncPacket> ID = new class_8710.class_9154<>(
        class_2960.method_60655("advancedteleporter", "homes_sync")
    );
    
    public static final class_9139<class_9129, HomesSyncPacket> CODEC = class_9139.method_56438(
        (value, buf) -> write(value, buf),
        buf -> read(buf)
    );
    
    /**
     * The layout is a count, then for each home its name, dimension, x, y, z, yaw and pitch; read
     * must consume the fields in exactly this order or every later value is misread. An empty list
     * writes only a count of 0.
     */
    private static void write(HomesSyncPacket packet, class_9129 buf) {
        buf.method_53002(packet.homes.size());
        
        for (HomeData home : packet.homes) {
            buf.method_10814(home.getName());
            buf.method_10814(home.getDimension());
            buf.method_52940(home.getX());
            buf.method_52940(home.getY());
            buf.method_52940(home.getZ());
            buf.method_52941(home.getYaw());
            buf.method_52941(home.getPitch());
        }
    }
    
    /**
     * The count comes from the buffer and sizes the ArrayList, so a negative count throws
     * IllegalArgumentException before any home is read.
     */
    private static HomesSyncPacket read(class_9129 buf) {
        int size = buf.readInt();
        List<HomeData> homes = new ArrayList<>(size);
        
        for (int i = 0; i < size; i++) {
            String name = buf.method_19772();
            String dimension = buf.method_19772();
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            float yaw = buf.readFloat();
            float pitch = buf.readFloat();
            
            homes.add(new HomeData(name, dimension, x, y, z, yaw, pitch));
        }
        
        return new HomesSyncPacket(homes);
    }
    
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

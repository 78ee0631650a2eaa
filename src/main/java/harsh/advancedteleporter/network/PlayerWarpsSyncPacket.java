/*
 * Carries a list of PlayerWarpData records in one payload. write sends the list size, then each
 * warp's fields in a fixed order, and read walks the same order to rebuild each record, so the two
 * methods must change together field by field. Nullable text fields travel as empty strings and
 * become null again on read, and the optional player rating travels behind a presence flag.
 */
package harsh.advancedteleporter.network;

import harsh.advancedteleporter.data.PlayerWarpData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PlayerWarpsSyncPacket(List<PlayerWarpData> warps) implements class_8710 {
    public static final class_8710.class_9154<PlayerWarpsSyncPacket> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("advancedteleporter", "player_warps_sync"));
    
    public static final class_9139<class_9129, PlayerWarpsSyncPacket> CODEC = class_9139.method_56438(
        PlayerWarpsSyncPacket::write,
        PlayerWarpsSyncPacket::read
    );

    private static void write(PlayerWarpsSyncPacket packet, class_9129 buf) {
        // The count comes first so read can size its list and know how many records follow; an
        // empty list sends only this count.
        buf.method_53002(packet.warps.size());
        for (PlayerWarpData warp : packet.warps) {
            buf.method_10814(warp.getName());
            // Category, owner UUID and owner name may be null, so each is sent as ""; read maps ""
            // back to null, which means a real empty string also arrives as null.
            buf.method_10814(warp.getCategory() != null ? warp.getCategory() : "");
            buf.method_10814(warp.getOwnerUuid() != null ? warp.getOwnerUuid() : "");
            buf.method_10814(warp.getOwnerName() != null ? warp.getOwnerName() : "");
            buf.method_10814(warp.getDimension());
            buf.method_52940(warp.getX());
            buf.method_52940(warp.getY());
            buf.method_52940(warp.getZ());
            buf.method_52941(warp.getYaw());
            buf.method_52941(warp.getPitch());
            buf.method_53002(warp.getVisits());
            buf.method_53002(warp.getTotalRates());
            buf.method_52940(warp.getAverageRating());
            buf.method_52964(warp.isPlayerWarp());
            // A flag comes before the rating so read knows whether an int follows: a rating of 4
            // sends true then 4, and a missing rating sends only false.
            buf.method_52964(warp.getPlayerRating() != null);
            if (warp.getPlayerRating() != null) {
                buf.method_53002(warp.getPlayerRating());
            }
        }
    }

    private static PlayerWarpsSyncPacket read(class_9129 buf) {
        // A count of zero gives an empty list and skips the loop.
        int size = buf.readInt();
        List<PlayerWarpData> warps = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String name = buf.method_19772();
            String category = buf.method_19772();
            String ownerUuid = buf.method_19772();
            String ownerName = buf.method_19772();
            String dimension = buf.method_19772();
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            float yaw = buf.readFloat();
            float pitch = buf.readFloat();
            int visits = buf.readInt();
            int totalRates = buf.readInt();
            double averageRating = buf.readDouble();
            boolean isPlayerWarp = buf.readBoolean();
            // Stays null unless the presence flag is true, which restores a missing rating as null
            // rather than 0.
            Integer playerRating = null;
            if (buf.readBoolean()) {
                playerRating = buf.readInt();
            }
            
            // Arguments follow PlayerWarpData's constructor order, and the three text fields sent
            // as "" by write are turned back into null here.
            warps.add(new PlayerWarpData(
                name,
                category.isEmpty() ? null : category,
                ownerUuid.isEmpty() ? null : ownerUuid,
                ownerName.isEmpty() ? null : ownerName,
                dimension,
                x, y, z,
                yaw, pitch,
                visits,
                totalRates,
                averageRating,
                isPlayerWarp,
                playerRating
            ));
        }
        return new PlayerWarpsSyncPacket(warps);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

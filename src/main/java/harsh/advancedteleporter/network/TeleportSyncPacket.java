/*
 * Sends a map of TeleportDestination objects keyed by ID, plus an ordered list of category names.
 * write emits the map size, then each destination's fields in a fixed order with its commands
 * prefixed by their count, then the category list with its own count. read consumes the same
 * sequence to rebuild a HashMap and an ArrayList, so any field added to or moved in one method
 * must be mirrored in the other.
 */
package harsh.advancedteleporter.network;

import harsh.advancedteleporter.data.TeleportDestination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record TeleportSyncPacket(Map<String, TeleportDestination> destinations, List<String> categoryOrder) implements class_8710 {
    public static final class_8710.class_9154<TeleportSyncPacket> ID =
        new class_8710.class_9154<>(class_2960.method_60655("advancedteleporter", "s2c_teleport_sync"));

    public static final class_9139<class_2540, TeleportSyncPacket> CODEC = class_9139.method_56438(
        (value, buf) -> TeleportSyncPacket.write(value, buf),
        buf -> TeleportSyncPacket.read(buf)
    );

    public static TeleportSyncPacket read(class_2540 buf) {
        // A HashMap keeps no entry order, so the order in which destinations were written is not
        // kept here.
        Map<String, TeleportDestination> destinations = new HashMap<>();
        int count = buf.readInt();
        
        for (int i = 0; i < count; i++) {
            // The ID is read first and used both as the destination's ID and as its map key.
            String id = buf.method_19772();
            TeleportDestination destination = new TeleportDestination();
            
            destination.setId(id);
            destination.setName(buf.method_19772());
            destination.setDescription(buf.method_19772());
            destination.setCategory(buf.method_19772());
            destination.setX(buf.readDouble());
            destination.setY(buf.readDouble());
            destination.setZ(buf.readDouble());
            destination.setDimension(buf.method_19772());
            destination.setYaw(buf.readFloat());
            destination.setPitch(buf.readFloat());
            // write sends "" when the permission is null, and it is kept as "" here rather than
            // turned back into null.
            destination.setPermission(buf.method_19772());
            destination.setEnabled(buf.readBoolean());
            destination.setDisableAnimation(buf.readBoolean());
            
            // Read commands
            int commandCount = buf.readInt();
            List<String> commands = new ArrayList<>();
            for (int j = 0; j < commandCount; j++) {
                commands.add(buf.method_19772());
            }
            destination.setCommands(commands);
            
            destination.setCompleted(buf.readBoolean());
            destination.setSortOrder(buf.readInt());
            
            // If the stream holds the same ID twice, the later destination replaces the earlier
            // one.
            destinations.put(id, destination);
        }
        
        // Read category order
        int categoryOrderCount = buf.readInt();
        List<String> categoryOrder = new ArrayList<>();
        for (int i = 0; i < categoryOrderCount; i++) {
            categoryOrder.add(buf.method_19772());
        }
        
        return new TeleportSyncPacket(destinations, categoryOrder);
    }

    public static void write(TeleportSyncPacket packet, class_2540 buf) {
        buf.method_53002(packet.destinations.size());
        
        // The map key itself is not sent; getId() is written and becomes the key on read, so the
        // receiver's map is keyed by each destination's own ID.
        for (Map.Entry<String, TeleportDestination> entry : packet.destinations.entrySet()) {
            TeleportDestination dest = entry.getValue();
            buf.method_10814(dest.getId());
            buf.method_10814(dest.getName());
            buf.method_10814(dest.getDescription());
            buf.method_10814(dest.getCategory());
            buf.method_52940(dest.getX());
            buf.method_52940(dest.getY());
            buf.method_52940(dest.getZ());
            buf.method_10814(dest.getDimension());
            buf.method_52941(dest.getYaw());
            buf.method_52941(dest.getPitch());
            // Permission is the only field given a null fallback in this method.
            buf.method_10814(dest.getPermission() != null ? dest.getPermission() : "");
            buf.method_52964(dest.isEnabled());
            buf.method_52964(dest.isDisableAnimation());
            
            // Write commands
            buf.method_53002(dest.getCommands().size());
            // Each command follows the count written just above, which read uses as commandCount.
            for (String command : dest.getCommands()) {
                buf.method_10814(command);
            }
            
            buf.method_52964(dest.isCompleted());
            // sortOrder is the last field of each destination, so read moves to the next ID right
            // after it.
            buf.method_53002(dest.getSortOrder());
        }
        
        // Write category order
        buf.method_53002(packet.categoryOrder.size());
        // Each name is sent in list order, and read appends them in the same order, so the
        // category order survives the trip.
        for (String category : packet.categoryOrder) {
            buf.method_10814(category);
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

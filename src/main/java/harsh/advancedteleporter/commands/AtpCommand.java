/*
 * Registers the atp command tree with Brigadier and implements each branch as a static handler
 * that returns 1 on success and 0 on failure, and every failure also sends a red message back
 * through the source. The bare command, adding, reloading and removing work against the
 * TeleportConfig singleton, and every change pushes teleport data to all online players through
 * NetworkHandler. The pos1, pos2 and portal branches share per-player state in
 * PortalPositionManager: both corners must be stored before portal runs, and a successful portal
 * clears them. New portals go into the PortalConfig singleton and are saved at once.
 */
package harsh.advancedteleporter.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import harsh.advancedteleporter.config.PortalConfig;
import harsh.advancedteleporter.config.TeleportConfig;
import harsh.advancedteleporter.data.Portal;
import harsh.advancedteleporter.data.TeleportCategory;
import harsh.advancedteleporter.data.TeleportDestination;
import harsh.advancedteleporter.network.NetworkHandler;
import harsh.advancedteleporter.util.PortalPositionManager;

import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7157;

public class AtpCommand {

    /**
     * The requires predicate sits on the root literal, so every branch below it passes the same
     * check. The category argument is a single word and each name argument is greedyString, so
     * names may contain spaces but must come last. The literals reload, remove, pos1, pos2 and
     * portal sit beside the category argument, and Brigadier prefers a matching literal, so atp
     * remove Foo reaches removeTeleport while atp shops Market Hall reaches addTeleport with
     * category shops and name Market Hall.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess) {
        dispatcher.register(class_2170.method_9247("atp")
            .requires(source -> source.method_9259(2))
            .executes(AtpCommand::openTeleporterUI)
            .then(class_2170.method_9244("category", StringArgumentType.word())
                .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                    .executes(AtpCommand::addTeleport)))
            .then(class_2170.method_9247("reload")
                .executes(AtpCommand::reloadConfig))
            .then(class_2170.method_9247("remove")
                .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                    .executes(AtpCommand::removeTeleport)))
            .then(class_2170.method_9247("pos1")
                .executes(AtpCommand::setPosition1))
            .then(class_2170.method_9247("pos2")
                .executes(AtpCommand::setPosition2))
            .then(class_2170.method_9247("portal")
                .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                    .executes(AtpCommand::createPortal)))
        );
        
    }

    /**
     * The data sync is sent before the open packet, so it is already on its way when the request
     * to show the screen arrives. Unlike the other success paths, success here sends no chat
     * message.
     */
    private static int openTeleporterUI(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        if (source.method_9228() instanceof class_3222) {
            class_3222 player = (class_3222) source.method_9228();
            // Sync teleport data and open the UI
            NetworkHandler.syncTeleportDataToClient(player);
            NetworkHandler.sendOpenUIPacket(player);
            return 1;
        } else {
            source.method_9226(() -> class_2561.method_43470("§cThis command can only be used by players"), false);
            return 0;
        }
    }

    /**
     * Creates a destination at the caller's current position and facing, in the category named by
     * the first argument, then saves the teleport file and resyncs every online player.
     */
    private static int addTeleport(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String categoryStr = StringArgumentType.getString(context, "category");
        String name = StringArgumentType.getString(context, "name");

        if (source.method_9228() instanceof class_3222) {
            class_3222 player = (class_3222) source.method_9228();

            // Validate category
            TeleportCategory category = null;
            TeleportConfig config = TeleportConfig.getInstance();

            // Check if category exists in the JSON file
            if (!config.hasCategory(categoryStr.toLowerCase())) {
                // Try to match by display name
                boolean found = false;
                for (String configCategory : config.getCategories()) {
                    TeleportCategory tempCategory = TeleportCategory.fromId(configCategory);
                    if (tempCategory != null && tempCategory.getDisplayName().equalsIgnoreCase(categoryStr)) {
                        category = tempCategory;
                        found = true;
                        break;
                    }
                }

                // When no display name matches, the error lists the configured ids separated by
                // commas, and nothing is added or saved.
                if (!found) {
                    String validCategories = String.join(", ", config.getCategories());
                    source.method_9226(() -> class_2561.method_43470("§cInvalid category. Valid categories: " + validCategories), false);
                    return 0;
                }
            } else {
                category = TeleportCategory.fromId(categoryStr.toLowerCase());
            }

            // This covers the direct-id branch, whose fromId result is not checked above.
            if (category == null) {
                source.method_9226(() -> class_2561.method_43470("§cFailed to load category: " + categoryStr), false);
                return 0;
            }

            // Create TeleportDestination from player's current location
            TeleportDestination destination = new TeleportDestination();
            // The id is a new random UUID, so adding the same name twice creates two entries
            // rather than replacing one.
            destination.setId(UUID.randomUUID().toString());
            destination.setName(name);
            destination.setDescription(name); // Use name as description
            destination.setCategory(category.getId());
            destination.setX(player.method_23317());
            destination.setY(player.method_23318());
            destination.setZ(player.method_23321());
            destination.setDimension(player.method_51469().method_27983().method_29177().toString());
            destination.setYaw(player.method_36454());
            destination.setPitch(player.method_36455());
            // getDestinationsByCategory drops disabled entries, so enabled must be true for the
            // new entry to be listed.
            destination.setPermission("");
            destination.setEnabled(true);

            // Add to config
            config.addDestination(destination);
            config.save();

            // Sync to all clients
            for (class_3222 onlinePlayer : player.method_5682().method_3760().method_14571()) {
                NetworkHandler.syncTeleportDataToClient(onlinePlayer);
            }

            // category is assigned in more than one place, so it is not effectively final and
            // needs a final copy before the lambda can use it.
            final String finalName = name;
            final TeleportCategory finalCategory = category;
            source.method_9226(() -> class_2561.method_43470("§aTeleport '" + finalName + "' added to category '" + finalCategory.getDisplayName() + "' at your current location"), false);
            return 1;
        } else {
            source.method_9226(() -> class_2561.method_43470("§cThis command can only be used by players"), false);
            return 0;
        }
    }

    /**
     * Rereads both JSON files from disk, which discards any in-memory changes that were not saved.
     * Any source may run it, not only players.
     */
    private static int reloadConfig(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        // Reload both teleport and portal configs
        TeleportConfig.getInstance().reload();
        PortalConfig.getInstance().reload();

        // Sync updated data to all clients
        if (source.method_9211() != null) {
            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                NetworkHandler.syncTeleportDataToClient(player);
            }
        }

        source.method_9226(() -> class_2561.method_43470("§aTeleport and portal configurations reloaded"), false);
        return 1;
    }

    /**
     * Removes by display name, not by id: the first destination whose name equals the argument
     * ignoring case is removed. When several destinations share a name, HashMap iteration order
     * decides which one goes, and repeated calls remove the others one at a time. Unlike
     * addTeleport, any source may run it.
     */
    private static int removeTeleport(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String name = StringArgumentType.getString(context, "name");

        TeleportConfig config = TeleportConfig.getInstance();
        TeleportDestination toRemove = null;

        // Find teleport by name
        for (TeleportDestination dest : config.getDestinations().values()) {
            if (dest.getName().equalsIgnoreCase(name)) {
                toRemove = dest;
                break;
            }
        }

        if (toRemove == null) {
            final String finalName = name;
            source.method_9226(() -> class_2561.method_43470("§cTeleport '" + finalName + "' not found"), false);
            return 0;
        }

        // Remove from config
        config.removeDestination(toRemove.getId());
        config.save();

        // Sync updated data to all clients
        if (source.method_9211() != null) {
            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                NetworkHandler.syncTeleportDataToClient(player);
            }
        }

        String finalName2 = name;
        source.method_9226(() -> class_2561.method_43470("§aTeleport '" + finalName2 + "' removed"), false);
        return 1;
    }

    /**
     * Stores the block the caller is looking at as the first portal corner. The result of
     * method_5745(20.0, 0.0f, false) is used only when its type is field_1332. Any other result
     * leaves the stored corner unchanged and returns 0.
     */
    private static int setPosition1(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        if (!(source.method_9228() instanceof class_3222)) {
            source.method_9226(() -> class_2561.method_43470("§cThis command can only be used by players"), false);
            return 0;
        }

        class_3222 player = (class_3222) source.method_9228();
        class_239 hitResult = player.method_5745(20.0, 0.0f, false);
        if (hitResult.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHit = (class_3965) hitResult;
            class_2338 blockPos = blockHit.method_17777();
            // The block's integer x, y and z are copied into a class_243, so a block at 3, 64, -7
            // is stored as 3.0, 64.0, -7.0.
            class_243 pos = new class_243(blockPos.method_10263(), blockPos.method_10264(), blockPos.method_10260());

            // Store position1 for this player (server-side storage)
            PortalPositionManager.setPosition1(player, pos);

            source.method_9226(() -> class_2561.method_43470("§aPosition 1 set at " + blockPos.method_10263() + ", " + blockPos.method_10264() + ", " + blockPos.method_10260()), false);
            return 1;
        } else {
            source.method_9226(() -> class_2561.method_43470("§cPlease look at a block to set position 1"), false);
            return 0;
        }
    }

    /**
     * Does the same as setPosition1 but stores the second corner. The two corners may be set in
     * either order.
     */
    private static int setPosition2(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        if (!(source.method_9228() instanceof class_3222)) {
            source.method_9226(() -> class_2561.method_43470("§cThis command can only be used by players"), false);
            return 0;
        }

        class_3222 player = (class_3222) source.method_9228();
        class_239 hitResult = player.method_5745(20.0, 0.0f, false);
        if (hitResult.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHit = (class_3965) hitResult;
            class_2338 blockPos = blockHit.method_17777();
            class_243 pos = new class_243(blockPos.method_10263(), blockPos.method_10264(), blockPos.method_10260());

            // Store position2 for this player (server-side storage)
            PortalPositionManager.setPosition2(player, pos);

            source.method_9226(() -> class_2561.method_43470("§aPosition 2 set at " + blockPos.method_10263() + ", " + blockPos.method_10264() + ", " + blockPos.method_10260()), false);
            return 1;
        } else {
            source.method_9226(() -> class_2561.method_43470("§cPlease look at a block to set position 2"), false);
            return 0;
        }
    }

    /**
     * Builds a portal whose trigger box comes from the two stored corners and whose destination is
     * the caller's position, dimension and facing at this moment. The usual flow is pos1, pos2,
     * walk to the target spot, then portal with a name.
     */
    private static int createPortal(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String name = StringArgumentType.getString(context, "name");

        if (!(source.method_9228() instanceof class_3222)) {
            source.method_9226(() -> class_2561.method_43470("§cThis command can only be used by players"), false);
            return 0;
        }

        class_3222 player = (class_3222) source.method_9228();

        // Check if positions are set
        if (!PortalPositionManager.hasBothPositions(player)) {
            source.method_9226(() -> class_2561.method_43470("§cPlease set both position 1 and position 2 first"), false);
            return 0;
        }

        // Get the bounds from the stored positions
        double[] bounds = PortalPositionManager.getBounds(player);
        String dimension = PortalPositionManager.getPlayerDimension(player);

        // Derive the portal ID from the name
        String portalId = name.toLowerCase().replaceAll("[^a-z0-9_]", "_");

        // Create the portal with player's current location as destination
        Portal portal = new Portal(
            portalId,
            name,
            "Created by " + player.method_7334().getName(),
            bounds[0], bounds[1], bounds[2], // minX, minY, minZ
            bounds[3], bounds[4], bounds[5], // maxX, maxY, maxZ
            dimension,
            player.method_23317(),  // destination X (player's current position)
            player.method_23318(),  // destination Y
            player.method_23321(),  // destination Z
            player.method_51469().method_27983().method_29177().toString(), // destination dimension
            player.method_36454(),  // destination yaw
            player.method_36455()   // destination pitch
        );

        // Save the portal
        PortalConfig.getInstance().addPortal(portal);
        PortalConfig.getInstance().save();

        // Clear the stored positions for this player
        PortalPositionManager.clearPositions(player);

        source.method_9226(() -> class_2561.method_43470("§aPortal '" + name + "' created! Destination set to your current location."), false);
        return 1;
    }
}

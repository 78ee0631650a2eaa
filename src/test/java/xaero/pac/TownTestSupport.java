package xaero.pac;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import host.Host;
import xaero.pac.common.packet.town.ClientboundTownDataPacket;
import xaero.pac.common.packet.town.ServerboundTownActionPacket;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.parties.party.ServerParty;

/** Starts a host on a clean world with the given server config, and drives it as the console does. */
final class TownTestSupport {
    /** What the clients' town data handler was given. */
    static final List<ClientboundTownDataPacket> townData = new ArrayList<>();

    static void start(String config, String... players) throws Exception {
        startClients(config, players);
        ClientboundTownDataPacket.clientSideHandler = townData::add;
    }

    /** The same, with the clients' own town data handler. */
    static void startClients(String config, String... players) throws Exception {
        try (Stream<Path> files = Files.exists(Path.of("world")) ? Files.walk(Path.of("world")) : Stream.empty()) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        }
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "openpartiesandclaims-server.json"), config);
        Host.start(players);
    }

    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    /** The player closes any screen, presses the open-menu key and ticks: prints the screen that came up. */
    static String open(String player) {
        return run("as " + player, "esc", "key gui.xaero_pac_key_open_town_ui", "tick", "screen");
    }

    /** A town action from the player's client, as the town screen sends it. */
    static String act(String player, ServerboundTownActionPacket.ActionType type, double amount, String target) {
        run("as " + player);
        ServerboundTownActionPacket packet = new ServerboundTownActionPacket(type, amount, target);
        packet.prepare();
        Host.lines.clear();
        OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToServer(packet);
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    /** The mayor creates a town and the others join it through the invite's chat link. */
    static void town(String name, String mayor, String... members) {
        run("as " + mayor, "/town create " + name);
        for (String member : members) {
            run("as " + member);
            act(mayor, ServerboundTownActionPacket.ActionType.INVITE, 0, member);
            run("as " + member, "chatclick [ACCEPT]");
        }
    }

    static ServerParty party(String player) {
        return ServerData.from(Host.server()).getPartyManager().getPartyByMember(Host.server().method_3760().method_14566(player).method_5667());
    }
}

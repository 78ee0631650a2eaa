/*
 * Keeps every party in memory by id, in insertion order, and owns the saved files for both the
 * parties and the claims. The constructor creates the folder, loads claims.json into the claims
 * manager, then reads each other .json file in the folder as one party. save() writes only what is
 * dirty and clears each flag after writing it. removeTypedParty frees the members' claims and
 * deletes the party file at once.
 */
package xaero.pac.common.server.parties.party;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_3222;

import xaero.pac.common.packet.claims.ClientboundClaimsPacket.Claim;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.claims.ServerClaimsManager;

/**
 * All parties of the server. Each is kept in a file of its own under world/openpartiesandclaims/parties,
 * and the claims in claims.json beside them, read when the server starts and written again whenever
 * they are dirty.
 */
public class PartyManager implements IPartyManager<IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> {

	private static final Path FOLDER = Path.of("world", "openpartiesandclaims", "parties");
	private static final Path CLAIMS_FILE = FOLDER.resolve("claims.json");
	private static final Gson GSON = new Gson();

	private final Map<UUID, ServerParty> parties = new LinkedHashMap<>();
	private final ServerClaimsManager claimsManager;

	public PartyManager(ServerClaimsManager claimsManager) {
		this.claimsManager = claimsManager;
		try {
			// The folder is created first so that Files.list below does not fail on a new world.
			Files.createDirectories(FOLDER);
			if (Files.exists(CLAIMS_FILE)) {
				try (Reader reader = Files.newBufferedReader(CLAIMS_FILE)) {
					claimsManager.load(GSON.fromJson(reader, Claim[].class));
				}
			}
			try (Stream<Path> files = Files.list(FOLDER)) {
				// claims.json sits in the same folder, so it is filtered out here; otherwise it
				// would be read as a party.
				for (Path file : files.filter(f -> f.toString().endsWith(".json") && !f.equals(CLAIMS_FILE)).toList()) {
					try (Reader reader = Files.newBufferedReader(file)) {
						ServerParty party = GSON.fromJson(reader, ServerParty.class);
						// If two files hold the same party id, the one read later replaces the
						// first in the map.
						parties.put(party.getId(), party);
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public ServerParty createPartyForOwnerWithName(class_3222 owner, String name) {
		// Membership in any party, including one the player owns, blocks making a second party, so
		// the caller gets null.
		if (getPartyByMember(owner.method_5667()) != null)
			return null;
		ServerParty party = new ServerParty(UUID.randomUUID(), owner.method_5667(), owner.method_5477().getString(), name);
		parties.put(party.getId(), party);
		return party;
	}

	@Override
	public ServerParty getPartyByOwner(UUID ownerId) {
		return parties.values().stream().filter(p -> p.getOwner().getUUID().equals(ownerId)).findFirst().orElse(null);
	}

	@Override
	public ServerParty getPartyByMember(UUID memberId) {
		// A linear scan over all parties; because the map keeps insertion order, the earliest
		// added party that matches is returned.
		return parties.values().stream().filter(p -> p.getMemberInfo(memberId) != null).findFirst().orElse(null);
	}

	@Override
	public ServerParty getPartyById(UUID id) {
		return parties.get(id);
	}

	@Override
	public Stream<IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> getTypedAllStream() {
		// The values are copied first, so a caller may remove parties while walking this stream
		// without touching the live map.
		return List.<IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>>copyOf(parties.values()).stream();
	}

	/** The town goes with all the claims of its members. */
	@Override
	public void removeTypedParty(IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly> party) {
		parties.remove(party.getId());
		// Each member's unclaimAll sends its own packet only when that member held chunks. For
		// example, a three-member party where two members hold claims sends two packets.
		party.getTypedMemberInfoStream().forEach(m -> claimsManager.unclaimAll(m.getUUID()));
		try {
			// The file is deleted now rather than at save(), because save() only looks at parties
			// still in the map.
			Files.deleteIfExists(FOLDER.resolve(party.getId() + ".json"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save() {
		for (ServerParty party : parties.values()) {
			if (!party.isDirty())
				continue;
			// The file name is the party id, which is what the constructor's folder scan reads
			// back.
			write(FOLDER.resolve(party.getId() + ".json"), party);
			party.setDirty(false);
		}
		if (claimsManager.isDirty()) {
			// Claims are written as a flat list of Claim records, the same shape the constructor
			// reads back as Claim[].
			write(CLAIMS_FILE, claimsManager.getAll());
			claimsManager.setDirty(false);
		}
	}

	private static void write(Path file, Object value) {
		try (Writer writer = Files.newBufferedWriter(file)) {
			GSON.toJson(value, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}

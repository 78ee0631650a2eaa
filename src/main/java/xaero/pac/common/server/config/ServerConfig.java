/*
 * Loads the config once, when the class is first initialised, into a Values object, and exposes
 * each setting as a Supplier over that object. If the file is missing, the folder is created and a
 * default Values is written out first. The file is then read back, so the defaults and a file a
 * user wrote take the same path. The two dimension suppliers turn the stored strings into
 * identifiers again on every get().
 */
package xaero.pac.common.server.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2960;

/**
 * The server's switches and the build rules sent to each player who joins, read from
 * config/openpartiesandclaims-server.json the first time they are asked for; a missing file is
 * written with everything on and no rules.
 */
public class ServerConfig {

	private static final Path CONFIG_FILE = Path.of("config", "openpartiesandclaims-server.json");
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Built during class initialisation, so load() runs the first time ServerConfig is touched,
	 * and a read or write error is thrown then as an UncheckedIOException.
	 */
	public static final ServerConfig CONFIG = new ServerConfig(load());

	public final Supplier<Boolean> claimsEnabled;
	public final Supplier<Boolean> partiesEnabled;
	public final Supplier<Boolean> economyEnabled;
	public final Supplier<List<class_2960>> disabledBuildingDimensions;
	public final Supplier<List<class_2960>> claimRequiredBuildingDimensions;
	public final Supplier<List<String>> dimensionRestrictedInteractiveBlocks;

	private ServerConfig(Values values) {
		this.claimsEnabled = () -> values.claimsEnabled;
		this.partiesEnabled = () -> values.partiesEnabled;
		this.economyEnabled = () -> values.economyEnabled;
		// Parsing happens on each call: with two names listed, every get() builds two new
		// identifiers and a new list.
		this.disabledBuildingDimensions = () -> values.disabledBuildingDimensions.stream().map(class_2960::method_60654).toList();
		this.claimRequiredBuildingDimensions = () -> values.claimRequiredBuildingDimensions.stream().map(class_2960::method_60654).toList();
		this.dimensionRestrictedInteractiveBlocks = () -> values.dimensionRestrictedInteractiveBlocks;
	}

	private static Values load() {
		try {
			if (!Files.exists(CONFIG_FILE)) {
				Files.createDirectories(CONFIG_FILE.getParent());
				try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
					GSON.toJson(new Values(), writer);
				}
			}
			try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
				// Gson builds Values through its no-argument constructor, so a key left out of the
				// file keeps the default declared below.
				return GSON.fromJson(reader, Values.class);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Field bag that Gson maps to and from JSON; each field name is a key in the file.
	 */
	private static class Values {
		boolean claimsEnabled = true;
		boolean partiesEnabled = true;
		boolean economyEnabled = true;
		List<String> disabledBuildingDimensions = List.of();
		List<String> claimRequiredBuildingDimensions = List.of();
		List<String> dimensionRestrictedInteractiveBlocks = List.of();
	}

}

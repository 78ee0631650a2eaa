package xaero.pac.common.parties.party.member;

import net.minecraft.class_124;

/**
 * Ranks for town party members.
 * Supports two-way conversion between display names and command names:
 * - {@link #getDisplayName()}: "Deputy Mayor" (for user-facing text)
 * - {@link #getCommandName()}: "Deputy_Mayor" (for command names, no spaces)
 * - {@link #fromDisplayName(String)}: parse "Deputy Mayor" → ADMIN
 * - {@link #fromCommandName(String)}: parse "Deputy_Mayor" → ADMIN
 */
public enum PartyMemberRank {
	/**
	 * Command names must not contain spaces. Display names may, as in "Deputy Mayor".
	 */
	MEMBER(class_124.field_1080, "Citizen", "Citizen"),
	MODERATOR(class_124.field_1075, "Officer", "Officer"),
	ADMIN(class_124.field_1054, "Deputy Mayor", "Deputy_Mayor");

	private final class_124 color;
	private final String displayName;
	private final String commandName;

	PartyMemberRank(class_124 color, String displayName, String commandName) {
		this.color = color;
		this.displayName = displayName;
		this.commandName = commandName;
	}

	public class_124 getColor() {
		return color;
	}

	/** Human-readable name with spaces (e.g. "Deputy Mayor", "Officer") */
	public String getDisplayName() {
		return displayName;
	}

	/** Command-safe name with underscores (e.g. "Deputy_Mayor", "Officer") */
	public String getCommandName() {
		return commandName;
	}

	/** Parse a display name (with spaces) back to enum. Returns null if not found. */
	public static PartyMemberRank fromDisplayName(String displayName) {
		for (PartyMemberRank rank : values()) {
			// Matching ignores case, so "officer" gives MODERATOR. Null never matches and gives
			// null.
			if (rank.displayName.equalsIgnoreCase(displayName)) {
				return rank;
			}
		}
		return null;
	}

	/** Parse a command name (with underscores) back to enum. Returns null if not found. */
	public static PartyMemberRank fromCommandName(String commandName) {
		for (PartyMemberRank rank : values()) {
			if (rank.commandName.equalsIgnoreCase(commandName)) {
				return rank;
			}
		}
		return null;
	}

	/** Parse from either format. Tries command name first, then display name, then enum name. */
	public static PartyMemberRank fromString(String str) {
		PartyMemberRank rank = fromCommandName(str);
		if (rank != null) return rank;
		rank = fromDisplayName(str);
		if (rank != null) return rank;
		try {
			// An unknown constant name is caught and gives null instead of an exception.
			return valueOf(str.toUpperCase());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

package xaero.pac.common.server.player.config;

/**
 * The players' own settings. Party updates hand it on; nothing in the town layer reads a setting yet.
 */
public class PlayerConfigManager {
}

package me.ralronex.deadmansarena.license;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

import me.ralronex.deadmansarena.NovaRaids;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Holds license state in static fields. A successful check is cached for the life of the process,
 * so the file is not read again after that.
 */
public class LicenseValidator {

    private static final String LICENSE_FILE = "deadmansarena.license";
    private static final String VALIDATION_SALT = "<VALIDATION_SALT>";
    private static boolean isValidated = false;
    private static String currentLicense = null;

    /**
     * Validates the license file in the config directory
     */
    public static boolean validateLicense() {
        // Only success is cached. A failed check leaves isValidated false, so every later call
        // reads the file again.
        if (isValidated) {
            return true;
        }

        try {
            // Get the config directory
            Path configDir = FabricLoader.getInstance().getConfigDir();
            Path deadmansarenaDir = configDir.resolve("deadmansarena");
            Path licenseFile = deadmansarenaDir.resolve(LICENSE_FILE);

            // Check if license file exists
            if (!Files.exists(licenseFile)) {
                NovaRaids.LOGGER.error("License file not found! Please contact the developer for a license key.");
                NovaRaids.LOGGER.error("Expected location: " + licenseFile.toString());
                return false;
            }

            // Read the license key
            String licenseKey = Files.readString(licenseFile).trim();

            // Validate the license
            if (isValidLicenseKey(licenseKey)) {
                // Both fields are set only here and together, so getCurrentLicense returns null
                // whenever isLicensed is false.
                isValidated = true;
                currentLicense = licenseKey;
                NovaRaids.LOGGER.info("License validated successfully!");
                return true;
            } else {
                NovaRaids.LOGGER.error("Invalid license key! Please contact the developer for a valid license.");
                return false;
            }

        } catch (Exception e) {
            // Any read or hashing failure is logged and reported as unlicensed instead of being
            // thrown to the caller.
            NovaRaids.LOGGER.error("Error validating license: " + e.getMessage());
            return false;
        }
    }

    /**
     * Validates a license key against the SHA-256 hash of the salt
     */
    private static boolean isValidLicenseKey(String licenseKey) {
        // Keys must be exactly 32 characters after trimming. That is the first 32 of the 64 hex
        // digits of a SHA-256 hash (16 of 32 bytes).
        if (licenseKey == null || licenseKey.length() != 32) {
            NovaRaids.LOGGER.debug("License key validation failed: Invalid length or null");
            return false;
        }

        try {
            // Validate global license (32-character hash)
            String expectedLicenseKey = generateHash(VALIDATION_SALT).substring(0, 32);

            // The case-insensitive match accepts a lowercase key even though generateHash produces
            // uppercase.
            boolean isValid = expectedLicenseKey.equalsIgnoreCase(licenseKey);
            NovaRaids.LOGGER.debug("License validation result: " + isValid);

            return isValid;

        } catch (Exception e) {
            NovaRaids.LOGGER.debug("License validation failed with exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * Generates a license key for a server
     * The server name is not used; the key is a global license that works on any server
     */
    public static String generateLicenseKey(String serverName) throws Exception {
        // serverName is ignored, so this returns the same value as generateUniversalLicense.
        return generateHash(VALIDATION_SALT).substring(0, 32);
    }

    /**
     * Generates a global license key for any server (simplified)
     */
    public static String generateUniversalLicense() throws Exception {
        return generateHash(VALIDATION_SALT).substring(0, 32);
    }

    /**
     * Generates a hash using SHA-256
     */
    private static String generateHash(String input) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // getBytes() uses the platform default charset. The digest is only the same on every
        // platform while the input is ASCII.
        byte[] hash = md.digest(input.getBytes());

        StringBuilder hexString = new StringBuilder();
        for (byte b : hash) {
            // The 0xff mask maps a signed byte to 0-255 before formatting. For example, byte -1
            // becomes "ff" and byte 10 becomes "a", which is padded to "0a", so each byte gives
            // two digits.
            String hex = Integer.toHexString(0xff & b);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString().toUpperCase();
    }

    /**
     * Creates a license file with a generated key
     */
    public static void createLicenseFile(String serverName) {
        // Writes, replacing any existing file, the same key that isValidLicenseKey compares
        // against, at the path validateLicense reads.
        try {
            // Generate the license key
            String licenseKey = generateLicenseKey(serverName);

            // Get the config directory
            Path configDir = FabricLoader.getInstance().getConfigDir();
            Path deadmansarenaDir = configDir.resolve("deadmansarena");
            Path licenseFile = deadmansarenaDir.resolve(LICENSE_FILE);

            // Create directories if they don't exist
            Files.createDirectories(deadmansarenaDir);

            // Write the license key to file
            Files.writeString(licenseFile, licenseKey);

            NovaRaids.LOGGER.info("License file created for server: " + serverName);

        } catch (Exception e) {
            NovaRaids.LOGGER.error("Failed to create license file: " + e.getMessage());
        }
    }

    /**
     * Sends a license error message to all players
     */
    public static void sendLicenseError(MinecraftServer server) {
        // The message is built once and sent only to players online at the time of the call.
        // Players who join later do not receive it.
        class_2561 message = class_2561.method_43470("")
                .method_10852(class_2561.method_43470("═══════════════════════════════════════\n").method_27692(class_124.field_1061))
                .method_10852(class_2561.method_43470("    DEAD MAN'S ARENA - LICENSE ERROR\n").method_27695(new class_124[]{class_124.field_1067, class_124.field_1061}))
                .method_10852(class_2561.method_43470("═══════════════════════════════════════\n").method_27692(class_124.field_1061))
                .method_10852(class_2561.method_43470("This server is not licensed to use Dead Man's Arena.\n").method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("Please contact the developer for a license key.\n").method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470("All arena functionality has been disabled.\n").method_27692(class_124.field_1061))
                .method_10852(class_2561.method_43470("═══════════════════════════════════════").method_27692(class_124.field_1061));

        server.method_3760().method_14571().forEach(player -> {
            player.method_7353(message, false);
        });
    }

    /**
     * Check if the current instance is licensed
     */
    public static boolean isLicensed() {
        return isValidated;
    }

    /**
     * Get the current license key
     */
    public static String getCurrentLicense() {
        return currentLicense;
    }
}

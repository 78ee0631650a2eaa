/*
 * Decides once per process whether the mod is licensed. It reads a license_key entry from
 * config/pbg_gym/pbg_gym_license.properties, hashes the trimmed value with SHA-512 and compares
 * the hex digest with a fixed constant. The outcome is cached in two static flags, so
 * validateLicense, isLicensed, getLicenseStatus and enforceLicense all report the same result
 * after the first check, whichever of them runs first. createSampleLicenseFile writes a template
 * file only when none exists and leaves the cached flags alone. Messages go to standard output or
 * standard error with a shared prefix.
 */
package harsh.pbg_gym.license;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Properties;

public class LicenseManager {
    private static final String LICENSE_FILE = "pbg_gym_license.properties";
    /**
     * Compared with String.equals against the digest built in validateKey, which is always 128
     * lowercase hex characters, so this constant must keep exactly that form.
     */
    private static final String EXPECTED_KEY_HASH = "e74d32112e31188ce8c4ecd1c01a3c3fbf7d0bc3bb7fef1d7fda3bd5fbb2e572d6e23c35459b0e061f2cf25fe1d93f0b6034a24843e26b5fca450a7be399df95";
    private static boolean isLicenseValid = false;
    /**
     * Together with isLicenseValid this forms the cache: once this flag is true, the stored result
     * is returned as is for the rest of the process.
     */
    private static boolean hasCheckedLicense = false;

    /**
     * Validates the license key from the configuration file
     * @return true if license is valid, false otherwise
     */
    public static boolean validateLicense() {
        if (hasCheckedLicense) {
            return isLicenseValid;
        }
        
        // Set before any file work, so a missing file, a bad key or an exception is also
        // remembered as unlicensed, and later calls do not reread the file.
        hasCheckedLicense = true;
        
        try {
            // A relative path, resolved against the process working directory. The directory is
            // created even when the license file then turns out to be missing.
            Path configDir = Path.of("config", "pbg_gym");
            Path licenseFile = configDir.resolve(LICENSE_FILE);
            
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }
            
            if (!Files.exists(licenseFile)) {
                logError("License file not found: " + licenseFile);
                logError("Please contact the mod author to obtain a valid license key.");
                return false;
            }
            
            Properties props = new Properties();
            try (InputStream input = Files.newInputStream(licenseFile)) {
                props.load(input);
            }
            
            String licenseKey = props.getProperty("license_key");
            // The default "Unknown Server" applies when server_name is absent; the value appears
            // only in the success message.
            String serverName = props.getProperty("server_name", "Unknown Server");
            
            // Only an absent key is rejected here; a blank value still goes on to the hash
            // comparison.
            if (licenseKey == null) {
                logError("Invalid license file: missing license_key property");
                return false;
            }
            
            logInfo("Found license key property");
            
            // Trimming drops whitespace around the value, so "  KEY  " and "KEY" hash the same,
            // while inner whitespace and letter case still matter.
            if (validateKey(licenseKey.trim())) {
                logInfo("License validated successfully for: " + serverName);
                isLicenseValid = true;
                return true;
            } else {
                logError("Invalid license key provided");
                logError("Please contact the mod author for a valid license key.");
                return false;
            }
            
        } catch (Exception e) {
            // Any I/O or parsing failure ends as unlicensed, and because the checked flag is
            // already set, it stays that way until the process restarts.
            logError("Error validating license: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * Validates the provided license key against the expected hash
     * @param key The license key to validate
     * @return true if the key is valid
     */
    private static boolean validateKey(String key) {
        try {
            logInfo("Validating license key");
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            byte[] hash = md.digest(key.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns the signed byte into 0..255; without it a byte of -1
                // would become "ffffffff" instead of "ff".
                String hex = Integer.toHexString(0xff & b);
                // Pads single digits so each byte takes two characters, e.g. 0x0A gives "a" and is
                // written as "0a"; otherwise the digest could come out shorter than the constant
                // and fail to match.
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            String generatedHash = hexString.toString();
            
            boolean isValid = generatedHash.equals(EXPECTED_KEY_HASH);
            
            return isValid;
        } catch (Exception e) {
            // A failure to get the algorithm or the encoding counts as an invalid key instead of
            // propagating.
            return false;
        }
    }
    
    /**
     * Checks if the license is currently valid
     * @return true if licensed
     */
    public static boolean isLicensed() {
        // Runs the full file check lazily on first use; after that only the cached flag is read.
        if (!hasCheckedLicense) {
            validateLicense();
        }
        return isLicenseValid;
    }
    
    /**
     * Creates a sample license file if none exists
     */
    public static void createSampleLicenseFile() {
        try {
            Path configDir = Path.of("config", "pbg_gym");
            Path licenseFile = configDir.resolve(LICENSE_FILE);
            
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }
            
            // An existing file, valid or not, is left untouched.
            if (Files.exists(licenseFile)) {
                return;
            }
            
            Properties props = new Properties();
            props.setProperty("license_key", "ENTER_YOUR_LICENSE_KEY_HERE");
            props.setProperty("server_name", "Your Server Name");
            props.setProperty("contact", "Contact mod author for license key");
            
            try (OutputStream output = Files.newOutputStream(licenseFile)) {
                // Properties.store writes the given header as a comment line, then a timestamp
                // comment, then the three entries.
                props.store(output, "PBG Gym Mod License Configuration");
            }
            
            // Creating the file does not reset hasCheckedLicense, so once a check has already run,
            // a key entered later is only read by a new process.
            logInfo("Created sample license file: " + licenseFile);
            logInfo("Please edit this file with your valid license key.");
            
        } catch (Exception e) {
            logError("Failed to create sample license file: " + e.getMessage());
        }
    }
    
    /**
     * Gets the license status for display
     * @return A string describing the license status
     */
    public static String getLicenseStatus() {
        if (!hasCheckedLicense) {
            validateLicense();
        }
        
        if (isLicenseValid) {
            return "Licensed";
        } else {
            return "Unlicensed - Contact mod author";
        }
    }
    
    /**
     * Enforces license validation
     * @throws RuntimeException if license is invalid
     */
    public static void enforceLicense() {
        // Goes through isLicensed, so the first call may trigger the file check; the unchecked
        // RuntimeException propagates to whatever invoked this method.
        if (!isLicensed()) {
            logError("=".repeat(50));
            logError("PBG GYM MOD - LICENSE REQUIRED");
            logError("This mod requires a valid license key to operate.");
            logError("Please contact the mod author to obtain a license.");
            logError("=".repeat(50));
            throw new RuntimeException("PBG Gym Mod: Invalid or missing license key");
        }
    }
    
    /**
     * Info lines go to System.out and errors to System.err, both with the same "[PBG Gym License]"
     * prefix.
     */
    private static void logInfo(String message) {
        System.out.println("[PBG Gym License] " + message);
    }
    
    private static void logError(String message) {
        System.err.println("[PBG Gym License] " + message);
    }
}

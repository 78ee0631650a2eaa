package harsh.trading_card.license;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

import net.fabricmc.loader.api.FabricLoader;

public class LicenseValidator {
    private static final String LICENSE_FILE = "tradingcard.license";
    
    private static final String VALIDATION_SALT = "YOUR_VALIDATION_SALT";
    
    private static boolean isValidated = false;
    private static String currentLicense = null;
    
    /**
     * Validuje licenci serveru
     * @return true pokud je licence platná
     */
    public static boolean validateLicense() {
        if (isValidated) {
            return true; // Už bylo ověřeno
        }
        
        try {
            // Najdi config složku
            Path configDir = FabricLoader.getInstance().getConfigDir();
            Path tradingcardDir = configDir.resolve("trading_card");
            Path licenseFile = tradingcardDir.resolve(LICENSE_FILE);
            
            // Zkontroluj jestli existuje licenční soubor
            if (!Files.exists(licenseFile)) {
                return false;
            }
            
            // Načti licenční klíč
            String licenseKey = Files.readString(licenseFile).trim();
            
            // Validuj klíč
            if (isValidLicenseKey(licenseKey)) {
                isValidated = true;
                currentLicense = licenseKey;
                return true;
            }
            
        } catch (Exception e) {
            // Chyba při čtení znamená neplatnou licenci
        }
        
        return false;
    }
    
    /**
     * Ověří zda je licenční klíč platný
     */
    private static boolean isValidLicenseKey(String licenseKey) {
        if (licenseKey == null || licenseKey.length() != 32) {
            return false;
        }
        
        try {
            // Očekává se univerzální licenční klíč
            String expectedLicenseKey = generateHash(VALIDATION_SALT).substring(0, 32);
            
            boolean isValid = expectedLicenseKey.equalsIgnoreCase(licenseKey);
            return isValid;
            
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Vygeneruje licenční klíč - název serveru se nepoužívá, klíč je pro všechny stejný
     */
    public static String generateLicenseKey(String serverName) throws Exception {
        return generateHash(VALIDATION_SALT).substring(0, 32);
    }
    
    /**
     * Vygeneruje univerzální licenci
     */
    public static String generateUniversalLicense() throws Exception {
        return generateHash(VALIDATION_SALT).substring(0, 32);
    }
    
    private static String generateHash(String input) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] hash = md.digest(input.getBytes());
        
        StringBuilder hexString = new StringBuilder();
        for (byte b : hash) {
            String hex = Integer.toHexString(0xff & b);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        
        return hexString.toString().toUpperCase();
    }
    
    /**
     * Pomocná metoda pro vytvoření licenčního souboru
     */
    public static void createLicenseFile(String serverName) {
        try {
            String licenseKey = generateLicenseKey(serverName);
            
            Path configDir = FabricLoader.getInstance().getConfigDir();
            Path tradingcardDir = configDir.resolve("trading_card");
            Path licenseFile = tradingcardDir.resolve(LICENSE_FILE);
            
            // Vytvoř složku pokud neexistuje
            Files.createDirectories(tradingcardDir);
            
            // Zapiš licenční klíč
            Files.writeString(licenseFile, licenseKey);
            
        } catch (Exception e) {
            // Chyby se ignorují
        }
    }
    
    /**
     * Zkontroluje zda je server licencován
     */
    public static boolean isLicensed() {
        return isValidated;
    }
    
    /**
     * Získá aktuální licenční klíč
     */
    public static String getCurrentLicense() {
        return currentLicense;
    }
}

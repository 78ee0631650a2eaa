/*
 * Moves each player's positive PlayerData currency into Impactor once, using two files: a flag
 * file that marks the whole run as done, and a progress file that lists players already credited.
 * migratePlayerBalances reads the balances and the progress set, checks each player's Impactor
 * account, credits the old amount and appends the UUID to the progress file. The flag is written
 * and the progress file deleted only when a run ends with no failures. Otherwise the next call
 * retries and skips players who are recorded or already funded. If Impactor is unavailable, the
 * call returns without touching either file.
 */
package harsh.shopmod.migration;

import harsh.shopmod.Shopmod;
import harsh.shopmod.api.ImpactorEconomyCompat;
import harsh.shopmod.data.PlayerData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Handles migration of player balances from PlayerData to Impactor one-time
 */
public class ImpactorMigration {
    
    /**
     * Relative path, so it resolves against the process working directory; only the file's
     * existence is ever checked, never its contents.
     */
    private static final String MIGRATION_FLAG_FILE = "config/shopmod/impactor_migration_complete.flag";
    
    /**
     * One UUID per line for each player already credited, so a retried run skips them.
     */
    private static final String MIGRATION_PROGRESS_FILE = "config/shopmod/impactor_migration_progress.txt";
    
    /**
     * Check if migration has already been completed
     */
    public static boolean isMigrationComplete() {
        File flagFile = new File(MIGRATION_FLAG_FILE);
        return flagFile.exists();
    }
    
    /**
     * Mark migration as complete
     */
    private static void markMigrationComplete() {
        try {
            File flagFile = new File(MIGRATION_FLAG_FILE);
            // Creates the parent directory on first use so the writer does not fail on a missing
            // folder.
            flagFile.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(flagFile)) {
                writer.write("Migration completed at: " + System.currentTimeMillis() + "\n");
                writer.write("This file indicates that player balances have been migrated from PlayerData to Impactor.\n");
                writer.write("Delete this file to re-run migration (not recommended unless restoring from backup).\n");
            }
            // The progress file only serves retries of an unfinished run; a re-run after the flag
            // is deleted starts afresh.
            new File(MIGRATION_PROGRESS_FILE).delete();
            Shopmod.LOGGER.info("Migration flag file created: " + MIGRATION_FLAG_FILE);
        } catch (IOException e) {
            // If the flag cannot be written, the progress file also survives, because the delete
            // above sits inside the same try; the next run then repeats and skips every recorded
            // player.
            Shopmod.LOGGER.error("Failed to create migration flag file", e);
        }
    }
    
    /**
     * Migrate all player balances from PlayerData to Impactor
     */
    public static void migratePlayerBalances() {
        if (isMigrationComplete()) {
            Shopmod.LOGGER.info("Impactor migration already completed, skipping...");
            return;
        }
        
        ImpactorEconomyCompat impactor = ImpactorEconomyCompat.getInstance();
        if (!impactor.isAvailable()) {
            Shopmod.LOGGER.warn("Impactor not available, cannot migrate player balances");
            return;
        }
        
        Shopmod.LOGGER.info("Starting migration of player balances to Impactor...");
        
        // Only players whose PlayerData currency is above zero are in this map.
        Map<UUID, Integer> playerBalances = loadPlayerBalancesFromData();
        
        Set<UUID> migratedPlayers = loadMigratedPlayers();
        // A null set means the progress file exists but could not be parsed. Returning here,
        // before the empty check, leaves the flag unwritten even when nothing needs migrating.
        if (migratedPlayers == null) {
            Shopmod.LOGGER.warn("Could not read migration progress, skipping migration this run");
            return;
        }
        
        if (playerBalances.isEmpty()) {
            Shopmod.LOGGER.info("No player balances found to migrate");
            markMigrationComplete();
            return;
        }
        
        int successCount = 0;
        int failCount = 0;
        
        for (Map.Entry<UUID, Integer> entry : playerBalances.entrySet()) {
            UUID playerUuid = entry.getKey();
            int oldBalance = entry.getValue();
            
            // Players recorded in an earlier run count as successes, so a retry can still reach
            // failCount 0 and write the flag.
            if (migratedPlayers.contains(playerUuid)) {
                Shopmod.LOGGER.info("Player " + playerUuid + " already migrated, skipping migration");
                successCount++;
                continue;
            }
            
            try {
                // join blocks the calling thread until the account lookup completes; an exception
                // thrown here lands in the catch below and counts as a failure.
                boolean hasAccount = impactor.getEconomyService().hasAccount(playerUuid).join();
                
                if (hasAccount) {
                    int currentBalance = impactor.getBalance(playerUuid);
                    // Any positive Impactor balance is taken to mean the player was already
                    // credited, so the old amount is not added; a zero balance or no account falls
                    // through to crediting. Example: an old 500 with an Impactor balance of 20 is
                    // skipped, while an old 500 with an Impactor balance of 0 is credited 500.
                    if (currentBalance > 0) {
                        Shopmod.LOGGER.info("Player " + playerUuid + " already has Impactor balance: " + currentBalance + ", skipping migration");
                        recordMigratedPlayer(playerUuid);
                        successCount++;
                        continue;
                    }
                }
                
                if (oldBalance > 0)
{
                    impactor.addCurrency(playerUuid, oldBalance);
                    // The UUID is recorded right after crediting so a later retry does not credit
                    // the same player twice; the balance read back below is only logged.
                    recordMigratedPlayer(playerUuid);
                    int verifyBalance = impactor.getBalance(playerUuid);
                    Shopmod.LOGGER.info("Migrated " + oldBalance + " coins for player " + playerUuid + " (verified: " + verifyBalance + ")");
                    successCount++;
                }
 else
{
                    successCount++;
                }
                
            }
 catch (Exception e) {
                Shopmod.LOGGER.error("Failed to migrate balance for player " + playerUuid, e);
                // A failed player is never recorded, so the next run attempts them again.
                failCount++;
            }
        }
        
        Shopmod.LOGGER.info("Migration complete! Success: " + successCount + ", Failed: " + failCount);
        
        // Any failure leaves the flag unwritten so the next run retries. Players already credited
        // are skipped via the progress file and the positive-balance check.
        if (failCount == 0) {
            markMigrationComplete();
        } else {
            Shopmod.LOGGER.warn("Migration had failures, not marking as complete. Fix issues and restart to retry.");
        }
    }
    
    /**
     * Load players already credited in an earlier run; null if the progress file can't be read
     */
    private static Set<UUID> loadMigratedPlayers() {
        // A missing file yields an empty set, which is how a first run starts.
        Set<UUID> migrated = new HashSet<>();
        File progressFile = new File(MIGRATION_PROGRESS_FILE);
        if (!progressFile.exists()) {
            return migrated;
        }
        try {
            for (String line : Files.readAllLines(progressFile.toPath(), StandardCharsets.UTF_8)) {
                String trimmed = line.trim();
                // Blank lines, such as one after a trailing newline, are skipped. Any other line
                // that is not a valid UUID makes UUID.fromString throw, and the whole read returns
                // null.
                if (!trimmed.isEmpty()) {
                    migrated.add(UUID.fromString(trimmed));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            Shopmod.LOGGER.error("Failed to read migration progress file", e);
            return null;
        }
        return migrated;
    }
    
    /**
     * Append a credited player to the progress file
     */
    private static void recordMigratedPlayer(UUID uuid) {
        File progressFile = new File(MIGRATION_PROGRESS_FILE);
        progressFile.getParentFile().mkdirs();
        // Opens in append mode with one UUID per line; a UUID written twice is harmless because
        // loading collapses it into a set.
        try (FileWriter writer = new FileWriter(progressFile, true)) {
            writer.write(uuid + "\n");
        } catch (IOException e) {
            Shopmod.LOGGER.error("Failed to record migrated player " + uuid, e);
        }
    }
    
    /**
     * Load all player balances from PlayerData
     */
    private static Map<UUID, Integer> loadPlayerBalancesFromData() {
        Map<UUID, Integer> balances = new HashMap<>();
        
        Map<UUID, PlayerData.PlayerShopData> allPlayerData = PlayerData.getAllPlayerData();
        
        for (Map.Entry<UUID, PlayerData.PlayerShopData> entry : allPlayerData.entrySet()) {
            UUID uuid = entry.getKey();
            PlayerData.PlayerShopData data = entry.getValue();
            int balance = data.getCurrency();
            
            // Zero and negative balances are left out, so those players never reach Impactor or
            // the progress file.
            if (balance > 0) {
                balances.put(uuid, balance);
                Shopmod.LOGGER.info("Found player " + uuid + " with balance: " + balance);
            }
        }
        
        return balances;
    }
}

/*
 * Sets up the trainer-card network protocol on the server: registerPackets registers each payload
 * type for its direction and installs the receivers that answer client requests. The player-data
 * and party receivers pick a target (the requester for a null, empty or own name, otherwise a
 * server lookup), read live values when that target is found and otherwise fall back to
 * TrainerDataCache by name, then reply only to the requester. A found target on a player-data
 * request also refreshes that cache, which is where later offline requests read from. Other
 * receivers store badge or background choices or run money transfers. The public static senders
 * build badge payloads from online players or BadgeUtil and push them to one or all players.
 */
package harsh.trainer_card.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;

import harsh.trainer_card.AdvancementUtil;
import harsh.trainer_card.BadgeUtil;
import harsh.trainer_card.ChatBadgeProvider;
import harsh.trainer_card.GymLeaderUtil;
import harsh.trainer_card.MoneyTransferUtil;
import harsh.trainer_card.PartyUtil;
import harsh.trainer_card.PlayerExperienceUtil;
import harsh.trainer_card.PlayerRankingUtil;
import harsh.trainer_card.PokedexUtil;
import harsh.trainer_card.TradingCardUtil;
import harsh.trainer_card.server.BadgeUpdateListener;
import harsh.trainer_card.server.TrainerDataCache;
import harsh.trainer_card.server.data.TrainerData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3442;
import net.minecraft.class_3468;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Has only static members and no fields, so every receiver reads and writes state through
 * TrainerDataCache and the util classes rather than through this class.
 */
public class NetworkHandler {
    
    /**
     * Must run before any of these payloads is sent or received, because Fabric refuses payload
     * ids that have not been registered for that direction. Each receiver installed here uses only
     * its own payload and the sending player from the context.
     */
    public static void registerPackets() {
        // Register payload types
        PayloadTypeRegistry.playC2S().register(PlayerDataRequestPayload.ID, PlayerDataRequestPayload.CODEC);
        // Requests are registered client-to-server and their replies server-to-client; every
        // client-to-server type gets a receiver in this method, while none of the server-to-client
        // types does.
        PayloadTypeRegistry.playS2C().register(PlayerDataResponsePayload.ID, PlayerDataResponsePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PartyDataRequestPayload.ID, PartyDataRequestPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PartyDataResponsePayload.ID, PartyDataResponsePayload.CODEC);
        // Registered for the server-to-client direction only and neither received nor sent in this
        // class.
        PayloadTypeRegistry.playS2C().register(OpenTrainerCardPayload.ID, OpenTrainerCardPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BadgeSelectionPayload.ID, BadgeSelectionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BackgroundSelectionPayload.ID, BackgroundSelectionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MoneyTransferPayload.ID, MoneyTransferPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MoneyTransferResponsePayload.ID, MoneyTransferResponsePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlayerBadgeDataPayload.ID, PlayerBadgeDataPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BadgeDefinitionsPayload.ID, BadgeDefinitionsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RecentAdvancementsPayload.ID, RecentAdvancementsPayload.CODEC);

        // Register player data request handler
        ServerPlayNetworking.registerGlobalReceiver(PlayerDataRequestPayload.ID, (payload, context) -> {
            class_3222 requestingPlayer = context.player();
            String targetPlayerName = payload.targetPlayerName();
            
            class_3222 targetPlayer = null;
            // A null or empty name, or the requester's own profile name, means the requester; any
            // other name goes through the server's player lookup, and a null result there sends
            // the rest of this handler down the offline, cache-based paths. The comparison is
            // case-sensitive, so a differently cased own name takes the lookup route.
            if (targetPlayerName != null && !targetPlayerName.isEmpty() && !targetPlayerName.equals(requestingPlayer.method_7334().getName())) {
                targetPlayer = requestingPlayer.method_5682().method_3760().method_14566(targetPlayerName);
            } else {
                targetPlayer = requestingPlayer;
            }

            // Initialize all variables with defaults
            int playerLevel = -1;
            // -1 and "Not Available" act as unknown markers that reach the response when neither
            // live nor cached data fills them; partyName and selectedBadge start null and only
            // become empty strings when the response is built.
            int currentExp = -1;
            String totalExpWithRank = "Not Available";
            String pokedexCompletion = "Not Available";
            String tradingCardCompletion = "Not Available";
            int completedGyms = -1;
            boolean isGymLeader = false;
            String gymName = "";
            String gymType = "";
            boolean isOffline = false;
            String partyName = null;
            List<String> badges = new ArrayList<>();
            String selectedBadge = null;

            // Self-requests always take this branch, since the requester is assigned directly
            // rather than looked up. After all reads, this branch stores a fresh snapshot through
            // TrainerDataCache.cachePlayerData, which is what the offline branch reads later.
            if (targetPlayer != null) {
                // Target player is online
                playerLevel = PlayerExperienceUtil.getPlayerLevel(targetPlayer);
                currentExp = PlayerExperienceUtil.getCurrentExperience(targetPlayer);
                totalExpWithRank = PlayerRankingUtil.getFormattedExperienceWithRank(targetPlayer);
                // Pokedex and binder strings start from the target's own completion string and are
                // then decorated with a rank that PlayerRankingUtil computes from the server and
                // the target's name.
                pokedexCompletion = PlayerRankingUtil.getFormattedPokedexWithRank(requestingPlayer.method_5682(), targetPlayer.method_7334().getName(), PokedexUtil.getPokedexCompletionString(targetPlayer));
                tradingCardCompletion = PlayerRankingUtil.getFormattedBinderWithRank(requestingPlayer.method_5682(), targetPlayer.method_7334().getName(), TradingCardUtil.getTradingCardCompletionString(targetPlayer));
                completedGyms = GymLeaderUtil.getCompletedGymCount(targetPlayer);
                isGymLeader = GymLeaderUtil.isGymLeader(targetPlayer);
                gymName = GymLeaderUtil.getGymName(targetPlayer);
                // getGymType is called twice, once for the null test and once to take its enum
                // name; a null type yields an empty string.
                gymType = GymLeaderUtil.getGymType(targetPlayer) != null ? GymLeaderUtil.getGymType(targetPlayer).name() : "";
                partyName = PartyUtil.getPlayerPartyName(targetPlayer);
                List<BadgeUtil.Badge> playerBadges = BadgeUtil.getPlayerBadges(targetPlayer);
                // Badges travel as their permission strings rather than Badge objects, so the
                // offline branch can pass the cached string list along unchanged.
                badges = playerBadges.stream().map(BadgeUtil.Badge::getPermission).collect(Collectors.toList());
                selectedBadge = BadgeUtil.getSelectedBadge(targetPlayer);

                // Cache the live data for when players go offline
                TrainerDataCache.cachePlayerData(targetPlayer);

            } else {
                // Target player is offline, try to get from cache first
                TrainerDataCache.CachedTrainerData cachedData = TrainerDataCache.getCachedData(targetPlayerName);
                
                // An entry must exist and carry trainerData. When either is missing, the request
                // still reports isOffline as true, with every field left at its default.
                if (cachedData != null && cachedData.trainerData != null) {
                    // Use cached data
                    playerLevel = cachedData.trainerData.level;
                    currentExp = cachedData.trainerData.currentExp;
                    
                    // Recompute the rank from the cached experience value when one is present
                    String cachedExpWithRank = cachedData.trainerData.totalExpWithRank;
                    // The cached string is reused only when it is present and not the unavailable
                    // marker; otherwise the marker is put back.
                    if (cachedExpWithRank != null && !cachedExpWithRank.equals("Not Available")) {
                        // Extract the experience value from the cached string and update rankings
                        int cachedExp = extractExperienceFromString(cachedExpWithRank);
                        // Example: a cached "3141 (#18)" parses to 3141, so the rank is recomputed
                        // from 3141 against the current server. A parse result of 0 or -1 keeps
                        // the cached text, old rank included.
                        if (cachedExp > 0) {
                            totalExpWithRank = PlayerRankingUtil.getFormattedExperienceWithCurrentRank(requestingPlayer.method_5682(), targetPlayerName, cachedExp);
                        } else {
                            totalExpWithRank = cachedExpWithRank;
                        }
                    } else {
                        totalExpWithRank = "Not Available";
                    }
                    
                    // Pokedex and binder ranks are likewise recomputed from the cached completion
                    // strings; a null completion falls back to the unavailable marker.
                    pokedexCompletion = cachedData.trainerData.pokedexCompletion != null ? 
                        PlayerRankingUtil.getFormattedPokedexWithRank(requestingPlayer.method_5682(), targetPlayerName, cachedData.trainerData.pokedexCompletion) : "Not Available";
                    tradingCardCompletion = cachedData.trainerData.tradingCardCompletion != null ? 
                        PlayerRankingUtil.getFormattedBinderWithRank(requestingPlayer.method_5682(), targetPlayerName, cachedData.trainerData.tradingCardCompletion) : "Not Available";
                    completedGyms = cachedData.trainerData.completedGyms;
                    isGymLeader = cachedData.trainerData.isGymLeader;
                    // Null cached gym fields become empty strings here. Null partyName and
                    // selectedBadge stay null until the response constructor call replaces them.
                    gymName = cachedData.trainerData.gymName != null ? cachedData.trainerData.gymName : "";
                    gymType = cachedData.trainerData.gymType != null ? cachedData.trainerData.gymType : "";
                    partyName = cachedData.trainerData.partyName != null ? cachedData.trainerData.partyName : null;
                    // The cached list is handed over as the same list object, not a copy.
                    badges = cachedData.trainerData.badges != null ? cachedData.trainerData.badges : new ArrayList<>();
                    selectedBadge = cachedData.trainerData.selectedBadge != null ? cachedData.trainerData.selectedBadge : null;
                    // Set only after the fields are filled; an online target never sets this flag.
                    isOffline = true;
                } else {
                    // No cached data available, look the player up in the user cache
                    Optional<GameProfile> gameProfile = requestingPlayer.method_5682().method_3793().method_14515(targetPlayerName);
                    
                    // Set basic offline data
                    isOffline = true;
                }
            }
            
            // Get UUID and background for the player
            String playerUuidString = "";
            String selectedBackground = "background";
            
            if (targetPlayer != null) {
                // Player is online
                playerUuidString = targetPlayer.method_5667().toString();
                selectedBackground = TrainerDataCache.getPlayerSelectedBackground(targetPlayer.method_5667());
            } else {
                // Player is offline - try to get UUID from cache first, then from username
                TrainerDataCache.CachedTrainerData cachedData = TrainerDataCache.getCachedData(targetPlayerName);
                if (cachedData != null && cachedData.uuid != null) {
                    playerUuidString = cachedData.uuid.toString();
                    selectedBackground = TrainerDataCache.getPlayerSelectedBackground(cachedData.uuid);
                } else {
                    // Try to get UUID from the user cache
                    Optional<GameProfile> gameProfile = requestingPlayer.method_5682().method_3793().method_14515(targetPlayerName);
                    if (gameProfile.isPresent()) {
                        playerUuidString = gameProfile.get().getId().toString();
                        selectedBackground = TrainerDataCache.getPlayerSelectedBackground(gameProfile.get().getId());
                    }
                }
            }
            
            // Retrieve first connection time and Cobblemon stats
            String firstConnectionTime = "Not Available";
            String timePlayed = "Not Available";
            int pokemonCaptured = 0;
            int pokemonBattlesTotal = 0;
            int pokemonBattlesFled = 0;
            
            if (targetPlayer != null) {
                // Player is online - get live data
                class_3442 stats = targetPlayer.method_14248();
                
                // The first-join time comes from TrainerDataCache by UUID, not from the game's
                // statistics, and is formatted only when a timestamp exists.
                Long firstJoinTimestamp = TrainerDataCache.getFirstConnectionTime(targetPlayer.method_5667());
                if (firstJoinTimestamp != null) {
                    firstConnectionTime = formatDate(firstJoinTimestamp);
                } else {
                    firstConnectionTime = "Not Available";
                }
                // Retrieve time played
                int timePlayedTicks = stats.method_15025(class_3468.field_15419.method_14956(class_3468.field_15417));
                timePlayed = formatPlayTime(timePlayedTicks);
                
                // Retrieve Cobblemon custom stats
                pokemonCaptured = stats.method_15025(class_3468.field_15419.method_14956(class_7923.field_41183.method_10223(class_2960.method_60655("cobblemon", "captured"))));
                pokemonBattlesTotal = stats.method_15025(class_3468.field_15419.method_14956(class_7923.field_41183.method_10223(class_2960.method_60655("cobblemon", "battles_total"))));
                pokemonBattlesFled = stats.method_15025(class_3468.field_15419.method_14956(class_7923.field_41183.method_10223(class_2960.method_60655("cobblemon", "battles_fled"))));
                
            } else {
                // Player is offline - get cached data
                UUID offlinePlayerUuid = null;
                TrainerDataCache.CachedTrainerData cachedData = TrainerDataCache.getCachedData(targetPlayerName);
                // A cache entry with a UUID supplies play time and battle counts exactly as
                // stored, with no recomputation.
                if (cachedData != null && cachedData.uuid != null) {
                    offlinePlayerUuid = cachedData.uuid;
                    timePlayed = cachedData.timePlayed;
                    pokemonCaptured = cachedData.pokemonCaptured;
                    pokemonBattlesTotal = cachedData.pokemonBattlesTotal;
                    pokemonBattlesFled = cachedData.pokemonBattlesFled;
                } else {
                    // Try to get UUID from user cache
                    Optional<GameProfile> gameProfile = requestingPlayer.method_5682().method_3793().method_14515(targetPlayerName);
                    if (gameProfile.isPresent()) {
                        offlinePlayerUuid = gameProfile.get().getId();
                    }
                }
                
                // Either UUID source feeds the first-join lookup; without one, firstConnectionTime
                // keeps its default.
                if (offlinePlayerUuid != null) {
                    Long firstConnectionTimestamp = TrainerDataCache.getFirstConnectionTime(offlinePlayerUuid);
                    if (firstConnectionTimestamp != null) {
                        firstConnectionTime = formatDate(firstConnectionTimestamp);
                    }
                }
            }
            // A null gym name, party name or selected badge becomes an empty string here. gymType
            // needs no check, because every branch above assigns it a non-null value.
            PlayerDataResponsePayload response = new PlayerDataResponsePayload(
                playerLevel, 
                currentExp, 
                totalExpWithRank, 
                pokedexCompletion, 
                tradingCardCompletion,
                completedGyms,
                isGymLeader,
                gymName != null ? gymName : "",
                gymType,
                isOffline,
                partyName != null ? partyName : "",
                badges,
                selectedBadge != null ? selectedBadge : "",
                selectedBackground,
                playerUuidString,
                firstConnectionTime,
                timePlayed,
                pokemonCaptured,
                pokemonBattlesTotal,
                pokemonBattlesFled
            );
            
            // Send the response before any other packets
            ServerPlayNetworking.send(requestingPlayer, response);
            
            // Send recent advancements
            List<RecentAdvancementsPayload.AdvancementEntry> recentAdvancements = new ArrayList<>();
            // Advancements travel in their own payload. For online targets they come live from
            // AdvancementUtil; for offline targets they come from the cache.
            if (targetPlayer != null) {
                // Player is online - get live advancements
                recentAdvancements = AdvancementUtil.getRecentCompletedAdvancements(targetPlayer, 50); // Get last 50 completed advancements
            } else {
                // Player is offline - get cached advancement data
                TrainerDataCache.CachedTrainerData cachedData = TrainerDataCache.getCachedData(targetPlayerName);
                // Cached advancements are copied field by field into payload entries, in their
                // stored order.
                if (cachedData != null && cachedData.trainerData != null && cachedData.trainerData.getRecentAdvancements() != null) {
                    // Convert TrainerData.AdvancementData to RecentAdvancementsPayload.AdvancementEntry
                    for (TrainerData.AdvancementData advData : cachedData.trainerData.getRecentAdvancements()) {
                        recentAdvancements.add(new RecentAdvancementsPayload.AdvancementEntry(
                            advData.id, advData.title, advData.description, advData.iconItem, advData.iconNbt));
                    }
                }
            }
            
            // Nothing is sent when the list is empty, so the client gets no advancements payload
            // for a player with none recorded or one that could not be resolved.
            if (!recentAdvancements.isEmpty()) {
                RecentAdvancementsPayload advancementsPayload = new RecentAdvancementsPayload(recentAdvancements);
                ServerPlayNetworking.send(requestingPlayer, advancementsPayload);
            }
        });

        // Register party data request handler
        ServerPlayNetworking.registerGlobalReceiver(PartyDataRequestPayload.ID, (payload, context) -> {
            class_3222 requestingPlayer = context.player();
            String targetPlayerName = payload.targetPlayerName();
            
            class_3222 targetPlayer = null;
            // The target is resolved the same way as in the player-data handler; a failed lookup
            // leads to the cached party.
            if (targetPlayerName != null && !targetPlayerName.isEmpty() && !targetPlayerName.equals(requestingPlayer.method_7334().getName())) {
                targetPlayer = requestingPlayer.method_5682().method_3760().method_14566(targetPlayerName);
            } else {
                targetPlayer = requestingPlayer;
            }

            // Starts empty and is sent as it stands if neither live nor cached data adds entries.
            List<PartyDataResponsePayload.PokemonData> partyData = new ArrayList<>();
            
            if (targetPlayer != null) {
                // Player is online - get live party data
                try {
                    PokemonStoreManager pokemonStorage = Cobblemon.INSTANCE.getStorage();
                    PlayerPartyStore party = pokemonStorage.getParty(targetPlayer);
                    
                    if (party != null) {
                        // At most the first six slots are read, and a smaller party size shortens
                        // the loop. For example, a size of 8 reads slots 0 to 5, and a size of 3
                        // reads slots 0 to 2.
                        for (int i = 0; i < Math.min(party.size(), 6); i++) {
                            Pokemon pokemon = party.get(i);
                            // Empty slots are skipped rather than sent as placeholders, so the
                            // remaining Pokémon are sent packed together and the client cannot
                            // tell which slot each came from.
                            if (pokemon != null) {
                                String species = pokemon.getSpecies().getName();
                                String displayName = pokemon.getDisplayName(true).getString();
                                int level = pokemon.getLevel();
                                partyData.add(new PartyDataResponsePayload.PokemonData(species, displayName, level));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors are ignored; whatever was collected is still sent
                }
            } else {
                // Player is offline - try to get cached party data
                TrainerDataCache.CachedTrainerData cachedData = TrainerDataCache.getCachedData(targetPlayerName);
                // Cached entries are copied in stored order with the same three fields as the live
                // branch; no six-entry cap applies here.
                if (cachedData != null && cachedData.trainerData != null && cachedData.trainerData.getPartyPokemon() != null) {
                    // Convert cached party data to response format
                    for (TrainerData.PokemonData pokemon : cachedData.trainerData.getPartyPokemon()) {
                        partyData.add(new PartyDataResponsePayload.PokemonData(pokemon.species, pokemon.displayName, pokemon.level));
                    }
                }
            }
            
            // Always send a response, even if party is empty for offline players
            PartyDataResponsePayload response = new PartyDataResponsePayload(partyData);
            
            // Send the party data response
            ServerPlayNetworking.send(requestingPlayer, response);
        });

        // Register money transfer handler
        ServerPlayNetworking.registerGlobalReceiver(MoneyTransferPayload.ID, (payload, context) -> {
            class_3222 requestingPlayer = context.player();
            String targetPlayerName = payload.targetPlayerName();
            int amount = payload.amount();
            
            // Get target player
            class_3222 targetPlayer = null;
            // The name check only decides whether to go ahead: a resolved player, including the
            // requester for a null, empty or own name, lets the transfer run.
            if (targetPlayerName != null && !targetPlayerName.isEmpty() && !targetPlayerName.equals(requestingPlayer.method_7334().getName())) {
                targetPlayer = requestingPlayer.method_5682().method_3760().method_14566(targetPlayerName);
            } else {
                targetPlayer = requestingPlayer; // Transfer to self
            }
            
            if (targetPlayer != null) {
                // The transfer receives the name as the client sent it, not the resolved player
                // object. Its success flag and message are relayed word for word to the requester.
                MoneyTransferUtil.TransferResult result = MoneyTransferUtil.transferMoney(requestingPlayer, targetPlayerName, amount);
                
                // Send response back to requesting player
                MoneyTransferResponsePayload response = new MoneyTransferResponsePayload(result.isSuccess(), result.getMessage());
                ServerPlayNetworking.send(requestingPlayer, response);
            } else {
                // Player not found or not online
                MoneyTransferResponsePayload response = new MoneyTransferResponsePayload(false, "Player not found or offline.");
                // An unresolved name never reaches MoneyTransferUtil; the requester gets a fixed
                // failure message instead.
                ServerPlayNetworking.send(requestingPlayer, response);
            }
        });

        // Register badge selection handler
        ServerPlayNetworking.registerGlobalReceiver(BadgeSelectionPayload.ID, (payload, context) -> {
            class_3222 requestingPlayer = context.player();
            // The choice is stored for the sending player only, and the change listener is
            // notified after it is stored. No reply goes back to the client.
            String selectedBadge = payload.selectedBadge();
            
            // Set the selected badge for the player
            BadgeUtil.setSelectedBadge(requestingPlayer, selectedBadge);
            
            // Notify the badge update listener of the change
            BadgeUpdateListener.onBadgeChange(requestingPlayer);
        });

        // Register background selection handler
        ServerPlayNetworking.registerGlobalReceiver(BackgroundSelectionPayload.ID, (payload, context) -> {
            class_3222 requestingPlayer = context.player();
            // Stored against the sending player only, with no reply. The player-data handler reads
            // backgrounds by UUID through getPlayerSelectedBackground.
            String selectedBackground = payload.selectedBackground();
            
            // Store the selected background in the player data cache
            TrainerDataCache.setSelectedBackground(requestingPlayer, selectedBackground);
        });
    }
    
    /**
     * Formats a tick count at 20 ticks per second, dropping leading zero units and any leftover
     * seconds. Example: 1,800,000 ticks is 90,000 seconds, which gives 1 day, (90000 % 86400) /
     * 3600 = 1 hour and (90000 % 3600) / 60 = 0 minutes, so "1d 1h 0m". 72,000 ticks gives "1h
     * 0m", and anything under 1,200 ticks gives "0m".
     */
    private static String formatPlayTime(int ticks) {
        int seconds = ticks / 20; // Convert ticks to seconds
        int days = seconds / 86400;
        int hours = (seconds % 86400) / 3600;
        // Taking minutes modulo 3600 works because an hour divides a day evenly, so the remainder
        // after whole hours is the same either way.
        int minutes = (seconds % 3600) / 60;
        
        // Once a larger unit is non-zero, every smaller unit is printed, even when it is zero.
        if (days > 0) {
            return days + "d " + hours + "h " + minutes + "m";
        } else if (hours > 0) {
            return hours + "h " + minutes + "m";
        } else {
            return minutes + "m";
        }
    }

    private static String formatDate(long timestamp) {
        // A new formatter per call keeps each SimpleDateFormat private to one call, since that
        // class is not thread-safe. It uses the JVM's default locale and time zone and prints a
        // short month name, a two-digit day and a four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
        return dateFormat.format(new Date(timestamp));
    }
    
    /**
     * Extracts experience points from a formatted string like "3141 (#18)"
     * @param expWithRank The formatted experience string
     * @return The experience value, or -1 if parsing fails
     */
    private static int extractExperienceFromString(String expWithRank) {
        // Null returns -1 straight away.
        if (expWithRank == null || expWithRank.equals("Not Available.")) {
            return -1;
        }
        
        try {
            // Look for the pattern "XXXX (#Y)" and extract XXXX
            int spaceIndex = expWithRank.indexOf(" (#");
            if (spaceIndex > 0) {
                String expPart = expWithRank.substring(0, spaceIndex);
                return Integer.parseInt(expPart);
            } else {
                // Try to parse as just a number
                return Integer.parseInt(expWithRank.trim());
            }
        } catch (NumberFormatException e) {
            // Any non-numeric text, such as "Not Available", a number with separators or a value
            // beyond the int range, is logged to standard error and turned into -1, which the
            // caller treats as no usable value.
            System.err.println("[TrainerCard] Failed to parse experience from: " + expWithRank);
            return -1;
        }
    }
    
    /**
     * Broadcasts all player badges to all connected players
     */
    public static void broadcastAllPlayerBadges(MinecraftServer server) {
        // Builds one map of every online player's chat badge string and badge descriptions, then
        // sends that same payload to each online player. Every client therefore receives a full
        // snapshot rather than a single change.
        Map<String, PlayerBadgeDataPayload.PlayerBadgeInfo> allPlayerBadges = new HashMap<>();
        
        // Collect badge data for all online players
        for (class_3222 player : server.method_3760().method_14571()) {
            String badges = ChatBadgeProvider.getFormattedChatBadges(player);
            Map<String, String> descriptions = ChatBadgeProvider.getPlayerBadgeDescriptions(player);
            // Keyed by the player's name text, so a repeated key keeps only the later player's
            // entry.
            allPlayerBadges.put(player.method_5477().getString(), new PlayerBadgeDataPayload.PlayerBadgeInfo(badges, descriptions));
        }
        
        // Broadcast to all connected players
        PlayerBadgeDataPayload payload = new PlayerBadgeDataPayload(allPlayerBadges);
        // With no players online the map is empty and nothing is sent.
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }
    
    /**
     * Sends all player badge data to a specific player
     */
    public static void sendBadgeDataToPlayer(class_3222 targetPlayer) {
        // Builds the same full snapshot as broadcastAllPlayerBadges but sends it only to
        // targetPlayer.
        Map<String, PlayerBadgeDataPayload.PlayerBadgeInfo> allPlayerBadges = new HashMap<>();
        
        // Collect badge data for all online players
        for (class_3222 player : targetPlayer.method_5682().method_3760().method_14571()) {
            String badges = ChatBadgeProvider.getFormattedChatBadges(player);
            Map<String, String> descriptions = ChatBadgeProvider.getPlayerBadgeDescriptions(player);
            allPlayerBadges.put(player.method_5477().getString(), new PlayerBadgeDataPayload.PlayerBadgeInfo(badges, descriptions));
        }
        
        // Send to the specific player
        PlayerBadgeDataPayload payload = new PlayerBadgeDataPayload(allPlayerBadges);
        ServerPlayNetworking.send(targetPlayer, payload);
    }
    
    /**
     * Sends badge definitions to a specific player
     */
    public static void sendBadgeDefinitionsToPlayer(class_3222 player) {
        // Only BadgeUtil's achievement badges are sent, each reduced to permission, symbol, name
        // and description, in BadgeUtil's iteration order.
        List<BadgeDefinitionsPayload.BadgeDefinition> achievementBadges = new ArrayList<>();
        for (BadgeUtil.Badge badge : BadgeUtil.getAchievementBadges()) {
            achievementBadges.add(new BadgeDefinitionsPayload.BadgeDefinition(
                badge.getPermission(), badge.getSymbol(), badge.getName(), badge.getDescription()
            ));
        }
        
        BadgeDefinitionsPayload payload = new BadgeDefinitionsPayload(achievementBadges);
        ServerPlayNetworking.send(player, payload);
    }
    
    /**
     * Broadcasts badge definitions to all connected players
     */
    public static void broadcastBadgeDefinitions(MinecraftServer server) {
        // Builds the same definition list as sendBadgeDefinitionsToPlayer once and sends it to
        // every online player.
        List<BadgeDefinitionsPayload.BadgeDefinition> achievementBadges = new ArrayList<>();
        for (BadgeUtil.Badge badge : BadgeUtil.getAchievementBadges()) {
            achievementBadges.add(new BadgeDefinitionsPayload.BadgeDefinition(
                badge.getPermission(), badge.getSymbol(), badge.getName(), badge.getDescription()
            ));
        }
        
        BadgeDefinitionsPayload payload = new BadgeDefinitionsPayload(achievementBadges);
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}

/*
 * Holds the arena's settings and saves and loads them as pretty-printed JSON through one shared
 * Gson instance. The settings are the lobby and arena boxes, the spawn points, the party and
 * auto-battle options and a boss pool for each wave. loadOrCreate either reads an existing file
 * into an instance or builds the defaults in the constructor and writes them out at once.
 * Coordinates are kept in small private holder types, so the file holds plain numbers; getters
 * turn them into class_243 and ArenaRegion objects on each call, and setters turn them back. One
 * worldName serves both regions and the boss spawn, so the last setter to run decides it.
 */
package me.ralronex.deadmansarena.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ralronex.deadmansarena.data.ArenaRegion;
import me.ralronex.deadmansarena.data.PokemonConfig;
import me.ralronex.deadmansarena.data.PokemonStats;
import me.ralronex.deadmansarena.data.WaveBoss;

import net.minecraft.class_243;

/**
 * Each field name here and in the nested holder classes becomes a JSON key, so renaming a field
 * stops older files from filling it. On load, Gson first calls the no-argument constructor. Any
 * key missing from the file therefore keeps the default that the constructor or the field
 * initializer set.
 */
public class ArenaConfig {
    /**
     * Static, so loading and saving share one pretty-printing Gson, which is safe to use from more
     * than one thread.
     */
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Stored as two corner holders rather than an ArenaRegion, so the JSON holds only numbers;
     * getLobbyRegion and setLobbyRegion convert in each direction.
     */
    private RegionData lobbyRegion;
    private RegionData arenaRegion;
    private Vec3dData lobbySpawnPoint;
    private Vec3dData bossSpawnPoint;
    /**
     * One world name for both regions and the boss spawn. setLobbyRegion, setArenaRegion,
     * setBossSpawnPoint(point, worldName) and setWorldName all overwrite it.
     */
    private String worldName = "minecraft:overworld";
    /**
     * Saved as plain text; getBossFacingDirection falls back to NORTH when it is null.
     */
    private String bossFacingDirection = "NORTH";
    private boolean useBossSpawnOffset = false;
    private double bossSpawnOffsetDistance = 5.0;
    private float lobbySpawnYaw = 0.0f;
    private float lobbySpawnPitch = 0.0f;
    private boolean enforcePartyLimit = true;
    /**
     * Defaults allow one member, with enforcePartyLimit on; the limit itself is not checked in
     * this class.
     */
    private int maxPartySize = 1;
    private boolean autoBattleEnabled = true;
    private double autoBattleProximityDistance = 8.0;
    /**
     * Milliseconds, so the default 3000 is three seconds.
     */
    private long autoBattleCooldownMs = 3000;
    /**
     * Wave number lookups scan this list in order, so when two entries share a number, the earlier
     * one wins in getPokemonPoolForWave and getPokemonConfigsForWave.
     */
    private List<WaveData> waves = new ArrayList<>();

    /**
     * Builds the built-in layout: wave 1 gets its own pool of five, waves 2 to 5 share a second
     * pool of five, and waves 6 to 10 share a third pool of five. Gson also runs this constructor
     * before it reads a file, so these defaults are replaced only by keys that the file contains.
     */
    public ArenaConfig() {
        // Default corners; for the arena box, getArenaCenter gives (-40.0, 87.0, 61.5) from these
        // values.
        this.lobbyRegion = new RegionData(
            new Vec3dData(-90.0, 83.0, -12.0),
            new Vec3dData(9.0, 94.0, 35.0)
        );
        this.arenaRegion = new RegionData(
            new Vec3dData(-89.0, 84.0, 36.0),
            new Vec3dData(9.0, 90.0, 87.0)
        );
        this.lobbySpawnPoint = new Vec3dData(-50.40547968410505, 84.0, 16.900034237729724);
        this.bossSpawnPoint = new Vec3dData(-37.58517500335904, 84.0, 59.43347483678948);

        // Each block below builds one PokemonStats, fills its EVs, nature, ability, optional held
        // item and four moves, then wraps it with the species name through withCustomStats.
        List<PokemonConfig> wave1Pool = new ArrayList<>();
        {
            PokemonStats stats = new PokemonStats();
            // Every default set spends 252 + 252 + 4 = 508 EV points across three stats.
            stats.getEvs().setSpeed(252);
            stats.getEvs().setSpecialAttack(252);
            stats.getEvs().setHp(4);
            stats.setNature("Timid");
            stats.setAbility("Static");
            List<String> moves = new ArrayList<>();
            moves.add("thunderbolt");
            moves.add("thunderwave");
            moves.add("quickattack");
            moves.add("doubleteam");
            stats.setMoveset(moves);
            wave1Pool.add(PokemonConfig.withCustomStats("pikachu", null, false, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setHp(252);
            stats.getEvs().setDefense(252);
            stats.getEvs().setSpecialDefense(4);
            stats.setNature("Bold");
            stats.setAbility("Torrent");
            stats.setHeldItem("leftovers");
            List<String> moves = new ArrayList<>();
            moves.add("scald");
            moves.add("icebeam");
            moves.add("roar");
            moves.add("toxic");
            stats.setMoveset(moves);
            wave1Pool.add(PokemonConfig.withCustomStats("blastoise", null, false, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setHp(252);
            stats.getEvs().setAttack(252);
            stats.getEvs().setSpeed(4);
            stats.setNature("Adamant");
            stats.setAbility("Guts");
            stats.setHeldItem("assault_vest");
            List<String> moves = new ArrayList<>();
            moves.add("dynamicpunch");
            moves.add("stoneedge");
            moves.add("earthquake");
            moves.add("icepunch");
            stats.setMoveset(moves);
            wave1Pool.add(PokemonConfig.withCustomStats("machamp", null, false, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setSpeed(252);
            stats.getEvs().setSpecialAttack(252);
            stats.getEvs().setHp(4);
            stats.setNature("Timid");
            stats.setAbility("Cursed Body");
            stats.setHeldItem("choice_specs");
            List<String> moves = new ArrayList<>();
            moves.add("shadowball");
            moves.add("psychic");
            moves.add("thunderbolt");
            moves.add("focusblast");
            stats.setMoveset(moves);
            wave1Pool.add(PokemonConfig.withCustomStats("gengar", null, false, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setHp(252);
            stats.getEvs().setAttack(252);
            stats.getEvs().setDefense(4);
            stats.setNature("Adamant");
            stats.setAbility("Thick Fat");
            stats.setHeldItem("leftovers");
            List<String> moves = new ArrayList<>();
            moves.add("bodyslam");
            moves.add("earthquake");
            moves.add("rest");
            moves.add("sleeptalk");
            stats.setMoveset(moves);
            wave1Pool.add(PokemonConfig.withCustomStats("snorlax", null, false, stats));
        }
        // Wave 1 is the only wave that uses this pool directly rather than a copy.
        waves.add(new WaveData(1, wave1Pool));

        List<PokemonConfig> wave25Pool = new ArrayList<>();
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setSpeed(252);
            stats.getEvs().setSpecialAttack(252);
            stats.getEvs().setHp(4);
            stats.setNature("Timid");
            stats.setAbility("Magic Guard");
            stats.setHeldItem("life_orb");
            List<String> moves = new ArrayList<>();
            moves.add("psychic");
            moves.add("shadowball");
            moves.add("focusblast");
            moves.add("recover");
            stats.setMoveset(moves);
            wave25Pool.add(PokemonConfig.withCustomStats("alakazam", null, false, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setHp(252);
            stats.getEvs().setAttack(252);
            stats.getEvs().setSpeed(4);
            stats.setNature("Adamant");
            stats.setAbility("Multiscale");
            stats.setHeldItem("leftovers");
            List<String> moves = new ArrayList<>();
            moves.add("dragonclaw");
            moves.add("extremespeed");
            moves.add("firepunch");
            moves.add("roost");
            stats.setMoveset(moves);
            wave25Pool.add(PokemonConfig.withCustomStats("dragonite", null, false, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setHp(252);
            stats.getEvs().setDefense(252);
            stats.getEvs().setSpecialDefense(4);
            stats.setNature("Impish");
            stats.setAbility("Sturdy");
            stats.setHeldItem("leftovers");
            List<String> moves = new ArrayList<>();
            moves.add("bravebird");
            moves.add("spikes");
            moves.add("roost");
            moves.add("whirlwind");
            stats.setMoveset(moves);
            wave25Pool.add(PokemonConfig.withCustomStats("skarmory", null, false, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setHp(252);
            stats.getEvs().setAttack(252);
            stats.getEvs().setSpecialDefense(4);
            stats.setNature("Adamant");
            stats.setAbility("Sand Stream");
            stats.setHeldItem("choice_band");
            List<String> moves = new ArrayList<>();
            moves.add("stoneedge");
            moves.add("crunch");
            moves.add("earthquake");
            moves.add("pursuit");
            stats.setMoveset(moves);
            wave25Pool.add(PokemonConfig.withCustomStats("tyranitar", null, false, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setHp(252);
            stats.getEvs().setAttack(252);
            stats.getEvs().setDefense(4);
            stats.setNature("Adamant");
            stats.setAbility("Torrent");
            stats.setHeldItem("leftovers");
            List<String> moves = new ArrayList<>();
            moves.add("earthquake");
            moves.add("waterfall");
            moves.add("icebeam");
            moves.add("toxic");
            stats.setMoveset(moves);
            wave25Pool.add(PokemonConfig.withCustomStats("swampert", null, false, stats));
        }
        // Each of waves 2 to 5 gets its own list. The copy is shallow, so until the file is saved
        // and reloaded, the four lists share the same PokemonConfig objects: changing an entry
        // changes it in all four waves.
        for (int i = 2; i <= 5; i++) {
            waves.add(new WaveData(i, new ArrayList<>(wave25Pool)));
        }

        List<PokemonConfig> wave610Pool = new ArrayList<>();
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setSpeed(252);
            stats.getEvs().setSpecialAttack(252);
            stats.getEvs().setHp(4);
            stats.setNature("Timid");
            stats.setAbility("Pressure");
            stats.setHeldItem("choice_specs");
            List<String> moves = new ArrayList<>();
            moves.add("psystrike");
            moves.add("icebeam");
            moves.add("thunderbolt");
            moves.add("focusblast");
            stats.setMoveset(moves);
            // This pool passes true as the third argument to withCustomStats, where the two
            // earlier pools pass false.
            wave610Pool.add(PokemonConfig.withCustomStats("mewtwo", null, true, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setHp(252);
            stats.getEvs().setSpecialDefense(252);
            stats.getEvs().setDefense(4);
            stats.setNature("Bold");
            stats.setAbility("Pressure");
            List<String> moves = new ArrayList<>();
            moves.add("aeroblast");
            moves.add("psychic");
            moves.add("recover");
            moves.add("toxic");
            stats.setMoveset(moves);
            wave610Pool.add(PokemonConfig.withCustomStats("lugia", null, true, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setAttack(252);
            stats.getEvs().setSpeed(252);
            stats.getEvs().setHp(4);
            stats.setNature("Adamant");
            stats.setAbility("Air Lock");
            stats.setHeldItem("life_orb");
            List<String> moves = new ArrayList<>();
            moves.add("dragonascent");
            moves.add("earthquake");
            moves.add("extremespeed");
            moves.add("dragonpulse");
            stats.setMoveset(moves);
            wave610Pool.add(PokemonConfig.withCustomStats("rayquaza", null, true, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setHp(252);
            stats.getEvs().setSpecialAttack(252);
            stats.getEvs().setSpecialDefense(4);
            stats.setNature("Modest");
            stats.setAbility("Drizzle");
            stats.setHeldItem("choice_specs");
            List<String> moves = new ArrayList<>();
            moves.add("waterspout");
            moves.add("icebeam");
            moves.add("thunder");
            moves.add("originpulse");
            stats.setMoveset(moves);
            wave610Pool.add(PokemonConfig.withCustomStats("kyogre", null, true, stats));
        }
        {
            PokemonStats stats = new PokemonStats();
            stats.getEvs().setHp(252);
            stats.getEvs().setAttack(252);
            stats.getEvs().setDefense(4);
            stats.setNature("Adamant");
            stats.setAbility("Drought");
            stats.setHeldItem("leftovers");
            List<String> moves = new ArrayList<>();
            moves.add("precipiceblades");
            moves.add("earthquake");
            moves.add("stoneedge");
            moves.add("rest");
            stats.setMoveset(moves);
            wave610Pool.add(PokemonConfig.withCustomStats("groudon", null, true, stats));
        }
        // Same shallow copying as for waves 2 to 5, here for waves 6 to 10.
        for (int i = 6; i <= 10; i++) {
            waves.add(new WaveData(i, new ArrayList<>(wave610Pool)));
        }
    }

    /**
     * An existing file is parsed as is and nothing is written back. A missing file gets the
     * constructor defaults, which are saved at once so the next start reads them from disk.
     */
    public static ArenaConfig loadOrCreate(File configFile) throws IOException {
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // Gson fills only the keys that appear in the file; a list that is present, such
                // as waves, replaces the default list as a whole.
                return gson.fromJson(reader, ArenaConfig.class);
            }
        } else {
            ArenaConfig config = new ArenaConfig();
            config.save(configFile);
            return config;
        }
    }

    /**
     * Writes every field of this instance, including the default waves, over the whole file.
     */
    public void save(File configFile) throws IOException {
        // Creates missing parent directories first so that FileWriter does not fail on a fresh
        // install.
        configFile.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(configFile)) {
            gson.toJson(this, writer);
        }
    }

    /**
     * Resolves config/deadmansarena/arena.json against the process working directory.
     */
    public void save() throws IOException {
        File configDir = new File("config/deadmansarena");
        File configFile = new File(configDir, "arena.json");
        save(configFile);
    }

    /**
     * Builds a new ArenaRegion on each call, so changing the returned object does not change this
     * config; pass it to setLobbyRegion to store a change. The region carries the shared
     * worldName.
     */
    public ArenaRegion getLobbyRegion() {
        if (lobbyRegion == null) return null;
        return new ArenaRegion(
            lobbyRegion.corner1.toVec3d(),
            lobbyRegion.corner2.toVec3d(),
            worldName
        );
    }

    /**
     * Same conversion as getLobbyRegion, using the arena corners and the same shared worldName.
     */
    public ArenaRegion getArenaRegion() {
        if (arenaRegion == null) return null;
        return new ArenaRegion(
            arenaRegion.corner1.toVec3d(),
            arenaRegion.corner2.toVec3d(),
            worldName
        );
    }

    /**
     * Returns a new class_243 on each call, or null when no point is stored.
     */
    public class_243 getLobbySpawnPoint() {
        return lobbySpawnPoint != null ? lobbySpawnPoint.toVec3d() : null;
    }

    public class_243 getBossSpawnPoint() {
        return bossSpawnPoint != null ? bossSpawnPoint.toVec3d() : null;
    }

    /**
     * Averages each axis separately, so the result is the same whichever corner is first. For
     * example, x from -89.0 and 9.0 gives (-89.0 + 9.0) / 2.0 = -40.0.
     */
    public class_243 getArenaCenter() {
        if (arenaRegion == null) return null;
        class_243 corner1 = arenaRegion.corner1.toVec3d();
        class_243 corner2 = arenaRegion.corner2.toVec3d();
        return new class_243(
            (corner1.field_1352 + corner2.field_1352) / 2.0,
            (corner1.field_1351 + corner2.field_1351) / 2.0,
            (corner1.field_1350 + corner2.field_1350) / 2.0
        );
    }

    /**
     * Guards against a null that a loaded file may contain.
     */
    public String getBossFacingDirection() {
        return bossFacingDirection != null ? bossFacingDirection : "NORTH";
    }

    public float getLobbySpawnYaw() {
        return lobbySpawnYaw;
    }

    public float getLobbySpawnPitch() {
        return lobbySpawnPitch;
    }

    public boolean getUseBossSpawnOffset() {
        return useBossSpawnOffset;
    }

    public double getBossSpawnOffsetDistance() {
        return bossSpawnOffsetDistance;
    }

    public boolean getEnforcePartyLimit() {
        return enforcePartyLimit;
    }

    public int getMaxPartySize() {
        return maxPartySize;
    }

    public boolean getAutoBattleEnabled() {
        return autoBattleEnabled;
    }

    public double getAutoBattleProximityDistance() {
        return autoBattleProximityDistance;
    }

    public long getAutoBattleCooldownMs() {
        return autoBattleCooldownMs;
    }

    /**
     * Flattens every wave into one list in wave order, with no removal of duplicates. A species
     * that sits in several waves appears once per wave, so the defaults give 5 + 4×5 + 5×5 = 50
     * entries. The wave number is passed for both of the last two WaveBoss arguments.
     */
    public List<WaveBoss> getWaveBosses() {
        List<WaveBoss> result = new ArrayList<>();
        for (WaveData wave : waves) {
            for (PokemonConfig pokemon : wave.pokemonPool) {
                result.add(new WaveBoss(pokemon.getSpecies(), pokemon.getForm(), pokemon.isShiny(), wave.waveNumber, wave.waveNumber));
            }
        }
        return result;
    }

    /**
     * Uses only the first wave whose number matches. An unknown wave number gives an empty list,
     * not null, so callers can loop over the result without a check.
     */
    public List<WaveBoss> getPokemonPoolForWave(int waveNumber) {
        for (WaveData wave : waves) {
            if (wave.waveNumber == waveNumber) {
                List<WaveBoss> waveBosses = new ArrayList<>();
                for (PokemonConfig pokemon : wave.pokemonPool) {
                    waveBosses.add(new WaveBoss(pokemon.getSpecies(), pokemon.getForm(), pokemon.isShiny(), waveNumber, waveNumber));
                }
                return waveBosses;
            }
        }
        return new ArrayList<>();
    }


    /**
     * Keeps scanning past a matching wave that lacks the species, so a later entry with the same
     * number can still match. Species names are compared with equals, which is case-sensitive.
     * Returns the stored object itself, not a copy, or null when nothing matches.
     */
    public PokemonConfig getPokemonConfigForWave(int waveNumber, String species) {
        for (WaveData wave : waves) {
            if (wave.waveNumber == waveNumber) {
                for (PokemonConfig pokemon : wave.pokemonPool) {
                    if (pokemon.getSpecies().equals(species)) {
                        return pokemon;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies the list but not its entries, so adding or removing items does not touch the wave,
     * while changing an entry does.
     */
    public List<PokemonConfig> getPokemonConfigsForWave(int waveNumber) {
        for (WaveData wave : waves) {
            if (wave.waveNumber == waveNumber) {
                return new ArrayList<>(wave.pokemonPool);
            }
        }
        return new ArrayList<>();
    }

    /**
     * A null region is ignored and the old corners stay. Otherwise the corners are copied into
     * holders, taking field_1352, field_1351 and field_1350 as x, y and z.
     */
    public void setLobbyRegion(ArenaRegion region) {
        if (region != null) {
            this.lobbyRegion = new RegionData(
                new Vec3dData(region.getCorner1().field_1352, region.getCorner1().field_1351, region.getCorner1().field_1350),
                new Vec3dData(region.getCorner2().field_1352, region.getCorner2().field_1351, region.getCorner2().field_1350)
            );
            // Also changes the world used by the arena region and the boss spawn.
            this.worldName = region.getWorldName();
        }
    }

    /**
     * Same copying as setLobbyRegion; it also overwrites the shared worldName.
     */
    public void setArenaRegion(ArenaRegion region) {
        if (region != null) {
            this.arenaRegion = new RegionData(
                new Vec3dData(region.getCorner1().field_1352, region.getCorner1().field_1351, region.getCorner1().field_1350),
                new Vec3dData(region.getCorner2().field_1352, region.getCorner2().field_1351, region.getCorner2().field_1350)
            );
            this.worldName = region.getWorldName();
        }
    }

    /**
     * A null point leaves the stored spawn unchanged.
     */
    public void setLobbySpawnPoint(class_243 point) {
        if (point != null) {
            this.lobbySpawnPoint = new Vec3dData(point.field_1352, point.field_1351, point.field_1350);
        }
    }

    public void setBossSpawnPoint(class_243 point) {
        if (point != null) {
            this.bossSpawnPoint = new Vec3dData(point.field_1352, point.field_1351, point.field_1350);
        }
    }

    /**
     * Sets the shared worldName only when the point is not null; a null worldName is stored as
     * given.
     */
    public void setBossSpawnPoint(class_243 point, String worldName) {
        if (point != null) {
            this.bossSpawnPoint = new Vec3dData(point.field_1352, point.field_1351, point.field_1350);
            this.worldName = worldName;
        }
    }

    public void setUseBossSpawnOffset(boolean useBossSpawnOffset) {
        this.useBossSpawnOffset = useBossSpawnOffset;
    }

    public void setBossSpawnOffsetDistance(double bossSpawnOffsetDistance) {
        this.bossSpawnOffsetDistance = bossSpawnOffsetDistance;
    }

    public void setEnforcePartyLimit(boolean enforcePartyLimit) {
        this.enforcePartyLimit = enforcePartyLimit;
    }

    public void setMaxPartySize(int maxPartySize) {
        this.maxPartySize = maxPartySize;
    }

    public void setAutoBattleEnabled(boolean autoBattleEnabled) {
        this.autoBattleEnabled = autoBattleEnabled;
    }

    public void setAutoBattleProximityDistance(double autoBattleProximityDistance) {
        this.autoBattleProximityDistance = autoBattleProximityDistance;
    }

    public void setAutoBattleCooldownMs(long autoBattleCooldownMs) {
        this.autoBattleCooldownMs = autoBattleCooldownMs;
    }

    /**
     * Sets yaw and pitch together, and they are saved with the next call to save.
     */
    public void setLobbySpawnFacing(float yaw, float pitch) {
        this.lobbySpawnYaw = yaw;
        this.lobbySpawnPitch = pitch;
    }

    public String getWorldName() {
        return worldName;
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }

    /**
     * Two corners in no required order; getArenaCenter's averaging does not depend on which one is
     * first.
     */
    private static class RegionData {
        public Vec3dData corner1;
        public Vec3dData corner2;

        public RegionData(Vec3dData corner1, Vec3dData corner2) {
            this.corner1 = corner1;
            this.corner2 = corner2;
        }
    }

    /**
     * Serialized as an object with keys x, y and z.
     */
    private static class Vec3dData {
        public double x;
        public double y;
        public double z;

        public Vec3dData(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /**
         * Creates a new class_243 on each call, so the holder and the result never share state.
         */
        public class_243 toVec3d() {
            return new class_243(x, y, z);
        }
    }

    /**
     * Links one wave number to the PokemonConfig list that the wave lookups above search.
     */
    private static class WaveData {
        public int waveNumber;
        public List<PokemonConfig> pokemonPool;

        public WaveData(int waveNumber, List<PokemonConfig> pokemonPool) {
            this.waveNumber = waveNumber;
            this.pokemonPool = pokemonPool;
        }
    }
}

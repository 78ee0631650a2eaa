/*
 * Keeps the client's favorite teleport ids in a JSON file in the loader's config directory,
 * tracked two ways: a list per category and one global order for the Favorites tab. Loading tries
 * the current format first and falls back through older shapes, rewriting the file in the current
 * format after a migration. Each add, remove or move that changes the lists is saved right away.
 * The move methods reorder either the global list or one category's list, never both.
 */
package harsh.advancedteleporter.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class FavoritesManager {
  private static final String FAVORITES_FILE = "advancedteleporter_favorites.json";
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static FavoritesManager instance;

  /**
   * Category id to the ordered favorite ids in that category; addFavorite removes an id from every
   * list before adding it.
   */
  private Map<String, List<String>> categoryFavorites = new HashMap<>();

  /**
   * Order for the Favorites tab, kept apart from the category lists; add and remove update both.
   */
  private List<String> globalFavoritesOrder = new ArrayList<>();

  /**
   * Public, so each new instance reads the file again; getInstance keeps one shared copy.
   */
  public FavoritesManager() {
    load();
  }

  public static FavoritesManager getInstance() {
    if (instance == null) {
      instance = new FavoritesManager();
    }
    return instance;
  }

  public void load() {
    File configDir = FabricLoader.getInstance().getConfigDir().toFile();
    File favoritesFile = new File(configDir, FAVORITES_FILE);

    // A missing file is created at once, holding empty structures.
    if (!favoritesFile.exists()) {
      save();
      return;
    }

    try (FileReader reader = new FileReader(favoritesFile)) {
      // Parsed loosely as a map first; a parse error becomes null so the older formats below are
      // tried instead of failing.
      Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
      Map<String, Object> loadedMap;
      try {
        loadedMap = GSON.fromJson(reader, mapType);
      } catch (JsonParseException e) {
        loadedMap = null;
      }

      // The current format is recognized only by a categoryFavorites key; a missing or wrongly
      // typed globalOrder becomes an empty list.
      if (loadedMap != null && loadedMap.containsKey("categoryFavorites")) {
        Object categoryData = loadedMap.get("categoryFavorites");
        Object globalData = loadedMap.get("globalOrder");

        if (categoryData instanceof Map) {
          categoryFavorites = (Map<String, List<String>>) categoryData;
        } else {
          categoryFavorites = new HashMap<>();
        }

        if (globalData instanceof List) {
          globalFavoritesOrder = (List<String>) globalData;
        } else {
          globalFavoritesOrder = new ArrayList<>();
        }
      } else {
        // Each older format is tried with a fresh reader, since the first parse has already
        // consumed the stream.
        reader.close();

        // Older formats: per-category map, then plain list, then set
        try (FileReader reader2 = new FileReader(favoritesFile)) {
          Type oldMapType = new TypeToken<Map<String, List<String>>>() {}.getType();
          // Old per-category map: kept as is, and the global order is rebuilt from it.
          Map<String, List<String>> oldMap = GSON.fromJson(reader2, oldMapType);

          if (oldMap != null) {
            categoryFavorites = new HashMap<>(oldMap);
            rebuildGlobalOrder();
            save();
            return;
          }
        } catch (Exception ignored) {
        }

        reader.close();

        // Plain list format; unlike the step above, a parse failure here is caught only by the
        // outer catch, which ends loading.
        try (FileReader reader3 = new FileReader(favoritesFile)) {
          Type listType = new TypeToken<List<String>>() {}.getType();
          List<String> loadedList = GSON.fromJson(reader3, listType);

          if (loadedList != null) {
            migrateFromGlobalFavorites(loadedList);
            save();
            return;
          }
        }

        reader.close();
        // Set format, reached only when the list parse returns null; the order comes from the
        // set's iteration.
        try (FileReader reader4 = new FileReader(favoritesFile)) {
          Type setType = new TypeToken<Set<String>>() {}.getType();
          Set<String> loadedSet = GSON.fromJson(reader4, setType);

          if (loadedSet != null) {
            migrateFromGlobalFavorites(new ArrayList<>(loadedSet));
            save();
          }
        }
      }
    } catch (IOException | JsonParseException e) {
      // A failure leaves the fields as they were at that point.
      System.err.println("Failed to load favorites: " + e.getMessage());
    }
  }

  /**
   * Concatenates the category lists in the map's iteration order, so the rebuilt order follows no
   * set category sequence.
   */
  private void rebuildGlobalOrder() {
    globalFavoritesOrder = new ArrayList<>();
    for (List<String> categoryList : categoryFavorites.values()) {
      globalFavoritesOrder.addAll(categoryList);
    }
  }

  /**
   * Old global favorites all go under a single migrated category, and the global order list is
   * left as it was; an empty list adds nothing.
   */
  private void migrateFromGlobalFavorites(List<String> globalFavorites) {
    if (!globalFavorites.isEmpty()) {
      categoryFavorites.put("migrated", new ArrayList<>(globalFavorites));
    }
  }

  public void save() {
    File configDir = FabricLoader.getInstance().getConfigDir().toFile();
    File favoritesFile = new File(configDir, FAVORITES_FILE);

    // Overwrites the whole file with both structures under the keys load checks first.
    try (FileWriter writer = new FileWriter(favoritesFile)) {
      Map<String, Object> data = new HashMap<>();
      data.put("categoryFavorites", categoryFavorites);
      data.put("globalOrder", globalFavoritesOrder);
      GSON.toJson(data, writer);
    } catch (IOException e) {
      System.err.println("Failed to save favorites: " + e.getMessage());
    }
  }

  public boolean isFavorite(String teleportId) {
    return categoryFavorites.values().stream()
        .anyMatch(list -> list.contains(teleportId));
  }

  public void addFavorite(String teleportId, String categoryId) {
    // Removing first moves an existing favorite into the new category and to the end of the global
    // order. Example: with a in towns, addFavorite(a, shops) leaves towns without a and shops
    // ending in a.
    removeFavorite(teleportId);

    List<String> categoryList = categoryFavorites.computeIfAbsent(categoryId, k -> new ArrayList<>());

    if (!categoryList.contains(teleportId)) {
      categoryList.add(teleportId);
      globalFavoritesOrder.add(teleportId);
      save();
    }
  }

  public void removeFavorite(String teleportId) {
    boolean removed = false;

    for (List<String> categoryList : categoryFavorites.values()) {
      if (categoryList.remove(teleportId)) {
        removed = true;
      }
    }

    // Removes the first match from each list, and saves only when something changed.
    if (globalFavoritesOrder.remove(teleportId)) {
      removed = true;
    }

    if (removed) {
      save();
    }
  }

  public void toggleFavorite(String teleportId, String categoryId) {
    // Favorite status is decided by the category lists, not the global order.
    if (isFavorite(teleportId)) {
      removeFavorite(teleportId);
    } else {
      addFavorite(teleportId, categoryId);
    }
  }

  /**
   * A fresh set, so the stored lists cannot be changed through it; ordering is lost.
   */
  public Set<String> getFavorites() {
    Set<String> allFavorites = new HashSet<>();
    categoryFavorites.values().forEach(allFavorites::addAll);
    return allFavorites;
  }

  public List<String> getOrderedFavorites() {
    return new ArrayList<>(globalFavoritesOrder);
  }

  public List<String> getCategoryFavorites(String categoryId) {
    // Returns a copy; an unknown category gives an empty list.
    return new ArrayList<>(categoryFavorites.getOrDefault(categoryId, new ArrayList<>()));
  }

  public void moveFavoriteUp(String teleportId, String categoryId) {
    // The favorites id moves within the global order; any other id moves within that category's
    // list. Moving the first entry up, or an id not found (index -1), does nothing.
    if ("favorites".equals(categoryId)) {
      int index = globalFavoritesOrder.indexOf(teleportId);
      if (index > 0) {
        globalFavoritesOrder.remove(index);
        globalFavoritesOrder.add(index - 1, teleportId);
        save();
      }
    } else {
      List<String> categoryList = categoryFavorites.get(categoryId);
      if (categoryList == null) return;

      int index = categoryList.indexOf(teleportId);
      if (index > 0) {
        categoryList.remove(index);
        categoryList.add(index - 1, teleportId);
        save();
      }
    }
  }

  public void moveFavoriteDown(String teleportId, String categoryId) {
    if ("favorites".equals(categoryId)) {
      int index = globalFavoritesOrder.indexOf(teleportId);
      // The last entry, or an id not found, stays where it is. Example: in [a, b, c], moving b
      // down gives [a, c, b].
      if (index >= 0 && index < globalFavoritesOrder.size() - 1) {
        globalFavoritesOrder.remove(index);
        globalFavoritesOrder.add(index + 1, teleportId);
        save();
      }
    } else {
      List<String> categoryList = categoryFavorites.get(categoryId);
      if (categoryList == null) return;

      int index = categoryList.indexOf(teleportId);
      if (index >= 0 && index < categoryList.size() - 1) {
        categoryList.remove(index);
        categoryList.add(index + 1, teleportId);
        save();
      }
    }
  }

  /**
   * Counts entries across the category lists, so a duplicated id counts twice and the global order
   * is not consulted.
   */
  public int getFavoriteCount() {
    return categoryFavorites.values().stream().mapToInt(List::size).sum();
  }
}

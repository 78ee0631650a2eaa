/*
 * Client-side store of the teleport destinations, grouped into categories for the menu and ordered
 * with favorites first. updateDestinations and updateDestinationsAndCategories replace the map and
 * category order wholesale, and the category and per-category lists are computed from that map on
 * each call. Favorite state lives in a FavoritesManager owned by this object, and the favorite
 * methods forward to it. teleportTo looks up a destination and sends a request, either at once or
 * through the fade overlay.
 */
package harsh.advancedteleporter.client;

import harsh.advancedteleporter.client.network.ClientNetworkHandler;
import harsh.advancedteleporter.client.ui.TeleportFadeOverlay;
import harsh.advancedteleporter.data.TeleportCategory;
import harsh.advancedteleporter.data.TeleportDestination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ClientTeleportManager {
  private static ClientTeleportManager instance;
  /**
   * Keyed by destination id, and replaced as a whole rather than merged on each update.
   */
  private Map<String, TeleportDestination> destinations = new HashMap<>();
  /**
   * Config keys in the order categories should appear; only getAvailableCategories reads it.
   */
  private List<String> categoryOrder = new ArrayList<>();
  private final FavoritesManager favoritesManager;

  private ClientTeleportManager() {
    // A separate FavoritesManager is built here rather than taken from
    // FavoritesManager.getInstance, so it reads the favorites file itself.
    this.favoritesManager = new FavoritesManager();
  }

  public static ClientTeleportManager getInstance() {
    if (instance == null) {
      instance = new ClientTeleportManager();
    }
    return instance;
  }

  public void updateDestinations(Map<String, TeleportDestination> newDestinations) {
    // Stores the caller's map by reference and leaves categoryOrder untouched.
    this.destinations = newDestinations;
  }

  public void updateDestinationsAndCategories(Map<String, TeleportDestination> newDestinations, List<String> newCategoryOrder) {
    this.destinations = newDestinations;
    // The category order is copied, while the map is stored by reference.
    this.categoryOrder = new ArrayList<>(newCategoryOrder);
  }

  public List<TeleportDestination> getDestinationsByCategory(TeleportCategory category) {
    // The favorites category has no destinations of its own, so it is served from the global
    // favorites order.
    if ("favorites".equals(category.getId())) {
      return getFavoriteDestinations();
    }

    List<String> categoryFavoriteIds = favoritesManager.getCategoryFavorites(category.getId());
    Set<String> favoriteIds = favoritesManager.getFavorites();

    // Favorites come first in the order of this category's favorites list, then the rest by
    // sortOrder and, on ties, by name ignoring case. Example: with list [b, a], favorites a and b,
    // plus c (sortOrder 1) and d (sortOrder 0), the result is b, a, d, c.
    return destinations.values().stream()
        .filter(dest -> dest.getCategory().equals(category.getId()))
        .sorted((dest1, dest2) -> {
          boolean isFav1 = favoriteIds.contains(dest1.getId());
          boolean isFav2 = favoriteIds.contains(dest2.getId());

          if (isFav1 && isFav2) {
            int index1 = categoryFavoriteIds.indexOf(dest1.getId());
            int index2 = categoryFavoriteIds.indexOf(dest2.getId());
            // A favorite id missing from this category's list has index -1 and so sorts ahead of
            // listed ones.
            return Integer.compare(index1, index2);
          }

          if (!isFav1 && !isFav2) {
            int so1 = dest1.getSortOrder();
            int so2 = dest2.getSortOrder();
            if (so1 != so2) {
              return Integer.compare(so1, so2);
            }
            return dest1.getName().compareToIgnoreCase(dest2.getName());
          }

          return isFav1 ? -1 : 1;
        })
        .collect(Collectors.toList());
  }

  public List<TeleportDestination> getFavoriteDestinations() {
    // Ids whose destination is no longer in the map are dropped, so the result can be shorter than
    // the favorites list.
    List<String> orderedFavoriteIds = favoritesManager.getOrderedFavorites();
    return orderedFavoriteIds.stream()
        .map(destinations::get)
        .filter(java.util.Objects::nonNull)
        .collect(Collectors.toList());
  }

  public TeleportDestination getDestination(String id) {
    return destinations.get(id);
  }

  public boolean isFavorite(String teleportId) {
    return favoritesManager.isFavorite(teleportId);
  }

  public void toggleFavorite(String teleportId, String categoryId) {
    favoritesManager.toggleFavorite(teleportId, categoryId);
  }

  public void moveFavoriteUp(String teleportId, String categoryId) {
    favoritesManager.moveFavoriteUp(teleportId, categoryId);
  }

  public void moveFavoriteDown(String teleportId, String categoryId) {
    favoritesManager.moveFavoriteDown(teleportId, categoryId);
  }

  public FavoritesManager getFavoritesManager() {
    return favoritesManager;
  }

  public List<TeleportCategory> getAvailableCategories() {
    Set<String> availableConfigKeys = destinations.values().stream()
        .map(TeleportDestination::getCategory)
        .collect(Collectors.toSet());

    List<TeleportCategory> categories = new ArrayList<>();

    // The Favorites tab is offered only when at least one favorite exists, and it always comes
    // first.
    if (!favoritesManager.getFavorites().isEmpty()) {
      TeleportCategory favoritesCategory = new TeleportCategory("Favorites", "favorites");
      categories.add(favoritesCategory);
    }

    // Categories follow categoryOrder: a key with no destinations is skipped, and a category
    // absent from categoryOrder is not listed. The label capitalizes the first letter, so "towns"
    // becomes "Towns".
    for (String configKey : categoryOrder) {
      if (!"favorites".equals(configKey) && availableConfigKeys.contains(configKey)) {
        String displayName = configKey.substring(0, 1).toUpperCase() + configKey.substring(1);
        TeleportCategory category = new TeleportCategory(displayName, configKey);
        categories.add(category);
      }
    }

    return categories;
  }

  public int getDestinationCount() {
    return destinations.size();
  }

  public int getCategoryCount(TeleportCategory category) {
    // Builds and sorts the full list just to count it.
    return getDestinationsByCategory(category).size();
  }

  public void teleportTo(String id) {
    TeleportDestination destination = getDestination(id);
    if (destination == null) {
      return;
    }

    class_310 client = class_310.method_1551();

    // Returns quietly when field_1724 is null, the same as for an unknown id.
    if (client.field_1724 == null) {
      return;
    }

    // The request carries the destination's own commands alongside its id.
    Runnable teleportAction = () -> ClientNetworkHandler.sendTeleportRequest(id, destination.getCommands());

    // Destinations with disableAnimation send immediately; the rest hand the send to the fade
    // overlay to run.
    if (destination.isDisableAnimation()) {
      teleportAction.run();
    } else {
      TeleportFadeOverlay.startFadeEffect(teleportAction);
    }
  }

  public void teleportToCommand(String id) {
    teleportTo(id);
  }
}

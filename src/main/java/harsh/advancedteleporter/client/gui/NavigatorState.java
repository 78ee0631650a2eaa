/*
 * Keeps one client-wide record of the navigator screen last opened, its category and the
 * destination last selected, so openLastScreen can rebuild that screen later. Screens report
 * themselves through setLastScreen and setLastDestination; the single instance is created on the
 * first getInstance call and starts at MAIN with no category or destination.
 */
package harsh.advancedteleporter.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class NavigatorState {
   private static NavigatorState instance;
   private ScreenType lastScreenType;
   private String lastCategoryId;
   private String lastDestinationId;

   private NavigatorState() {
      this.lastScreenType = NavigatorState.ScreenType.MAIN;
      this.lastCategoryId = null;
      this.lastDestinationId = null;
   }

   public static NavigatorState getInstance() {
      // Created on first use; every later call returns the same object.
      if (instance == null) {
         instance = new NavigatorState();
      }

      return instance;
   }

   public void setLastScreen(ScreenType screenType, String categoryId) {
      this.lastScreenType = screenType;
      this.lastCategoryId = categoryId;
   }

   public void setLastDestination(String destinationId) {
      this.lastDestinationId = destinationId;
   }

   public void openLastScreen(class_310 client) {
      class_437 screen;
      switch (this.lastScreenType) {
         case SERVER_WARPS:
            // Only the server warps screen is given the stored category and destination; the
            // player warps and homes screens are rebuilt fresh.
            screen = new ServerWarpsScreen(this.lastCategoryId, this.lastDestinationId);
            break;
         case PLAYER_WARPS:
            screen = new PlayerWarpsScreen();
            break;
         case HOMES:
            screen = new HomesScreen();
            break;
         case MAIN:
         default:
            // MAIN opens the main menu, whose constructor records MAIN with a null category again.
            screen = new NavigatorMainScreen();
      }

      client.method_1507(screen);
   }

   @Environment(EnvType.CLIENT)
   public static enum ScreenType {
      MAIN,
      SERVER_WARPS,
      PLAYER_WARPS,
      HOMES;
   }
}

/*
 * Client-side menu screen that draws a fixed 345x205 panel centred in the window, with three image
 * buttons across its top that open the server warps, player warps and homes screens. Constructing
 * it records MAIN in the NavigatorState singleton, so NavigatorState.openLastScreen can return
 * here. method_25426 computes guiLeft and guiTop and creates the buttons, and must run before
 * method_25394, which reads those fields to place the background, the bold white labels, the
 * header icon and its title. NavigatorButton draws a scaled texture that swaps on hover and plays
 * its own sound when pressed.
 */
package harsh.advancedteleporter.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import harsh.advancedteleporter.client.util.FontHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class NavigatorMainScreen extends class_437 {
   private static final class_2960 BACKGROUND;
   private static final class_2960 SERVER_BUTTON;
   private static final class_2960 SERVER_BUTTON_HOVER;
   private static final class_2960 PLAYER_BUTTON;
   private static final class_2960 PLAYER_BUTTON_HOVER;
   private static final class_2960 HOMES_BUTTON;
   private static final class_2960 HOMES_BUTTON_HOVER;
   private static final class_2960 NAVIGATOR_ICON;
   /**
    * Side of the square header icon in pixels, used both as the drawn size and as the texture size
    * so the icon is not stretched.
    */
   private static final int ICON_SIZE = 7;
   private static final int GUI_WIDTH = 345;
   private static final int GUI_HEIGHT = 205;
   private static final int BUTTON_WIDTH_FIRST = 103;
   private static final int BUTTON_WIDTH_SECOND = 101;
   private static final int BUTTON_HEIGHT = 57;
   /**
    * Pixel size of the button PNGs; NavigatorButton always draws the whole texture and scales it
    * down to the button's own width and height.
    */
   private static final int BUTTON_TEXTURE_WIDTH = 1224;
   private static final int BUTTON_TEXTURE_HEIGHT = 696;
   /**
    * Top-left corner of the panel, set in method_25426 and read when rendering; both stay zero
    * until init has run.
    */
   private int guiLeft;
   private int guiTop;
   private NavigatorButton serverButton;
   private NavigatorButton playerButton;
   private NavigatorButton homesButton;

   public NavigatorMainScreen() {
      super(class_2561.method_43470("Navigator"));
      // The category is stored as null, so a later openLastScreen reopens this menu rather than a
      // sub-screen.
      NavigatorState.getInstance().setLastScreen(NavigatorState.ScreenType.MAIN, null);
   }

   protected void method_25426() {
      super.method_25426();
      // The panel is centered. For example, a width of 1000 gives guiLeft = (1000 - 345) / 2 = 327.
      this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
      this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
      // Buttons start 19 pixels right of and 22 pixels below the panel's corner; with guiLeft =
      // 327 the first button starts at x = 346.
      int startX = this.guiLeft + 19;
      int buttonY = this.guiTop + 22;
      this.serverButton = new NavigatorButton(startX, buttonY, BUTTON_WIDTH_FIRST, BUTTON_HEIGHT, SERVER_BUTTON, SERVER_BUTTON_HOVER, () -> {
         // The client reference may be null, in which case the press does nothing instead of
         // failing.
         if (this.field_22787 != null) {
            this.field_22787.method_1507(new ServerWarpsScreen());
         }

      });
      // Registering the button with the screen lets the super.method_25394 call in rendering draw
      // it and lets it receive clicks.
      this.method_37063(this.serverButton);
      // At zero the buttons sit edge to edge; a larger value shifts the second button by one gap
      // and the third by two.
      int horizontalSpacing = 0;
      // The second button starts exactly where the first ends, at startX + 103.
      this.playerButton = new NavigatorButton(startX + BUTTON_WIDTH_FIRST + horizontalSpacing, buttonY, 102, BUTTON_HEIGHT, PLAYER_BUTTON, PLAYER_BUTTON_HOVER, () -> {
         if (this.field_22787 != null) {
            this.field_22787.method_1507(new PlayerWarpsScreen());
         }

      });
      this.method_37063(this.playerButton);
      // The third button's x adds the first two widths, startX + 103 + 102 = startX + 205, so the
      // three buttons together span 308 of the panel's 345 pixels.
      this.homesButton = new NavigatorButton(startX + BUTTON_WIDTH_FIRST + 102 + horizontalSpacing * 2, buttonY, 103, BUTTON_HEIGHT, HOMES_BUTTON, HOMES_BUTTON_HOVER, () -> {
         if (this.field_22787 != null) {
            this.field_22787.method_1507(new HomesScreen());
         }

      });
      this.method_37063(this.homesButton);
   }

   public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
      // method_25420 is overridden below to draw nothing, so only the panel texture forms the
      // backdrop.
      this.method_25420(context, mouseX, mouseY, delta);
      // The region and texture sizes are both 345x205, so the whole image is drawn one to one at
      // the panel's corner.
      context.method_25290(BACKGROUND, this.guiLeft, this.guiTop, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);
      // The super call comes after the background so the buttons appear over it, and before the
      // labels so the text is drawn on top of the buttons.
      super.method_25394(context, mouseX, mouseY, delta);
      if (this.field_22787 != null) {
         class_327 font = FontHelper.getUniformFont();
         class_2561 serverText = class_2561.method_43470("Server Warps").method_27694((style) -> {
            return style.method_10982(true);
         });
         // Each label sits 3 pixels right of and 1 pixel below its button's top-left corner;
         // 16777215 is 0xFFFFFF, white, and the final true draws it with a shadow.
         int serverTextX = this.serverButton.method_46426() + 3;
         int serverTextY = this.serverButton.method_46427() + 1;
         context.method_51439(font, serverText, serverTextX, serverTextY, 16777215, true);
         class_2561 playerText = class_2561.method_43470("Player Warps").method_27694((style) -> {
            return style.method_10982(true);
         });
         int playerTextX = this.playerButton.method_46426() + 3;
         int playerTextY = this.playerButton.method_46427() + 1;
         context.method_51439(font, playerText, playerTextX, playerTextY, 16777215, true);
         class_2561 homesText = class_2561.method_43470("Homes").method_27694((style) -> {
            return style.method_10982(true);
         });
         int homesTextX = this.homesButton.method_46426() + 3;
         int homesTextY = this.homesButton.method_46427() + 1;
         context.method_51439(font, homesText, homesTextX, homesTextY, 16777215, true);
         // The icon sits above the first button: with the button at y = 100, iconY = 100 - 7 - 3 +
         // 1 + 1 = 92, so the 7-pixel icon ends one pixel above the button.
         int iconX = this.serverButton.method_46426() + 7;
         int iconY = this.serverButton.method_46427() - ICON_SIZE - 3 + 1 + 1;
         context.method_25290(NAVIGATOR_ICON, iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
         class_2561 parkExpressText = class_2561.method_43470("Chaos Express").method_27694((style) -> {
            return style.method_10982(true);
         });
         // The title starts 8 pixels past the icon's right edge and 2 pixels above the icon's top.
         int parkExpressX = iconX + ICON_SIZE + 8;
         int parkExpressY = iconY + 0 - 2;
         context.method_51439(font, parkExpressText, parkExpressX, parkExpressY, 16777215, true);
      }

   }

   /**
    * Left empty so that no default background is drawn behind the panel.
    */
   public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
   }

   /**
    * Returning false tells the game not to pause while this screen is open.
    */
   public boolean method_25421() {
      return false;
   }

   static {
      BACKGROUND = class_2960.method_60655("advancedteleporter", "textures/gui/express/express_main.png");
      SERVER_BUTTON = class_2960.method_60655("advancedteleporter", "textures/gui/express/server_category_button.png");
      SERVER_BUTTON_HOVER = class_2960.method_60655("advancedteleporter", "textures/gui/express/server_category_button_hover.png");
      PLAYER_BUTTON = class_2960.method_60655("advancedteleporter", "textures/gui/express/player_category_button.png");
      PLAYER_BUTTON_HOVER = class_2960.method_60655("advancedteleporter", "textures/gui/express/player_category_button_hover.png");
      HOMES_BUTTON = class_2960.method_60655("advancedteleporter", "textures/gui/express/homes_category_button.png");
      HOMES_BUTTON_HOVER = class_2960.method_60655("advancedteleporter", "textures/gui/express/homes_button_hover.png");
      NAVIGATOR_ICON = class_2960.method_60655("advancedteleporter", "textures/gui/express/express_icon.png");
   }

   /**
    * Button with no text message that draws its own texture, switching to the hover image while
    * the pointer is over it, and runs the given Runnable when pressed.
    */
   @Environment(EnvType.CLIENT)
   private class NavigatorButton extends class_4185 {
      private final class_2960 normalTexture;
      private final class_2960 hoverTexture;
      private final Runnable onPress;

      public NavigatorButton(int x, int y, int width, int height, class_2960 normalTexture, class_2960 hoverTexture, Runnable onPress) {
         // The base class's press handler only forwards to onPress, so all behaviour comes from
         // the lambdas passed in by method_25426.
         super(x, y, width, height, class_2561.method_43473(), (button) -> {
            onPress.run();
         }, field_40754);
         this.normalTexture = normalTexture;
         this.hoverTexture = hoverTexture;
         this.onPress = onPress;
      }

      /**
       * Replaces the default click sound: the soundManager argument is ignored and field_15015 is
       * played through field_1724 at volume 0.5 and pitch 1.0; when field_1724 is null no sound
       * plays.
       */
      public void method_25354(class_1144 soundManager) {
         if (class_310.method_1551().field_1724 != null) {
            class_310.method_1551().field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5F, 1.0F);
         }

      }

      public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
         boolean isHovering = this.method_49606();
         class_2960 texture = isHovering ? this.hoverTexture : this.normalTexture;
         // Blending lets transparent pixels in the PNG show the panel behind; it is switched off
         // again at the end so later drawing is not affected.
         RenderSystem.enableBlend();
         RenderSystem.defaultBlendFunc();
         // The push here and the pop after drawing keep the translation and scaling confined to
         // this button.
         context.method_51448().method_22903();
         context.method_51448().method_46416(this.method_46426(), this.method_46427(), 0.0F);
         // The full 1224x696 texture is shrunk to the button's bounds; for the 103x57 button
         // scaleX = 103/1224 ≈ 0.084 and scaleY = 57/696 ≈ 0.082.
         float scaleX = (float)this.field_22758 / BUTTON_TEXTURE_WIDTH;
         float scaleY = (float)this.field_22759 / BUTTON_TEXTURE_HEIGHT;
         context.method_51448().method_22905(scaleX, scaleY, 1.0F);
         // Drawn at 0,0 because the matrix has already been moved to the button's position.
         context.method_25290(texture, 0, 0, 0.0F, 0.0F, BUTTON_TEXTURE_WIDTH, BUTTON_TEXTURE_HEIGHT, BUTTON_TEXTURE_WIDTH, BUTTON_TEXTURE_HEIGHT);
         context.method_51448().method_22909();
         RenderSystem.disableBlend();
      }
   }
}

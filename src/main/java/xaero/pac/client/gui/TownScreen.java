/*
 * Draws and handles input for a two-tab town panel: a Town tab with member portraits, town stats,
 * a scrollable member list with kick and promote icons, and warp, leave and invite buttons; and a
 * Bank tab with the balance, deposit and withdraw buttons and a scrollable transaction log. Stats,
 * warp, balance and transactions come from the server packet in townData. Members, invites and the
 * viewer's role are rebuilt from the client party storage by buildLists. The role number in myRole
 * decides which actions are drawn and which clicks are accepted. The mouse handler recomputes each
 * hit box with the same arithmetic as the render methods, so the two must change together.
 */
package xaero.pac.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_5250;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.client.parties.party.ClientParty;
import xaero.pac.client.parties.party.IClientPartyStorage;
import xaero.pac.client.util.FontHelper;
import xaero.pac.common.packet.town.ClientboundTownDataPacket;
import xaero.pac.common.packet.town.ServerboundTownActionPacket;
import xaero.pac.common.parties.party.member.PartyInvite;
import xaero.pac.common.parties.party.member.PartyMember;
import xaero.pac.common.parties.party.member.PartyMemberRank;

public class TownScreen extends class_437 {
   /**
    * Texture locations in the mod's namespace. Each *_HOVER variant replaces its base texture
    * while the cursor is inside that element's hit box, and the danger hover marks destructive
    * buttons.
    */
   private static final class_2960 BG_TEXTURE = class_2960.method_60655(
      "openpartiesandclaims", "textures/gui/town_bg.png"
   );
   private static final class_2960 BANK_BG_TEXTURE = class_2960.method_60655(
      "openpartiesandclaims", "textures/gui/town_bank_bg.png"
   );
   private static final class_2960 FAVICON_TEXTURE = class_2960.method_60655(
      "openpartiesandclaims", "textures/gui/town_favicon.png"
   );
   private static final class_2960 BUTTON_NORMAL = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button.png");
   private static final class_2960 BUTTON_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button_confirm_hover.png");
   private static final class_2960 BUTTON_DANGER_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_button_cancel_hover.png");
   /**
    * Sprite sheet of 16 frames, each 109 by 109 pixels, stacked vertically (16 × 109 = 1744). Both
    * tabs step through it by time.
    */
   private static final class_2960 POKEBALL_TEXTURE = class_2960.method_60655(
      "openpartiesandclaims", "textures/gui/pokedex_screen_poke_ball.png"
   );
   private static final class_2960 LOG_ENTRY = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_log_entry.png");
   private static final class_2960 LOG_ENTRY_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_log_entry_hover.png");
   private static final class_2960 TELEPORT_BTN = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_teleport_button.png");
   private static final class_2960 TELEPORT_BTN_HOVER = class_2960.method_60655(
      "openpartiesandclaims", "textures/gui/town_teleport_button_hover.png"
   );
   private static final class_2960 LEAVE_BTN = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_leave_button.png");
   private static final class_2960 LEAVE_BTN_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_leave_button_hover.png");
   private static final class_2960 INVITE_BTN = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_invite_button.png");
   private static final class_2960 INVITE_BTN_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_invite_button_hover.png");
   private static final class_2960 PLAYER_ROW1 = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_player1_button.png");
   private static final class_2960 PLAYER_ROW1_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_player1_button_hover.png");
   private static final class_2960 PLAYER_ROW2 = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_player2_button.png");
   private static final class_2960 PLAYER_ROW2_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_player2_button_hover.png");
   private static final class_2960 PLAYER_ROW3 = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_player3_button.png");
   private static final class_2960 PLAYER_ROW3_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_player3_button_hover.png");
   private static final class_2960 KICK_BTN = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_kick_button.png");
   private static final class_2960 KICK_BTN_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_kick_button_hover.png");
   private static final class_2960 PROMOTE_BTN = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_promote_button.png");
   private static final class_2960 PROMOTE_BTN_HOVER = class_2960.method_60655("openpartiesandclaims", "textures/gui/town_promote_button_hover.png");
   /**
    * Sizes in GUI pixels of the textured elements and panel areas. The methods below repeat these
    * values as literal numbers, so a change here must be matched there.
    */
   private static final int PLAYER_ROW_W = 96;
   private static final int PLAYER_ROW_H = 16;
   private static final int ACTION_BTN_SIZE = 14;
   private static final int TELEPORT_W = 116;
   private static final int ICON_BTN_W = 68;
   private static final int ICON_BTN_H = 28;
   private static final int LOG_W = 96;
   private static final int LOG_H = 16;
   private static final int TX_ROW_H = 18;
   private static final int BTN_W = 92;
   private static final int BTN_H = 14;
   private static final int GUI_WIDTH = 345;
   private static final int GUI_HEIGHT = 205;
   private static final int LEFT_CONTENT_X = 26;
   private static final int RIGHT_PANEL_X = 180;
   private static final int NAVBAR_Y = 13;
   private static final int SUBNAV_Y = 27;
   private static final int LIST_START_Y = 40;
   private static final int LIST_END_Y = 198;
   private static final int ROW_H = 22;
   private static final int MEMBER_ROW_H = 18;
   /**
    * Top-left corner of the 345 by 205 panel in screen coordinates; every draw position and hit
    * box is offset from these.
    */
   protected int guiLeft;
   protected int guiTop;
   private TownScreen.Tab activeTab = TownScreen.Tab.TOWN;
   private TownScreen.SubTab activeSubTab = TownScreen.SubTab.MEMBERS;
   /**
    * Latest server snapshot of claims, warp, creation date, balance and transactions. It may be
    * null, so each use checks it first, or is reached only after such a check, and falls back to a
    * placeholder such as "-" or "$0".
    */
   private ClientboundTownDataPacket townData;
   /**
    * Staff first, then non-staff, in the order streamed from the client party. Render and click
    * code walk it in this same order, so the order fixes the row positions.
    */
   private final List<PartyMember> memberList = new ArrayList<>();
   private final List<PartyInvite> inviteList = new ArrayList<>();
   /**
    * Viewer's standing: 4 owner, 3 admin, 2 moderator, 1 other member, and 0 when there is no
    * party or the player is not found in it. Higher values unlock kick, promote, invite and
    * withdraw.
    */
   private int myRole = 0;
   /**
    * Pixel offset of the Town tab's list, shared by the member and invite lists; txScroll is the
    * Bank tab's separate offset. A tab switch resets both to 0.
    */
   private double memberScroll = 0.0;
   private double txScroll = 0.0;

   public TownScreen(ClientboundTownDataPacket townData) {
      super(class_2561.method_43470("Town"));
      this.townData = townData;
   }

   /**
    * Swaps in a fresh server snapshot and rebuilds the party-derived lists at once, so a refreshed
    * packet shows without reopening the screen.
    */
   public void updateTownData(ClientboundTownDataPacket newData) {
      this.townData = newData;
      this.buildLists();
      this.rebuildButtons();
   }

   @Override
   protected void method_25426() {
      super.method_25426();
      // Centres the panel using the screen's width and height fields. For a 427-wide area, guiLeft
      // = (427 − 345) / 2 = 41 with integer division.
      this.guiLeft = (this.field_22789 - 345) / 2;
      this.guiTop = (this.field_22790 - 205) / 2;
      this.buildLists();
      this.rebuildButtons();
   }

   /**
    * Rebuilds members, invites and myRole from the client party storage. The lists are cleared and
    * the role reset first, so a missing party or player leaves empty lists and role 0.
    */
   private void buildLists() {
      this.memberList.clear();
      this.inviteList.clear();
      this.myRole = 0;
      ClientParty party = (ClientParty)((IClientPartyStorage)OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClientPartyStorage()).getParty();
      if (party != null) {
         party.getTypedStaffInfoStream().forEach(this.memberList::add);
         party.getTypedNonStaffInfoStream().forEach(this.memberList::add);
         party.getTypedInvitedPlayersStream().forEach(this.inviteList::add);
         UUID myUUID = class_310.method_1551().field_1724 != null ? class_310.method_1551().field_1724.method_5667() : null;
         if (myUUID != null) {
            // Ownership is decided by comparing the owner's UUID before any member rank is read,
            // so the owner gets 4 whatever its rank entry says.
            if (party.getOwner().getUUID().equals(myUUID)) {
               this.myRole = 4;
            } else {
               PartyMember me = party.getMemberInfo(myUUID);
               // A player with no member entry keeps role 0 even inside a party.
               if (me != null) {
                  if (me.getRank() == PartyMemberRank.ADMIN) {
                     this.myRole = 3;
                  } else if (me.getRank() == PartyMemberRank.MODERATOR) {
                     this.myRole = 2;
                  } else {
                     this.myRole = 1;
                  }
               }
            }
         }
      }
   }

   private void rebuildButtons() {
      this.method_37067();
   }

   @Override
   public void method_25393() {
      super.method_25393();
      // Re-reads party data on every call, so rank changes, kicks and new invites appear without a
      // new server packet.
      this.buildLists();
   }

   /**
    * amount and target pass through unchanged; the warp click uses 0 and an empty target.
    */
   private void sendAction(ServerboundTownActionPacket.ActionType type, double amount, String target) {
      ServerboundTownActionPacket pkt = new ServerboundTownActionPacket(type, amount, target);
      pkt.prepare();
      OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToServer(pkt);
   }

   @Override
   public void method_25394(class_332 g, int mx, int my, float partialTick) {
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      // The Bank tab has its own background. Both backgrounds are drawn at full panel size with
      // the texture size equal to the draw size, so no scaling happens.
      class_2960 bgTex = this.activeTab == TownScreen.Tab.BANK ? BANK_BG_TEXTURE : BG_TEXTURE;
      g.method_25290(bgTex, this.guiLeft, this.guiTop, 0.0F, 0.0F, 345, 205, 345, 205);
      RenderSystem.disableBlend();
      this.renderNavbar(g, mx, my);
      if (this.activeTab == TownScreen.Tab.TOWN) {
         this.renderTownTab(g, mx, my);
      } else {
         this.renderBankTab(g, mx, my);
      }

      // Without a warp the teleport button is not drawn, but its area still shows this tooltip
      // pointing to the setwarp command. It is drawn after both tabs so it sits on top.
      if (this.activeTab == TownScreen.Tab.TOWN && this.activeSubTab == TownScreen.SubTab.MEMBERS && this.townData != null && !this.townData.isHasWarp()) {
         int tX = this.guiLeft + 26 - 5;
         int tY = this.guiTop + 177;
         if (mx >= tX && mx < tX + 116 && my >= tY && my < tY + 14) {
            g.method_51447(
               this.field_22793,
               List.of(
                  class_2561.method_43470("Your town does not have a warp set").method_30937(),
                  class_2561.method_43470(" ").method_30937(),
                  class_2561.method_43470("(/town setwarp)").method_27692(class_124.field_1080).method_30937()
               ),
               mx,
               my
            );
         }
      }
   }

   /**
    * Draws a 92 by 14 button with a bold label centred by its width, so a 40-pixel label starts at
    * x + 26. danger picks the cancel-style hover texture instead of the confirm one.
    */
   private void renderBtn(class_332 g, int x, int y, String label, boolean danger, int mx, int my) {
      boolean hovered = mx >= x && mx < x + 92 && my >= y && my < y + 14;
      class_2960 tex = hovered ? (danger ? BUTTON_DANGER_HOVER : BUTTON_HOVER) : BUTTON_NORMAL;
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      g.method_25290(tex, x, y, 0.0F, 0.0F, 92, 14, 92, 14);
      RenderSystem.disableBlend();
      class_2561 text = FontHelper.createBoldText(label);
      FontHelper.drawText(g, text, x + (92 - FontHelper.getTextWidth(text)) / 2, y + 3, 16777215, true);
   }

   private void renderNavbar(class_332 g, int mx, int my) {
      int navX = this.guiLeft + 26;
      int navY = this.guiTop + 13;
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      // The 14-pixel favicon is drawn at half scale inside a pushed pose, so it covers 7 by 7
      // pixels at navX, navY. Popping the pose restores it for the tab labels.
      g.method_51448().method_22903();
      g.method_51448().method_46416((float)navX, (float)navY, 0.0F);
      g.method_51448().method_22905(0.5F, 0.5F, 1.0F);
      g.method_25290(FAVICON_TEXTURE, 0, 0, 0.0F, 0.0F, 14, 14, 14, 14);
      g.method_51448().method_22909();
      RenderSystem.disableBlend();
      // Tab labels run left to right from navX + 10. Each hit box is as wide as its bold text and
      // 11 tall, with 8 pixels between labels. The mouse handler repeats this exact layout to find
      // the clicked tab.
      String[] tabNames = new String[]{"Town", "Bank"};
      TownScreen.Tab[] tabValues = new TownScreen.Tab[]{TownScreen.Tab.TOWN, TownScreen.Tab.BANK};
      int textX = navX + 10;
      int textY = navY - 1;

      for (int i = 0; i < tabNames.length; i++) {
         class_2561 text = FontHelper.createBoldText(tabNames[i]);
         int tw = FontHelper.getTextWidth(text);
         boolean selected = tabValues[i] == this.activeTab;
         boolean hovered = mx >= textX && mx < textX + tw && my >= textY && my < textY + 11;
         // The selected or hovered label uses the first color and any other label uses the second.
         int color = selected || hovered ? 16777215 : 8716031;
         FontHelper.drawText(g, text, textX, textY, color, true);
         textX += tw + 8;
      }
   }

   private void renderTownTab(class_332 g, int mx, int my) {
      int leftX = this.guiLeft + 26;
      int rightX = this.guiLeft + 180;
      class_310.method_1551();
      ClientParty lParty = (ClientParty)((IClientPartyStorage)OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClientPartyStorage()).getParty();
      UUID mayorUUID = lParty != null && lParty.getOwner() != null ? lParty.getOwner().getUUID() : null;
      // Portrait order is the mayor first, then admins, then everyone else, capped at 9 to match
      // the slot table. The later passes exclude the owner's UUID so the mayor is not listed
      // twice.
      List<UUID> display = new ArrayList<>();
      if (mayorUUID != null) {
         display.add(mayorUUID);
      }

      for (PartyMember m : this.memberList) {
         if (!m.getUUID().equals(mayorUUID) && m.getRank() == PartyMemberRank.ADMIN && display.size() < 9) {
            display.add(m.getUUID());
         }
      }

      for (PartyMember m : this.memberList) {
         if (!m.getUUID().equals(mayorUUID) && m.getRank() != PartyMemberRank.ADMIN && display.size() < 9) {
            display.add(m.getUUID());
         }
      }

      int n = display.size();
      Map<UUID, String> uuidToName = new HashMap<>();

      // Names come from the member entries; the owner's name is added only if no member entry
      // already supplied one.
      for (PartyMember m : this.memberList) {
         uuidToName.put(m.getUUID(), m.getUsername());
      }

      if (lParty != null && lParty.getOwner() != null) {
         uuidToName.putIfAbsent(lParty.getOwner().getUUID(), lParty.getOwner().getUsername());
      }

      // Portrait slots: {x offset from panel centre, size, y offset from panel bottom}
      int[][] slots = new int[][]{{0, 52, 1}, {27, 41, 1}, {-27, 41, 1}, {50, 32, 1}, {-50, 32, 1}, {63, 25, 1}, {-63, 25, 1}, {83, 19, 1}, {-83, 19, 1}};
      // The panel centre is 88 pixels right of the left content edge, and portraits stand on a
      // baseline 135 pixels below guiTop.
      int panelCX = this.guiLeft + 26 + 88;
      int panelBaseY = this.guiTop + 37 + 98;
      // Restricts drawing to the 175 by 98 portrait box until the matching call after the portrait
      // loop, so the sprite and the portraits cannot spill outside it.
      g.method_44379(this.guiLeft + 27, this.guiTop + 37, this.guiLeft + 26 + 176, this.guiTop + 37 + 98);
      // The frame index advances every 100 ms and wraps after 16. At 1,234,567 ms it is 12345 % 16
      // = 9, so the sheet is read from v = 9 × 109 = 981.
      int pokeFrame = (int)(System.currentTimeMillis() / 100L % 16L);
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      // Each 109-pixel frame is shrunk into a 98 by 98 square centred on the panel, with its top
      // at the box's top.
      g.method_25293(POKEBALL_TEXTURE, panelCX - 49, this.guiTop + 37, 98, 98, 0.0F, pokeFrame * 109.0F, 109, 109, 109, 1744);
      RenderSystem.disableBlend();
      // Draw back to front so the mayor's portrait ends up on top
      int[] order = new int[]{8, 7, 6, 5, 4, 3, 2, 1, 0};

      for (int oi = 0; oi < order.length; oi++) {
         int i = order[oi];
         // Slots beyond the number of collected UUIDs are skipped, as are members with no known
         // name.
         if (i < n) {
            String username = uuidToName.get(display.get(i));
            if (username != null) {
               class_2960 tex = WebImageCache.get("https://vzge.me/bust/256/" + username + ".png?y=-20");
               // A null result from the image cache just leaves the slot empty for this frame.
               if (tex != null) {
                  int sc = slots[i][1];
                  int slotX = panelCX + slots[i][0];
                  // Each portrait is a square of the slot's size with its bottom centre on the
                  // slot point. Slot 1 is 41 pixels wide at panelCX + 27, so it is drawn from x −
                  // 20 (41 / 2 = 20) and 41 pixels above the baseline minus 1.
                  int baseY = panelBaseY - slots[i][2];
                  RenderSystem.enableBlend();
                  RenderSystem.defaultBlendFunc();
                  g.method_25293(tex, slotX - sc / 2, baseY - sc, sc, sc, 0.0F, 0.0F, 256, 256, 256, 256);
                  RenderSystem.disableBlend();
               }
            }
         }
      }

      g.method_44380();
      ClientParty infoParty = (ClientParty)((IClientPartyStorage)OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClientPartyStorage()).getParty();
      int infoBaseX = this.guiLeft + 26;
      int infoBaseY = this.guiTop + 139;
      int infoW = 87;
      int infoH = 14;
      int infoGap = 3;
      // Claims reads as used/limit, for example "12/50". Every value falls back to "-" without
      // data, and the founded date appears only when the stored millisecond time is positive.
      String chunksVal = this.townData != null ? this.townData.getTotalClaims() + "/" + this.townData.getClaimLimit() : "-";
      String membersVal = infoParty != null ? String.valueOf(infoParty.getMemberCount()) : "-";
      String recruitVal = "Open";
      int recruitColor = 43520;
      String foundedVal = this.townData != null && this.townData.getDateCreated() > 0L ? new SimpleDateFormat("MM/dd/yy").format(new Date(this.townData.getDateCreated())) : "-";
      String[] infoTitles = new String[]{"Claims", "Members", "Recruitment", "Founded"};
      String[] infoValues = new String[]{chunksVal, membersVal, recruitVal, foundedVal};
      int[] infoValueColors = new int[]{5592405, 5592405, recruitColor, 5592405};

      // The four stat boxes fill a 2 by 2 grid with col = i % 2 and row = i / 2, so i = 3 lands at
      // infoBaseX + 90, infoBaseY + 17.
      for (int i = 0; i < 4; i++) {
         int col = i % 2;
         int row = i / 2;
         int bx = infoBaseX + col * (infoW + infoGap);
         int by = infoBaseY + row * (infoH + infoGap);
         class_5250 titleComp = class_2561.method_43470(infoTitles[i]).method_27694(s -> s.method_10982(true));
         int titleW = this.field_22793.method_27525(titleComp);
         int valueW = this.field_22793.method_1727(infoValues[i]);
         // Text is drawn at half scale, so positions are doubled and centred within infoW * 2
         // scaled units. A 40-unit title starts at bx * 2 + (174 − 40) / 2 = bx * 2 + 67.
         int titleDrawX = bx * 2 + (infoW * 2 - titleW) / 2;
         int valueDrawX = bx * 2 + (infoW * 2 - valueW) / 2;
         g.method_51448().method_22903();
         g.method_51448().method_22905(0.5F, 0.5F, 1.0F);
         g.method_51439(this.field_22793, titleComp, titleDrawX, (by + 1) * 2, 16777215, true);
         g.method_51433(this.field_22793, infoValues[i], valueDrawX, (by + 8) * 2, infoValueColors[i], false);
         g.method_51448().method_22909();
      }

      // Shows "Unknown" when there is no snapshot or no custom name.
      String townNameStr = this.townData != null && this.townData.getCustomName() != null ? this.townData.getCustomName() : "Unknown";
      FontHelper.drawText(g, FontHelper.createBoldText(townNameStr), leftX + 4, this.guiTop + 27, 16777215, true);
      this.renderTownInfoPanel(g, rightX, mx, my);
      FontHelper.drawText(g, FontHelper.createBoldText("Members"), rightX + 42, this.guiTop + 27, 16777215, true);
      int memberListX = rightX + 38;
      // Clips the member list to just past its bounds, from guiTop + 39 to guiTop + 200.
      g.method_44379(this.guiLeft + 180 - 4, this.guiTop + 40 - 1, this.guiLeft + 345 - 4, this.guiTop + 198 + 2);
      this.renderMemberList(g, memberListX, this.guiTop + 40, mx, my);
      g.method_44380();
      // The scrollbar shows only when there are more members than the 8 rows that fit (158 / 18 =
      // 8). With 20 members, maxScroll = 12 × 18 = 216 and thumbH = max(8, 158 × 8 / 20) = 63. A
      // scroll of 108 then puts the thumb 47 pixels down (0.5 × 95, rounded toward zero).
      int totalMembers = Math.min(100, this.memberList.size());
      int sbListH = 158;
      int visibleMembers = sbListH / 18;
      if (totalMembers > visibleMembers) {
         int sbX = memberListX + 96 + 2;
         int sbY = this.guiTop + 40;
         int maxScroll = (totalMembers - visibleMembers) * 18;
         int thumbH = Math.max(8, sbListH * visibleMembers / totalMembers);
         int thumbY = sbY + (int)(this.memberScroll / maxScroll * (sbListH - thumbH));
         g.method_25294(sbX, sbY, sbX + 3, sbY + sbListH, -12937546);
         g.method_25294(sbX, thumbY, sbX + 3, thumbY + thumbH, -1);
      }
   }

   /**
    * Draws one 18-pixel slot per member from the scrolled start. It uses myRole and the same role
    * ranking as the click handler to choose the row texture and the kick and promote icons.
    */
   private void renderMemberList(class_332 g, int x, int startY, int mx, int my) {
      UUID myUUID = class_310.method_1551().field_1724 != null ? class_310.method_1551().field_1724.method_5667() : null;
      int y = startY - (int)this.memberScroll;

      for (PartyMember m : this.memberList) {
         // Stops at the first row whose bottom passes guiTop + 200. Rows whose top is above guiTop
         // + 38 are skipped but still advance y, so later rows stay aligned when scrolled.
         if (y + 18 > this.guiTop + 198 + 2) {
            break;
         }

         if (y < this.guiTop + 40 - 2) {
            y += 18;
         } else {
            boolean isSelf = myUUID != null && m.getUUID().equals(myUUID);
            // Targets are ranked on the same scale as myRole. Kick needs a moderator or above who
            // is strictly above the target. Promote needs an admin or above who is at least two
            // levels above, so an admin (3) can promote only plain members (1), while the owner
            // (4) can also promote moderators. The owner's row and the viewer's own row never get
            // either action.
            int targetRole = m.isOwner() ? 4 : (m.getRank() == PartyMemberRank.ADMIN ? 3 : (m.getRank() == PartyMemberRank.MODERATOR ? 2 : 1));
            boolean canKick = !isSelf && !m.isOwner() && this.myRole >= 2 && targetRole < this.myRole;
            boolean canPromote = !isSelf && !m.isOwner() && this.myRole >= 3 && targetRole < this.myRole - 1;
            boolean rowHov = mx >= x && mx < x + 96 && my >= y && my < y + 18;
            int rowYOff = y + 1;
            class_2960 rowTex;
            // The row art hints at the available actions: a promote-capable row uses the third
            // texture, a kick-only row the second, and any other row the first.
            if (canPromote) {
               rowTex = rowHov ? PLAYER_ROW3_HOVER : PLAYER_ROW3;
            } else if (canKick) {
               rowTex = rowHov ? PLAYER_ROW2_HOVER : PLAYER_ROW2;
            } else {
               rowTex = rowHov ? PLAYER_ROW1_HOVER : PLAYER_ROW1;
            }

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            g.method_25290(rowTex, x, rowYOff, 0.0F, 0.0F, 96, 16, 96, 16);
            // Icons are 7 by 7 logical pixels, drawn from 14-pixel textures at half scale with
            // doubled coordinates. The kick icon sits at x + 86 when a promote icon is present,
            // else at x + 87. The promote icon sits at x + 77. Both are 4 pixels below the row
            // top.
            int halfS = 7;
            if (canKick) {
               int kickX = x + 96 - halfS - 3 + (canPromote ? 0 : 1);
               int kickY = rowYOff + (16 - halfS) / 2;
               boolean kHov = mx >= kickX && mx < kickX + halfS && my >= kickY && my < kickY + halfS;
               g.method_51448().method_22903();
               g.method_51448().method_22905(0.5F, 0.5F, 1.0F);
               g.method_25290(kHov ? KICK_BTN_HOVER : KICK_BTN, kickX * 2, kickY * 2, 0.0F, 0.0F, 14, 14, 14, 14);
               g.method_51448().method_22909();
            }

            if (canPromote) {
               int promX = x + 96 - halfS * 2 - 5;
               int promY = rowYOff + (16 - halfS) / 2;
               boolean pHov = mx >= promX && mx < promX + halfS && my >= promY && my < promY + halfS;
               g.method_51448().method_22903();
               g.method_51448().method_22905(0.5F, 0.5F, 1.0F);
               g.method_25290(pHov ? PROMOTE_BTN_HOVER : PROMOTE_BTN, promX * 2, promY * 2, 0.0F, 0.0F, 14, 14, 14, 14);
               g.method_51448().method_22909();
            }

            RenderSystem.disableBlend();
            String name = m.getUsername() != null ? m.getUsername() : "???";
            FontHelper.drawText(g, FontHelper.createBoldText(name), x + 2, rowYOff + 1, 16777215, true);
            // The owner is labelled Mayor whatever its rank. The label is drawn at half scale
            // under the name, 10 pixels below the row top.
            String rankLabel = m.isOwner() ? "Mayor" : m.getRank().getDisplayName();
            int rankColor = m.isOwner() ? 16733525 : (m.getRank() == PartyMemberRank.ADMIN ? 16755200 : (m.getRank() == PartyMemberRank.MODERATOR ? 5636095 : 11184810));
            g.method_51448().method_22903();
            g.method_51448().method_22905(0.5F, 0.5F, 1.0F);
            g.method_51433(this.field_22793, rankLabel, (x + 2) * 2, (rowYOff + 10) * 2, rankColor, true);
            g.method_51448().method_22909();
            y += 18;
         }
      }
   }

   /**
    * Uses the same color choices as the inline rank color in renderMemberList: the owner first,
    * then by rank, with any other rank getting the last color.
    */
   private int getRankColor(PartyMember m) {
      if (m.isOwner()) {
         return 16733525;
      } else {
         switch (m.getRank()) {
            case ADMIN:
               return 16755200;
            case MODERATOR:
               return 5636095;
            default:
               return 11184810;
         }
      }
   }

   /**
    * Invite rows are 22 pixels tall and scroll with memberScroll; an empty list shows a single
    * formatted placeholder line instead.
    */
   private void renderInviteList(class_332 g, int x, int startY, int mx, int my) {
      if (this.inviteList.isEmpty()) {
         FontHelper.drawText(g, class_2561.method_43470("No pending invitations").method_27692(class_124.field_1056), x, startY + 4, 8947848, false);
      } else {
         int y = startY - (int)this.memberScroll;

         for (PartyInvite inv : this.inviteList) {
            if (y + 22 > this.guiTop + 198 + 2) {
               break;
            }

            if (y < this.guiTop + 40 - 2) {
               y += 22;
            } else {
               // The hover highlight spans from guiLeft + 4 to guiLeft + 170, whatever x is passed
               // in.
               boolean hovered = mx >= this.guiLeft + 4 && mx < this.guiLeft + 170 && my >= y && my < y + 22;
               if (hovered) {
                  g.method_25294(this.guiLeft + 4, y, this.guiLeft + 170, y + 22 - 1, 872415231);
               }

               String name = inv.getUsername() != null ? inv.getUsername() : "???";
               FontHelper.drawText(g, "\u2192 " + name, x, y + 2, 16777045, true);
               y += 22;
            }
         }
      }
   }

   /**
    * Shows the owner's name and the first 8 characters of the party UUID string followed by "...";
    * nothing is drawn without a party.
    */
   private void renderSettingsPanel(class_332 g, int x, int startY) {
      ClientParty party = (ClientParty)((IClientPartyStorage)OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClientPartyStorage()).getParty();
      if (party != null) {
         int y = startY + 2;
         FontHelper.drawText(g, "Owner:", x, y, 11184810, false);
         y += 11;
         FontHelper.drawText(g, party.getOwner().getUsername(), x + 4, y, 16766720, true);
         y += 14;
         FontHelper.drawText(g, "Party ID:", x, y, 11184810, false);
         y += 11;
         String shortId = party.getId().toString().substring(0, 8) + "...";
         FontHelper.drawText(g, shortId, x + 4, y, 8947848, false);
      }
   }

   /**
    * Draws the members sub-tab's bottom action row: an optional 116-wide teleport button, then the
    * leave and invite icons starting 2 pixels after it.
    */
   private void renderTownInfoPanel(class_332 g, int rightX, int mx, int my) {
      ClientParty party = (ClientParty)((IClientPartyStorage)OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClientPartyStorage()).getParty();
      int y = this.guiTop + 28;
      y += 12;
      if (this.activeSubTab == TownScreen.SubTab.MEMBERS) {
         int leftX2 = this.guiLeft + 26;
         int tX = leftX2 - 5;
         int tY = this.guiTop + 177;
         int halfW = 34;
         int halfH = 14;
         int iconX = tX + 116 + 2;
         if (this.townData != null && this.townData.isHasWarp()) {
            boolean tHov = mx >= tX && mx < tX + 116 && my >= tY && my < tY + 14;
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            g.method_25290(tHov ? TELEPORT_BTN_HOVER : TELEPORT_BTN, tX, tY, 0.0F, 0.0F, 116, 14, 116, 14);
            RenderSystem.disableBlend();
            class_2561 tText = FontHelper.createBoldText("Teleport");
            FontHelper.drawText(g, tText, tX + (116 - FontHelper.getTextWidth(tText)) / 2, tY + 3, 16777215, true);
         }

         // The leave and invite icons are 68 by 28 textures drawn at half scale, giving 34 by 14
         // hit boxes, with invite starting 36 pixels right of leave. Leave is hidden for role 0.
         // Invite is always drawn but swaps to its hover art only for moderators and above.
         boolean lHov = this.myRole > 0 && mx >= iconX && mx < iconX + halfW && my >= tY && my < tY + halfH;
         boolean iHov = mx >= iconX + halfW + 2 && mx < iconX + halfW * 2 + 2 && my >= tY && my < tY + halfH;
         RenderSystem.enableBlend();
         RenderSystem.defaultBlendFunc();
         g.method_51448().method_22903();
         g.method_51448().method_22905(0.5F, 0.5F, 1.0F);
         if (this.myRole > 0) {
            g.method_25290(lHov ? LEAVE_BTN_HOVER : LEAVE_BTN, iconX * 2, tY * 2, 0.0F, 0.0F, 68, 28, 68, 28);
         }

         if (this.myRole >= 2) {
            g.method_25290(iHov ? INVITE_BTN_HOVER : INVITE_BTN, (iconX + halfW + 2) * 2, tY * 2, 0.0F, 0.0F, 68, 28, 68, 28);
         } else {
            g.method_25290(INVITE_BTN, (iconX + halfW + 2) * 2, tY * 2, 0.0F, 0.0F, 68, 28, 68, 28);
         }

         g.method_51448().method_22909();
         RenderSystem.disableBlend();
         // The invite tooltip depends only on the cursor position, not on the viewer's role.
         if (lHov) {
            g.method_51438(this.field_22793, class_2561.method_43470("Leave Town"), mx, my);
         } else if (iHov) {
            g.method_51438(this.field_22793, class_2561.method_43470("Invite Player"), mx, my);
         }
      }
   }

   private void renderBankTab(class_332 g, int mx, int my) {
      int leftX = this.guiLeft + 26;
      int rightX = this.guiLeft + 180;
      FontHelper.drawText(g, FontHelper.createBoldText("Town Balance"), leftX + 4, this.guiTop + 27, 16777215, true);
      // The balance shows grouping separators and no decimals: 1234567.8 becomes "$1,234,568" in a
      // locale using commas.
      String balStr = this.townData != null ? "$" + String.format("%,.0f", this.townData.getBankBalance()) : "$0";
      int boxLeft = this.guiLeft + 26;
      int boxTop = this.guiTop + 37;
      int boxW = 176;
      int boxH = 132;
      // The 196-pixel sprite is larger than the 176 by 132 box, so its offsets go negative: (177 −
      // 196) / 2 = −9 and (132 − 196) / 2 = −32. The clip trims the overflow.
      int bankPokeSize = 196;
      int bankPokeFrame = (int)(System.currentTimeMillis() / 100L % 16L);
      g.method_44379(boxLeft + 1, boxTop, boxLeft + boxW, boxTop + boxH);
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      g.method_25293(
         POKEBALL_TEXTURE, boxLeft + (177 - bankPokeSize) / 2, boxTop + (132 - bankPokeSize) / 2, bankPokeSize, bankPokeSize, 0.0F, bankPokeFrame * 109.0F, 109, 109, 109, 1744
      );
      RenderSystem.disableBlend();
      g.method_44380();
      int balW = this.field_22793.method_1727(balStr);
      // The balance is drawn at double scale, so its width counts twice when centring and the
      // positions are halved inside the scaled pose. The text's top sits 8 pixels above the box's
      // vertical middle.
      int screenBX = boxLeft + (177 - balW * 2) / 2;
      int screenBY = boxTop + 132 / 2 - 4 * 2;
      g.method_51448().method_22903();
      g.method_51448().method_22905(2.0F, 2.0F, 1.0F);
      g.method_51433(this.field_22793, balStr, screenBX / 2, screenBY / 2, 16777215, true);
      g.method_51448().method_22909();
      int halfBW = 92;
      int gap = 2;
      int bX = leftX - 5;
      int btnY = this.guiTop + 176;
      // Deposit needs any membership and withdraw needs admin or above; the mouse handler applies
      // the same role checks to the same boxes.
      if (this.myRole > 0) {
         boolean dHover = mx >= bX && mx < bX + halfBW && my >= btnY && my < btnY + 14;
         RenderSystem.enableBlend();
         RenderSystem.defaultBlendFunc();
         g.method_25290(dHover ? BUTTON_HOVER : BUTTON_NORMAL, bX, btnY, 0.0F, 0.0F, 92, 14, 92, 14);
         RenderSystem.disableBlend();
         class_2561 dText = FontHelper.createBoldText("Deposit");
         FontHelper.drawText(g, dText, bX + (92 - FontHelper.getTextWidth(dText)) / 2, btnY + 3, 16777215, true);
      }

      if (this.myRole >= 3) {
         int wX = bX + halfBW + gap;
         boolean wHover = mx >= wX && mx < wX + halfBW && my >= btnY && my < btnY + 14;
         RenderSystem.enableBlend();
         RenderSystem.defaultBlendFunc();
         g.method_25290(wHover ? BUTTON_DANGER_HOVER : BUTTON_NORMAL, wX, btnY, 0.0F, 0.0F, 92, 14, 92, 14);
         RenderSystem.disableBlend();
         class_2561 wText = FontHelper.createBoldText("Withdraw");
         FontHelper.drawText(g, wText, wX + (92 - FontHelper.getTextWidth(wText)) / 2, btnY + 3, 16777215, true);
      }

      FontHelper.drawText(g, FontHelper.createBoldText("Transactions"), rightX + 42, this.guiTop + 27, 16777215, true);
      // The list and scrollbar appear only when there are transactions. The clip is 7 rows of 18,
      // which is 126 pixels tall.
      if (this.townData != null && !this.townData.getTransactions().isEmpty()) {
         int txListX = rightX + 38;
         g.method_44379(this.guiLeft + 180 - 4, this.guiTop + 40 - 1, this.guiLeft + 345 - 4, this.guiTop + 40 + 7 * 18);
         this.renderTransactionList(g, txListX, this.guiTop + 40, mx, my);
         g.method_44380();
         // With 25 entries, maxScroll = 18 × 18 = 324 and thumbH = max(8, 945 / 25) = 37 on a
         // 135-pixel track.
         int totalRows = Math.min(100, this.townData.getTransactions().size());
         if (totalRows > 7) {
            int sbX = txListX + 96 + 2;
            int sbY = this.guiTop + 40;
            int maxScroll = (totalRows - 7) * 18;
            int thumbH = Math.max(8, 135 * 7 / totalRows);
            int thumbY = sbY + (int)(this.txScroll / maxScroll * (135 - thumbH));
            g.method_25294(sbX, sbY, sbX + 3, sbY + 135, -12937546);
            g.method_25294(sbX, thumbY, sbX + 3, thumbY + thumbH, -1);
         }
      }
   }

   /**
    * Walks at most 100 entries from the scrolled start, drawing 96 by 16 log tiles every 18
    * pixels. Entries wholly above the list top are skipped but still advance y, and the walk stops
    * once y passes the clip bottom.
    */
   private void renderTransactionList(class_332 g, int x, int startY, int mx, int my) {
      List<ClientboundTownDataPacket.TransactionEntry> txs = this.townData.getTransactions();
      int y = startY - (int)this.txScroll;
      int count = 0;

      for (ClientboundTownDataPacket.TransactionEntry tx : txs) {
         if (count++ >= 100 || y > this.guiTop + 40 + 7 * 18) {
            break;
         }

         if (y < this.guiTop + 40 - 18) {
            y += 18;
         } else {
            boolean hovered = mx >= x && mx < x + 96 && my >= y && my < y + 16;
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            g.method_25290(hovered ? LOG_ENTRY_HOVER : LOG_ENTRY, x, y, 0.0F, 0.0F, 96, 16, 96, 16);
            RenderSystem.disableBlend();
            // "DEPOSIT" gets "+" and Deposit, "CHUNK_CLAIM" gets "-" and Town Claim, and any other
            // type gets "-" and Withdrawal. Each of the three has its own amount color.
            boolean isDeposit = "DEPOSIT".equals(tx.type);
            boolean isClaim = "CHUNK_CLAIM".equals(tx.type);
            int amountColor = isDeposit ? 5618517 : (isClaim ? 16755200 : 12268339);
            String prefix = isDeposit ? "+" : "-";
            String typeName = isDeposit ? "Deposit" : (isClaim ? "Town Claim" : "Withdrawal");
            String name = tx.playerName != null && !tx.playerName.isEmpty() ? tx.playerName : "?";
            String amountLine = prefix + "$" + String.format("%.0f", tx.amount) + " " + typeName;
            g.method_51448().method_22903();
            g.method_51448().method_22905(0.5F, 0.5F, 1.0F);
            g.method_51439(this.field_22793, class_2561.method_43470(name).method_27692(class_124.field_1067), (x + 3) * 2, (y + 3) * 2, 16777215, true);
            g.method_51433(this.field_22793, amountLine, (x + 3) * 2, (y + 11) * 2, amountColor, true);
            String dateStr = new SimpleDateFormat("MM/dd/yy").format(new Date(tx.timestamp));
            // The date is right-aligned at half scale, so its right edge lands at x + 93 logical
            // pixels: (x + 93) × 2 minus the text width.
            int scaledDateX = (x + 96 - 3) * 2 - this.field_22793.method_1727(dateStr);
            g.method_51433(this.field_22793, dateStr, scaledDateX, (y + 11) * 2, 16777215, true);
            g.method_51448().method_22909();
            y += 18;
         }
      }
   }

   /**
    * Played before every handled click, including a click on the tab that is already active.
    */
   private static void playClick() {
      class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
   }

   /**
    * 1,500,000 gives "1.5M", 2,500 gives "2.5K" and 999 gives "999". The thresholds are inclusive,
    * so exactly 1000 gives "1.0K".
    */
   private String formatBalance(double amount) {
      if (amount >= 1000000.0) {
         return String.format("%.1fM", amount / 1000000.0);
      } else {
         return amount >= 1000.0 ? String.format("%.1fK", amount / 1000.0) : String.format("%.0f", amount);
      }
   }

   @Override
   public boolean method_25402(double mx, double my, int button) {
      // Only button 0 is handled here. Each branch returns true when it consumes the click, and
      // unmatched clicks fall through to the base class.
      if (button == 0) {
         int navX = this.guiLeft + 26;
         int navY = this.guiTop + 13;
         int textX = navX + 10;
         int textY = navY - 1;
         String[] tabNames = new String[]{"Town", "Bank"};
         TownScreen.Tab[] tabValues = new TownScreen.Tab[]{TownScreen.Tab.TOWN, TownScreen.Tab.BANK};

         for (int i = 0; i < tabNames.length; i++) {
            class_2561 text = FontHelper.createBoldText(tabNames[i]);
            int tw = FontHelper.getTextWidth(text);
            if (mx >= textX && mx < textX + tw && my >= textY && my < textY + 11) {
               // Switching tabs resets both scroll offsets so the new tab starts at its top;
               // re-clicking the active tab only plays the sound.
               if (tabValues[i] != this.activeTab) {
                  this.activeTab = tabValues[i];
                  this.memberScroll = 0.0;
                  this.txScroll = 0.0;
                  this.rebuildButtons();
               }

               playClick();
               return true;
            }

            textX += tw + 8;
         }

         // Re-runs the member list layout from renderMemberList with the same start, skip and stop
         // rules and the same icon boxes. A change to one must be mirrored in the other or clicks
         // will miss the drawn icons.
         if (this.activeTab == TownScreen.Tab.TOWN && this.activeSubTab == TownScreen.SubTab.MEMBERS && this.myRole >= 2) {
            int rightX2 = this.guiLeft + 180;
            int listX2 = rightX2 + 38;
            UUID myUUID2 = class_310.method_1551().field_1724 != null ? class_310.method_1551().field_1724.method_5667() : null;
            int ly = this.guiTop + 40 - (int)this.memberScroll;

            for (PartyMember m : this.memberList) {
               if (ly + 18 > this.guiTop + 198 + 2) {
                  break;
               }

               if (ly < this.guiTop + 40 - 2) {
                  ly += 18;
               } else {
                  boolean isSelf2 = myUUID2 != null && m.getUUID().equals(myUUID2);
                  int tRole = m.isOwner() ? 4 : (m.getRank() == PartyMemberRank.ADMIN ? 3 : (m.getRank() == PartyMemberRank.MODERATOR ? 2 : 1));
                  boolean canKick2 = !isSelf2 && !m.isOwner() && this.myRole >= 2 && tRole < this.myRole;
                  boolean canPromote2 = !isSelf2 && !m.isOwner() && this.myRole >= 3 && tRole < this.myRole - 1;
                  // Kick and promote target the username; a null name becomes the empty string
                  // here, unlike the "???" shown in the list.
                  String mName = m.getUsername() != null ? m.getUsername() : "";
                  int rowYOff2 = ly + 1;
                  int halfS2 = 7;
                  if (canKick2) {
                     int kickX = listX2 + 96 - halfS2 - 3 + (canPromote2 ? 0 : 1);
                     int kickY = rowYOff2 + (16 - halfS2) / 2;
                     if (mx >= kickX && mx < kickX + halfS2 && my >= kickY && my < kickY + halfS2) {
                        playClick();
                        class_310.method_1551()
                           .method_1507(
                              new TownActionConfirmScreen(
                                 this,
                                 "Kick Member",
                                 "Kick " + mName + " from the town?",
                                 "This cannot be undone.",
                                 ServerboundTownActionPacket.ActionType.KICK,
                                 mName
                              )
                           );
                        return true;
                     }
                  }

                  if (canPromote2) {
                     int promX = listX2 + 96 - halfS2 * 2 - 5;
                     int promY = rowYOff2 + (16 - halfS2) / 2;
                     if (mx >= promX && mx < promX + halfS2 && my >= promY && my < promY + halfS2) {
                        playClick();
                        class_310.method_1551()
                           .method_1507(
                              new TownActionConfirmScreen(
                                 this,
                                 "Promote Member",
                                 "Promote " + mName + " to next rank?",
                                 "",
                                 ServerboundTownActionPacket.ActionType.PROMOTE,
                                 mName
                              )
                           );
                        return true;
                     }
                  }

                  ly += 18;
               }
            }
         }

         int rightX = this.guiLeft + 180;
         if (this.activeTab == TownScreen.Tab.TOWN && this.activeSubTab == TownScreen.SubTab.MEMBERS) {
            int tX2 = this.guiLeft + 26 - 5;
            int tY2 = this.guiTop + 177;
            int halfW = 34;
            int halfH = 14;
            int iconX = tX2 + 116 + 2;
            // The teleport box reacts only when a warp exists. A click sends the warp request and
            // then sets no screen, so the UI closes.
            if (this.townData != null && this.townData.isHasWarp() && mx >= tX2 && mx < tX2 + 116 && my >= tY2 && my < tY2 + 14) {
               playClick();
               this.sendAction(ServerboundTownActionPacket.ActionType.WARP, 0.0, "");
               class_310.method_1551().method_1507(null);
               return true;
            }

            // Invite needs a moderator or above. Leave needs any membership and tells the confirm
            // screen whether the viewer is the owner (role 4).
            if (this.myRole >= 2 && mx >= iconX + halfW + 2 && mx < iconX + halfW * 2 + 2 && my >= tY2 && my < tY2 + halfH) {
               playClick();
               class_310.method_1551().method_1507(new TownInviteScreen(this));
               return true;
            }

            if (this.myRole > 0 && mx >= iconX && mx < iconX + halfW && my >= tY2 && my < tY2 + halfH) {
               playClick();
               class_310.method_1551().method_1507(new TownLeaveConfirmScreen(this, this.myRole == 4));
               return true;
            }
         }

         // The bank buttons use the same boxes as renderBankTab: deposit at guiLeft + 21 and 92
         // wide, withdraw 94 pixels further right.
         if (this.activeTab == TownScreen.Tab.BANK) {
            int halfBW = 92;
            int gap = 2;
            int bX = this.guiLeft + 26 - 5;
            int btnY = this.guiTop + 176;
            if (this.myRole > 0 && mx >= bX && mx < bX + halfBW && my >= btnY && my < btnY + 14) {
               playClick();
               class_310.method_1551().method_1507(new TownBankConfirmScreen(this, true));
               return true;
            }

            int wX = bX + halfBW + gap;
            if (this.myRole >= 3 && mx >= wX && mx < wX + halfBW && my >= btnY && my < btnY + 14) {
               playClick();
               class_310.method_1551().method_1507(new TownBankConfirmScreen(this, false));
               return true;
            }
         }
      }

      return super.method_25402(mx, my, button);
   }

   @Override
   public boolean method_25401(double mx, double my, double hScroll, double vScroll) {
      // Wheel input is taken only over the list band, guiTop + 40 to guiTop + 198, across the full
      // panel width; elsewhere it goes to the base class.
      boolean inGui = mx >= this.guiLeft && mx < this.guiLeft + 345 && my >= this.guiTop + 40 && my < this.guiTop + 198;
      if (inGui) {
         if (this.activeTab == TownScreen.Tab.TOWN) {
            int rowH = this.activeSubTab == TownScreen.SubTab.MEMBERS ? 18 : 22;
            int rows = this.activeSubTab == TownScreen.SubTab.MEMBERS ? Math.min(100, this.memberList.size()) : this.inviteList.size();
            int maxScroll = Math.max(0, rows * rowH - 158);
            // Positive vScroll lowers the offset by one row per unit, clamped to 0 and the
            // maximum. For 20 members the maximum is 20 × 18 − 158 = 202, so one notch down from 0
            // moves to 18. Invitations use 22-pixel rows and have no 100 cap.
            this.memberScroll = Math.max(0.0, Math.min((double)maxScroll, this.memberScroll - vScroll * rowH));
         } else {
            int rows = Math.min(100, this.townData != null ? this.townData.getTransactions().size() : 0);
            int maxScroll = Math.max(0, (rows - 7) * 18);
            // For transactions the maximum is (rows − 7) × 18, so 25 rows allow 324.
            this.txScroll = Math.max(0.0, Math.min((double)maxScroll, this.txScroll - vScroll * 18.0));
         }

         return true;
      } else {
         return super.method_25401(mx, my, hScroll, vScroll);
      }
   }

   public boolean method_25421() {
      return false;
   }

   private static enum SubTab {
      MEMBERS,
      INVITATIONS,
      SETTINGS;
   }

   private static enum Tab {
      TOWN,
      BANK;
   }
}

/*
 * Draws a centered 345x205 leaderboard panel with a row of category tabs, a three-column table of
 * the top 14 entries for the selected category, and a gray row for the local player. Rows come
 * from ClientLeaderboardCache, which is filled asynchronously. Opening the screen or clicking a
 * tab sends a RequestLeaderboardPayload for currentType. The cache is read again on each draw, so
 * the reply appears once it lands. The tab layout is computed twice, once for drawing and once in
 * the click handler, so the width, gap and height numbers must match in both places.
 */
package harsh.chaos_leaderboards.client.ui;

import harsh.chaos_leaderboards.client.ClientLeaderboardCache;
import harsh.chaos_leaderboards.client.util.FontHelper;
import harsh.chaos_leaderboards.data.LeaderboardEntry;
import harsh.chaos_leaderboards.data.LeaderboardType;
import harsh.chaos_leaderboards.network.RequestLeaderboardPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class LeaderboardScreen extends class_437 {
    private static final class_2960 BRONZE_TROPHY = class_2960.method_60655("chaos_leaderboards", "textures/ui/bronze_trophy.png");
    private static final class_2960 SILVER_TROPHY = class_2960.method_60655("chaos_leaderboards", "textures/ui/silver_trophy.png");
    private static final class_2960 DIAMOND_TROPHY = class_2960.method_60655("chaos_leaderboards", "textures/ui/diamond_trophy.png");
    private static final class_2960 LEADERBOARD_BG = class_2960.method_60655("chaos_leaderboards", "textures/ui/leaderboard_bg.png");

    /**
     * The selected category. It decides which cache list is read and which value header is shown,
     * and it starts on POKEDEX_COMPLETION.
     */
    private LeaderboardType currentType = LeaderboardType.POKEDEX_COMPLETION;
    private final List<class_4185> tabButtons = new ArrayList<>();

    public LeaderboardScreen() {
        super(class_2561.method_43470("Cobblemon Leaderboards"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        tabButtons.clear();
        // The reply to this request reaches the screen only through the client receiver filling
        // the cache, not as a return value.
        requestLeaderboardData();
    }

    private void requestLeaderboardData() {
        ClientPlayNetworking.send(new RequestLeaderboardPayload(currentType));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        int bgWidth = 345;
        int bgHeight = 205;
        // Centers the fixed-size panel. For example, a width of 425 gives panelX = (425 - 345) / 2
        // = 40. Integer division drops odd pixels, and a screen narrower than 345 gives a negative
        // offset.
        int panelX = (this.field_22789 - bgWidth) / 2;
        int panelY = (this.field_22790 - bgHeight) / 2;

        // Both parts are rebuilt from current state on every call, so a tab change or a cache
        // update shows on the next frame with no invalidation.
        renderNavbar(context, mouseX, mouseY, panelX, panelY);
        renderLeaderboard(context);
    }

    /**
     * Empty override, so the superclass's version of this call draws nothing for this screen.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    private void renderNavbar(class_332 context, int mouseX, int mouseY, int panelX, int panelY) {
        // Tabs sit 12 px below the panel top, and their hover box is 11 px tall.
        int navbarY = panelY + 12;

        LeaderboardType[] types = LeaderboardType.values();
        String[] navItems = new String[types.length];
        int[] navWidths = new int[types.length];

        for (int i = 0; i < types.length; i++) {
            navItems[i] = types[i].getDisplayName();
            class_2561 text = FontHelper.createBoldText(navItems[i]);
            navWidths[i] = FontHelper.getTextWidth(text);
        }

        // The row width is every label width plus a 15 px gap between neighbours, with none after
        // the last. For example, labels of 50, 60 and 70 px give 180 + 30 = 210, and (345 - 210) /
        // 2 = 67 puts the row at panelX + 67.
        int totalWidth = 0;
        for (int i = 0; i < navWidths.length; i++) {
            totalWidth += navWidths[i];
            if (i < navWidths.length - 1) {
                totalWidth += 15;
            }
        }

        int bgWidth = 345;
        int navbarStartX = panelX + (bgWidth - totalWidth) / 2;
        int currentX = navbarStartX;

        for (int i = 0; i < types.length; i++) {
            boolean isHovered = mouseX >= currentX && mouseX < currentX + navWidths[i] &&
                    mouseY >= navbarY && mouseY < navbarY + 11;
            boolean isSelected = types[i] == currentType;

            // Every tab is white. Selected and hovered tabs differ only by the extra style applied
            // to a copy of their bold text.
            int color = 0xFFFFFF;
            class_2561 text;
            if (isHovered || isSelected) {
                text = FontHelper.createBoldText(navItems[i]).method_27661().method_27694(style -> style.method_30938(true));
            } else {
                text = FontHelper.createBoldText(navItems[i]);
            }

            FontHelper.drawText(context, text, currentX, navbarY, color, true);

            // Advances by the label width plus the same 15 px gap counted in totalWidth, matching
            // the click handler's layout.
            currentX += navWidths[i] + 15;
        }
    }

    private void renderLeaderboard(class_332 context) {
        // Until a reply for currentType arrives this is an empty list. After switching back to an
        // earlier tab, the older list is shown until the new reply replaces it.
        List<LeaderboardEntry> entries = ClientLeaderboardCache.INSTANCE.getLeaderboard(currentType);

        int bgWidth = 345;
        int bgHeight = 205;

        int panelX = (this.field_22789 - bgWidth) / 2;
        int panelY = (this.field_22790 - bgHeight) / 2;

        // Row 0 starts 39 px below the panel top, with 10 px per row. The headers sit 12 px above
        // row 0.
        int startY = panelY + 39;
        int lineHeight = 10;

        context.method_25290(LEADERBOARD_BG, panelX, panelY, 0.0F, 0.0F, bgWidth, bgHeight, bgWidth, bgHeight);

        int headerBoxX = panelX + 26;
        int headerY = startY - 12;
        int boxWidth = 293;

        class_2561 rankHeader = FontHelper.createBoldText("Rank");
        class_2561 playerHeader = FontHelper.createBoldText("Player");
        class_2561 valueHeader = FontHelper.createBoldText(getValueHeader());

        int rankHeaderX = headerBoxX + 3;
        int playerHeaderX = headerBoxX + 60;
        // The value header is right-aligned 2 px inside the 293 px box. For example, a 90 px
        // header lands at headerBoxX + 201.
        int valueHeaderX = headerBoxX + boxWidth - FontHelper.getTextWidth(valueHeader) - 2;

        FontHelper.drawText(context, rankHeader, rankHeaderX, headerY, 0xFFFFFF, true);
        FontHelper.drawText(context, playerHeader, playerHeaderX, headerY, 0xFFFFFF, true);
        FontHelper.drawText(context, valueHeader, valueHeaderX, headerY, 0xFFFFFF, true);

        int maxVisible = 15;
        int topEntries = 14;
        // At most 14 ranked rows are drawn, leaving the 15th line for the local player. Rank is
        // simply list position, so the order the server sends is the ranking.
        int endIndex = Math.min(topEntries, entries.size());
        List<LeaderboardEntry> visibleEntries = entries.subList(0, endIndex);

        for (int i = 0; i < visibleEntries.size(); i++) {
            LeaderboardEntry entry = visibleEntries.get(i);
            int rank = i + 1;
            int y = startY + (i * lineHeight);

            class_2561 rankText = FontHelper.createBoldText("#" + rank);
            class_2561 playerText = FontHelper.createBoldText(entry.playerName());
            class_2561 valueText = FontHelper.createBoldText(String.valueOf(entry.value()));

            // The first three ranks get gold, silver and bronze tones, and every other rank is
            // white.
            int textColor;
            if (rank == 1) {
                textColor = 0xFFD700;
            } else if (rank == 2) {
                textColor = 0xC0C0C0;
            } else if (rank == 3) {
                textColor = 0xCD7F32;
            } else {
                textColor = 0xFFFFFF;
            }

            int rankHeaderWidth = FontHelper.getTextWidth(FontHelper.createBoldText("Rank"));
            int playerHeaderWidth = FontHelper.getTextWidth(FontHelper.createBoldText("Player"));
            int valueHeaderWidth = FontHelper.getTextWidth(valueHeader);

            int rankTextWidth = FontHelper.getTextWidth(rankText);
            int playerTextWidth = FontHelper.getTextWidth(playerText);
            int valueTextWidth = FontHelper.getTextWidth(valueText);

            // Each cell is centered under its header with x = headerX + (headerWidth - textWidth)
            // / 2. For example, a 30 px header and 10 px text give headerX + 10. Text wider than
            // its header gets a negative offset and overhangs to the left.
            int rankX = rankHeaderX + (rankHeaderWidth - rankTextWidth) / 2;
            int playerX = playerHeaderX + (playerHeaderWidth - playerTextWidth) / 2;
            int valueX = valueHeaderX + (valueHeaderWidth - valueTextWidth) / 2;

            FontHelper.drawText(context, rankText, rankX, y, textColor, true);
            FontHelper.drawText(context, playerText, playerX, y, textColor, true);
            FontHelper.drawText(context, valueText, valueX, y, textColor, true);
        }

        // The local player's row needs both field_22787 and its field_1724; when either is null,
        // the row is skipped.
        if (field_22787 != null && field_22787.field_1724 != null) {
            String playerName = field_22787.field_1724.method_7334().getName();
            LeaderboardEntry playerEntry = null;
            int playerRank = 0;

            // Searches the full list by name, not just the top 14, and stops at the first match.
            // For example, a player at index 29 shows as #30.
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).playerName().equals(playerName)) {
                    playerEntry = entries.get(i);
                    playerRank = i + 1;
                    break;
                }
            }

            // A player missing from the list gets a placeholder with value 0 and the rank after
            // the last entry. An empty list therefore shows #1, and 20 entries show #21.
            if (playerEntry == null) {
                playerEntry = new LeaderboardEntry(field_22787.field_1724.method_5667(), playerName, 0L, System.currentTimeMillis());
                playerRank = entries.size() + 1;
            }

            // This is always row index 14, the 15th line, even when fewer ranked rows are shown,
            // which leaves a gap above it.
            int y = startY + (14 * lineHeight);

            class_2561 rankText = FontHelper.createBoldText("#" + playerRank);
            class_2561 playerText = FontHelper.createBoldText(playerEntry.playerName());
            class_2561 valueText = FontHelper.createBoldText(String.valueOf(playerEntry.value()));

            int textColor = 0xA0A0A0;

            int rankHeaderWidth = FontHelper.getTextWidth(FontHelper.createBoldText("Rank"));
            int playerHeaderWidth = FontHelper.getTextWidth(FontHelper.createBoldText("Player"));
            int valueHeaderWidth = FontHelper.getTextWidth(valueHeader);

            int rankTextWidth = FontHelper.getTextWidth(rankText);
            int playerTextWidth = FontHelper.getTextWidth(playerText);
            int valueTextWidth = FontHelper.getTextWidth(valueText);

            int rankX = rankHeaderX + (rankHeaderWidth - rankTextWidth) / 2;
            int playerX = playerHeaderX + (playerHeaderWidth - playerTextWidth) / 2;
            int valueX = valueHeaderX + (valueHeaderWidth - valueTextWidth) / 2;

            FontHelper.drawText(context, rankText, rankX, y, textColor, true);
            FontHelper.drawText(context, playerText, playerX, y, textColor, true);
            FontHelper.drawText(context, valueText, valueX, y, textColor, true);
        }

        // Draws 15 opaque one-pixel separators, each 9 px below the top of a line, including the
        // player's line, whether or not that line has text.
        for (int i = 0; i < maxVisible; i++) {
            int y = startY + (i * lineHeight);
            int separatorY = y + 9;
            context.method_25294(headerBoxX, separatorY, headerBoxX + boxWidth, separatorY + 1, 0xFF464342);
        }

        // Only an empty cached list shows this text, centered on the full screen width rather than
        // the panel. This is also what appears while no reply has arrived yet.
        if (entries.isEmpty()) {
            class_2561 noDataText = FontHelper.createBoldText("No data available");
            int noDataWidth = FontHelper.getTextWidth(noDataText);
            FontHelper.drawText(context, noDataText, (this.field_22789 - noDataWidth) / 2, startY + 100, 0x808080, true);
        }
    }

    /**
     * A switch expression over the enum with no default, so adding a LeaderboardType constant
     * stops this from compiling until a header is added for it.
     */
    private String getValueHeader() {
        return switch (currentType) {
            case POKEMON_CAPTURED -> "Captured Pok\u00e9mon";
            case POKEMON_DEFEATED -> "Defeated Pok\u00e9mon";
            case POKEDEX_COMPLETION -> "Pok\u00e9dex Completion";
            case LEGENDARY_CAPTURED -> "Legendary Captured";
            case SHINY_CAPTURED -> "Shiny Captured";
        };
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Rebuilds the navbar geometry used when drawing. If either copy changes its widths, the
        // 15 px gap or the 11 px height, clicks stop matching the drawn tabs.
        int bgWidth = 345;
        int bgHeight = 205;
        int panelX = (this.field_22789 - bgWidth) / 2;
        int panelY = (this.field_22790 - bgHeight) / 2;
        int navbarY = panelY + 12;

        LeaderboardType[] types = LeaderboardType.values();
        String[] navItems = new String[types.length];
        int[] navWidths = new int[types.length];

        for (int i = 0; i < types.length; i++) {
            navItems[i] = types[i].getDisplayName();
            class_2561 text = FontHelper.createBoldText(navItems[i]);
            navWidths[i] = FontHelper.getTextWidth(text);
        }

        int totalWidth = 0;
        for (int i = 0; i < navWidths.length; i++) {
            totalWidth += navWidths[i];
            if (i < navWidths.length - 1) {
                totalWidth += 15;
            }
        }

        int navbarStartX = panelX + (bgWidth - totalWidth) / 2;

        int currentX = navbarStartX;
        for (int i = 0; i < types.length; i++) {
            // A click with any mouse button inside a tab's box selects it. The fractional mouse
            // coordinates are compared against integer edges.
            if (mouseX >= currentX && mouseX < currentX + navWidths[i] &&
                    mouseY >= navbarY && mouseY < navbarY + 11) {

                // currentType is set before the request, so the request carries the new category
                // and the next frame reads that category's cache entry.
                currentType = types[i];
                requestLeaderboardData();
                if (field_22787 != null && field_22787.field_1724 != null) {
                    field_22787.field_1724.method_5783(class_3417.field_15015.comp_349(), 1.0f, 1.0f);
                }
                // Returning here means the superclass handler never runs for a click on a tab.
                return true;
            }
            currentX += navWidths[i] + 15;
        }

        // Clicks outside every tab go to the superclass unchanged.
        return super.method_25402(mouseX, mouseY, button);
    }

    public boolean method_25421() {
        return false;
    }
}

/*
 * Builds a server-side chest-style menu that lets a player pick one of up to three breeding
 * sessions. Every slot is first covered with a tooltip-less filler item, then each session gets a
 * button in the row positions from SLOT_POSITIONS for that session count. Each button shows both
 * parents' species names and the session's twin and shiny boost counts. Clicking a button closes
 * the menu and passes that session to the supplied onSelect consumer.
 */
package com.elnonix.cobblemon.daycareplus.gui;

import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.elnonix.cobblemon.daycareplus.breeding.BreedingSession;
import com.elnonix.cobblemon.daycareplus.util.Styles;

import eu.pb4.sgui.api.elements.GuiElement;
import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_5455;
import net.minecraft.server.MinecraftServer;

public interface BoosterSelectGUI {
    /**
     * Row k holds the slot indices for k+1 buttons, spaced symmetrically around slot 4: one
     * session uses {4}, two use {2, 6}, three use {1, 4, 7}.
     */
    int[][] SLOT_POSITIONS = {
        {4},
        {2, 6},
        {1, 4, 7}
    };

    static SimpleGui create (class_3222 player, MinecraftServer server, List<BreedingSession> activeSessions, Consumer<BreedingSession> onSelect) {
        SimpleGui gui = new SimpleGui(class_3917.field_18664, player, false);
        gui.setTitle(class_2561.method_43471("gui.title.daycareplus.select_container"));

        GuiElement filler = GuiElementBuilder.from(class_1802.field_8871.method_7854())
            .hideTooltip()
            .hideDefaultTooltip()
            .build();

        for (int i = 0; i < gui.getVirtualSize(); i++) {
            gui.setSlot(i, filler);
        }

        // Sessions past the third are never shown; with five sessions, count is 3 and positions is
        // {1, 4, 7}. The list must hold at least one session, because a count of 0 has no row in
        // SLOT_POSITIONS.
        int count = Math.min(activeSessions.size(), 3);
        int[] positions = SLOT_POSITIONS[count - 1];
        class_5455.class_6890 reg = server.method_30611();

        for (int i = 0; i < count; ++i) {
            BreedingSession session = activeSessions.get(i);
            // A parent that loads as null falls back to "?" for its name and to a placeholder item
            // for the icon.
            Pokemon parent1 = session.loadParent1(reg);
            Pokemon parent2 = session.loadParent2(reg);

            String p1Name = parent1 != null ? parent1.getSpecies().getTranslatedName().getString() : "?";
            String p2Name = parent2 != null ? parent2.getSpecies().getTranslatedName().getString() : "?";

            // The name shows the stored slot index plus one, so a session at index 0 with parents
            // A and B reads "Slot 1: A + B".
            GuiElementBuilder builder = GuiElementBuilder.from(parent1 != null ? PokemonItem.from(parent1) : class_1802.field_8618.method_7854())
                .hideDefaultTooltip()
                .setName(class_2561.method_43470("Slot " + (session.getSlotIndex() + 1) + ": " + p1Name + " + " + p2Name).method_27694(Styles.WHITE_NO_ITALICS))
                .addLoreLine(class_2561.method_43469("gui.button.daycareplus.twin_boosts_remaining", session.getTwinBoosts()).method_27694(Styles.GRAY_NO_ITALICS))
                .addLoreLine(class_2561.method_43469("gui.button.daycareplus.shiny_boosts_remaining", session.getShinyBoosts()).method_27694(Styles.GRAY_NO_ITALICS));

            BreedingSession target = session;
            // The menu is closed before the session is handed to onSelect, so the selection runs
            // with this menu already shut.
            builder.setCallback((index, type, action, guiRef) -> {
                guiRef.close();
                onSelect.accept(target);
            });

            gui.setSlot(positions[i], builder.build());
        }

        return gui;
    }
}

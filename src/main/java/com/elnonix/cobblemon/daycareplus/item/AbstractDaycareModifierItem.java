/*
 * Base for consumable items that modify a player's active daycare breeding session on right-click,
 * server side only. Use fetches the player's active sessions from DaycareManager. With none, it
 * shows an action-bar error. With exactly one, it applies directly. With several, it opens
 * BoosterSelectGUI and applies to the chosen session later. Subclasses supply applyToSession,
 * whose boolean result decides whether one item is consumed.
 */
package com.elnonix.cobblemon.daycareplus.item;

import com.elnonix.cobblemon.daycareplus.breeding.BreedingSession;
import com.elnonix.cobblemon.daycareplus.breeding.DaycareManager;
import com.elnonix.cobblemon.daycareplus.gui.BoosterSelectGUI;

import eu.pb4.polymer.resourcepack.api.PolymerModelData;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public abstract class AbstractDaycareModifierItem extends PolymerItem {
    public AbstractDaycareModifierItem(class_1792.class_1793 settings, class_1792 baseVanillaItem, PolymerModelData modelData) {
        super(settings, baseVanillaItem, modelData);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // On the client nothing happens; all session logic runs on the server.
        if (world.method_8608()) {
            return class_1271.method_22430(stack);
        }

        if (user instanceof class_3222 player) {
            MinecraftServer server = ((class_3218) world).method_8503();
            DaycareManager manager = DaycareManager.get(server);
            List<BreedingSession> active = manager.getActiveSessions(player);

            if (active.isEmpty()) {
                // The true flag shows the message in the action bar instead of chat.
                player.method_7353(class_2561.method_43470("No active Daycare session found.").method_27692(class_124.field_1061), true);
                return class_1271.method_22431(stack);
            }

            // With a single session there is no choice to make, so the item applies at once and
            // one item is consumed only on success.
            if (active.size() == 1) {
                boolean success = this.applyToSession(player, active.get(0), stack, server, manager);

                if (success) {
                    stack.method_57008(1, user);
                    return class_1271.method_22427(stack);
                } else {
                    return class_1271.method_22431(stack);
                }
            }

            // Several sessions: let the player pick one; the held item is re-checked when the choice is made.
            BoosterSelectGUI.create(player, server, active, session -> {
                class_1799 current = player.method_5998(hand);
                // If the player swapped or used up the item while the menu was open, the selection
                // does nothing.
                if (!current.method_7960() && current.method_31574(this)) {
                    boolean success = this.applyToSession(player, session, current, server, manager);

                    if (success) {
                        current.method_57008(1, player);
                    }
                }
            }).open();

            // Success is reported as soon as the menu opens, even though any consumption happens
            // later in the callback.
            return class_1271.method_22427(stack);
        }

        // Users that are not server players fall through to a pass result.
        return class_1271.method_22430(stack);
    }

    /**
     * Returns true when the effect took hold; only then is one item taken from the stack.
     */
    protected abstract boolean applyToSession(class_3222 player, BreedingSession session, class_1799 stack, MinecraftServer server, DaycareManager manager);
}

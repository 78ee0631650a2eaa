// Stand-in for Cobblemon's EvGainedEvent: before a Pokemon gains EVs, from a source (such as a battle);
// cancelling it keeps the EVs from it.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.events.Cancelable;

public final class EvGainedEvent {
    public static class Pre extends Cancelable {
        private final Object source;

        public Pre(Object source) {
            this.source = source;
        }

        public Object getSource() {
            return source;
        }
    }
}

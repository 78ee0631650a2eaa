// Stand-in for Cobblemon's ExperienceGainedEvent: before a Pokemon gains experience, from a source (such as
// a battle); cancelling it keeps the experience from it.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.events.Cancelable;

public final class ExperienceGainedEvent {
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

// Stand-in for Forge 47: input events (the pick-block key mapping).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;

        public InteractionKeyMappingTriggered(int button) { this.button = button; }

        /**
         * Here button code 2 means pick-block; Forge compares the key mapping instead.
         */
        public boolean isPickBlock() { return button == 2; }
    }
}

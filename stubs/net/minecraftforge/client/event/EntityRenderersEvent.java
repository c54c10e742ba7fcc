// Stand-in for Forge 47: renderer events on the mod bus (adding layers).
package net.minecraftforge.client.event;

import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class AddLayers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public AddLayers(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        public Set<String> getSkins() { return dispatcher.playerRenderers.keySet(); }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends Player>> R getSkin(String skinName) {
            return (R) dispatcher.playerRenderers.get(skinName);
        }

        public Set<EntityType<?>> getEntityTypes() { return dispatcher.renderers.keySet(); }

        public EntityRenderer<?> getRenderer(EntityType<?> type) { return dispatcher.renderers.get(type); }
    }
}

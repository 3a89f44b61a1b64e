// Stand-in for Epic Fight: the mod-bus event that collects patched renderers per entity type.
package yesman.epicfight.api.client.forgeevent;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;

public abstract class PatchedRenderersEvent extends Event {
    public static class Add extends PatchedRenderersEvent {
        private final Map<EntityType<?>, Function<EntityType<?>, PHumanoidRenderer>> renderers;
        private final EntityRendererProvider.Context context;

        public Add(Map<EntityType<?>, Function<EntityType<?>, PHumanoidRenderer>> renderers, EntityRendererProvider.Context context) {
            this.renderers = renderers;
            this.context = context;
        }

        public void addPatchedEntityRenderer(EntityType<?> type, Function<EntityType<?>, PHumanoidRenderer> renderer) {
            renderers.put(type, renderer);
        }

        public EntityRendererProvider.Context getContext() {
            return context;
        }
    }
}

// Stand-in for Epic Fight: animations are named constants; an accessor carries the registry name and its animation.
package yesman.epicfight.api.animation;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimationManager {
    public static AnimationAccessor<StaticAnimation> of(String id) {
        return new AnimationAccessor<>(new ResourceLocation(id), new StaticAnimation());
    }

    public record AnimationAccessor<A extends StaticAnimation>(ResourceLocation registryName, A get) {
        @Override
        public String toString() {
            return registryName.toString();
        }
    }
}

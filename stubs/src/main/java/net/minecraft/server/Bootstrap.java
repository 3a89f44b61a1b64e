// Stand-in for Minecraft: the bootstrap that fills the built-in registries with the vanilla content.
package net.minecraft.server;

public class Bootstrap {
    private static final String[] CONTENT = {
            "net.minecraft.sounds.SoundEvents", "net.minecraft.world.effect.MobEffects", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.Items", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.item.CreativeModeTabs"};
    private static boolean done;

    /** bootStrap: class-initialises the vanilla content classes, which register their constants */
    public static synchronized void m_135870_() {
        if (done) return;
        for (String name : CONTENT) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing vanilla content class " + name, e);
            }
        }
        done = true;
    }
}

// Stand-in for Minecraft: the outcome of a use with the resulting object (usually the stack).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
    }

    /** getResult */
    public InteractionResult m_19089_() {
        return result;
    }

    /** success */
    public static <T> InteractionResultHolder<T> m_19090_(T o) {
        return new InteractionResultHolder<>(InteractionResult.SUCCESS, o);
    }

    /** consume */
    public static <T> InteractionResultHolder<T> m_19096_(T o) {
        return new InteractionResultHolder<>(InteractionResult.CONSUME, o);
    }

    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T o) {
        return new InteractionResultHolder<>(InteractionResult.PASS, o);
    }

    /** fail */
    public static <T> InteractionResultHolder<T> m_19100_(T o) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, o);
    }
}

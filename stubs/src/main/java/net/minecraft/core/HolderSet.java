// Stand-in for Minecraft: a fixed set of holders (e.g. the structures a search may report).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public class HolderSet<T> implements Iterable<Holder<T>> {
    private final List<Holder<T>> contents;

    private HolderSet(List<Holder<T>> contents) {
        this.contents = contents;
    }

    /** direct */
    @SafeVarargs
    public static <T> HolderSet<T> m_205809_(Holder<T>... holders) {
        return new HolderSet<>(List.of(holders));
    }

    @Override
    public Iterator<Holder<T>> iterator() {
        return contents.iterator();
    }
}

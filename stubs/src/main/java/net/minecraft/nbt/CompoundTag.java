// Stand-in for Minecraft: an NBT compound, a map from keys to numbers, strings, UUIDs, lists and compounds.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> map = new LinkedHashMap<>();

    private Number num(String key) {
        return map.get(key) instanceof Number n ? n : 0;
    }

    /** contains */
    public boolean m_128441_(String key) {
        return map.containsKey(key);
    }

    /** remove */
    public void m_128473_(String key) {
        map.remove(key);
    }

    /** put */
    public Tag m_128365_(String key, Tag tag) {
        map.put(key, tag);
        return tag;
    }

    /** putByte */
    public void m_128344_(String key, byte v) {
        map.put(key, v);
    }

    /** putInt */
    public void m_128405_(String key, int v) {
        map.put(key, v);
    }

    /** putLong */
    public void m_128356_(String key, long v) {
        map.put(key, v);
    }

    /** putFloat */
    public void m_128350_(String key, float v) {
        map.put(key, v);
    }

    /** putDouble */
    public void m_128347_(String key, double v) {
        map.put(key, v);
    }

    /** putString */
    public void m_128359_(String key, String v) {
        map.put(key, v);
    }

    /** putBoolean (kept as a byte) */
    public void m_128379_(String key, boolean v) {
        map.put(key, (byte) (v ? 1 : 0));
    }

    /** putUUID (kept as two longs) */
    public void m_128362_(String key, UUID v) {
        map.put(key, new long[]{v.getMostSignificantBits(), v.getLeastSignificantBits()});
    }

    /** getByte */
    public byte m_128445_(String key) {
        return num(key).byteValue();
    }

    /** getInt */
    public int m_128451_(String key) {
        return num(key).intValue();
    }

    /** getLong */
    public long m_128454_(String key) {
        return num(key).longValue();
    }

    /** getFloat */
    public float m_128457_(String key) {
        return num(key).floatValue();
    }

    /** getDouble */
    public double m_128459_(String key) {
        return num(key).doubleValue();
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    /** getString: "" when absent */
    public String m_128461_(String key) {
        return map.get(key) instanceof String s ? s : "";
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return map.get(key) instanceof long[];
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        if (!(map.get(key) instanceof long[] l)) throw new IllegalArgumentException("No UUID under " + key);
        return new UUID(l[0], l[1]);
    }

    /** getCompound: the stored compound, else a new empty one (not stored) */
    public CompoundTag m_128469_(String key) {
        return map.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the stored list if its elements have that type id (or it is empty), else a new empty one */
    public ListTag m_128437_(String key, int type) {
        return map.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type) ? l : new ListTag();
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        map.forEach((k, v) -> copy.map.put(k, v instanceof Tag t ? t.m_6426_() : v instanceof long[] l ? l.clone() : v));
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        map.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':')
                .append(v instanceof long[] l ? new UUID(l[0], l[1]) : v instanceof String s ? '"' + s + '"' : v));
        return b.append('}').toString();
    }
}

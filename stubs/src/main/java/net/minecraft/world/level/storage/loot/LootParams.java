// Stand-in for Minecraft: the parameters of one loot roll.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

import java.util.HashMap;
import java.util.Map;

public record LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck, LootContextParamSet set) {
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        /** withOptionalParameter: a null value is left out */
        public <T> Builder m_287289_(LootContextParam<T> param, T value) {
            if (value != null) params.put(param, value);
            return this;
        }

        /** withLuck */
        public Builder m_287239_(float luck) {
            this.luck = luck;
            return this;
        }

        /** create */
        public LootParams m_287235_(LootContextParamSet set) {
            // Builds the record without checking the map against the set. Minecraft's create
            // throws IllegalArgumentException when a required parameter is missing or one outside
            // the set is given; this stub accepts any map.
            return new LootParams(level, Map.copyOf(params), luck, set);
        }
    }
}

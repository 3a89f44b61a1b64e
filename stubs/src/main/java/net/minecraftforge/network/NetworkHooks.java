// Stand-in for Forge: the entity spawn packet (with the entity's extra spawn data written into it).
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class NetworkHooks {
    public record SpawnEntity(Entity entity, FriendlyByteBuf additionalData) implements Packet<ClientGamePacketListener> {
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        if (entity instanceof IEntityAdditionalSpawnData data) data.writeSpawnData(buf);
        return new SpawnEntity(entity, buf);
    }
}

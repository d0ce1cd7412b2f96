// Stand-in for Minecraft's ByteBufCodecs (stubs/).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of((buf, v) -> buf.writeInt(v), ByteBuf::readInt);

    /** A count as a VarInt, then each element. */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            new FriendlyByteBuf(buf).writeVarInt(list.size());
            list.forEach(v -> codec.encode(buf, v));
        }, buf -> {
            // The count sets the list's capacity as it is; the game caps that capacity at 65536.
            int size = new FriendlyByteBuf(buf).readVarInt();
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(buf));
            return list;
        });
    }
}

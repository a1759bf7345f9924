// Stand-in for Minecraft's FriendlyByteBuf (host program): a netty buffer with strings, UUIDs and
// item stacks (written as their SNBT).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.ItemStack;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length goes as a four-byte int here, unlike Minecraft, which writes a VarInt.
        writeInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public FriendlyByteBuf m_130070_(String text) {
        return m_130072_(text, 32767);
    }

    public String m_130136_(int maxLength) {
        byte[] bytes = new byte[readInt()];
        readBytes(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) throw new IllegalStateException("The received string is longer than " + maxLength);
        return text;
    }

    public String m_130277_() {
        return m_130136_(32767);
    }

    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        // Stacks go as SNBT text, empty as "", unlike Minecraft, which writes a flag, item id,
        // count and tag.
        return m_130070_(stack.m_41619_() ? "" : stack.m_41739_(new CompoundTag()).toString());
    }

    public ItemStack m_130267_() {
        String snbt = m_130277_();
        try {
            return snbt.isEmpty() ? ItemStack.f_41583_ : ItemStack.m_41712_(TagParser.m_129359_(snbt));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

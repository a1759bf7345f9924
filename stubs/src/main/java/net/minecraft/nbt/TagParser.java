// Stand-in for Minecraft's TagParser (host program): reads the SNBT that CompoundTag prints.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;

public class TagParser {
    public static CompoundTag m_129359_(String snbt) throws CommandSyntaxException {
        StringReader reader = new StringReader(snbt);
        CompoundTag tag = readCompound(reader);
        reader.skipWhitespace();
        if (reader.canRead()) throw new CommandSyntaxException("Unexpected trailing data at position " + reader.getCursor());
        return tag;
    }

    private static CompoundTag readCompound(StringReader r) throws CommandSyntaxException {
        expect(r, '{');
        CompoundTag tag = new CompoundTag();
        r.skipWhitespace();
        while (r.canRead() && r.peek() != '}') {
            String key = r.readString();
            expect(r, ':');
            tag.tags.put(key, readValue(r));
            r.skipWhitespace();
            // A comma between entries is optional here, unlike Minecraft, which rejects two
            // entries with no comma between them.
            if (r.canRead() && r.peek() == ',') r.skip();
            r.skipWhitespace();
        }
        expect(r, '}');
        return tag;
    }

    private static Object readValue(StringReader r) throws CommandSyntaxException {
        r.skipWhitespace();
        if (!r.canRead()) throw new CommandSyntaxException("Expected value at position " + r.getCursor());
        char c = r.peek();
        if (c == '{') return readCompound(r);
        if (c == '"' || c == '\'') return r.readQuotedString();
        if (c == '[') {
            r.skip();
            // Only int arrays are read after '['; lists and byte or long arrays are syntax errors
            // here, unlike Minecraft, which reads them all.
            expect(r, 'I');
            expect(r, ';');
            List<Integer> values = new ArrayList<>();
            r.skipWhitespace();
            while (r.canRead() && r.peek() != ']') {
                values.add(r.readInt());
                r.skipWhitespace();
                if (r.canRead() && r.peek() == ',') r.skip();
                r.skipWhitespace();
            }
            expect(r, ']');
            return values.stream().mapToInt(Integer::intValue).toArray();
        }
        String word = r.readUnquotedString();
        try {
            // Only b, l and d suffixes are read; f or s leave the word a string, unlike Minecraft,
            // which makes floats and shorts.
            char last = Character.toLowerCase(word.charAt(word.length() - 1));
            String digits = word.substring(0, word.length() - 1);
            if (last == 'b') return Byte.parseByte(digits);
            if (last == 'l') return Long.parseLong(digits);
            if (last == 'd') return Double.parseDouble(digits);
            return word.contains(".") ? (Object) Double.parseDouble(word) : (Object) Integer.parseInt(word);
        } catch (RuntimeException e) {
            return word;
        }
    }

    private static void expect(StringReader r, char c) throws CommandSyntaxException {
        r.skipWhitespace();
        if (!r.canRead() || r.read() != c) throw new CommandSyntaxException("Expected '" + c + "' at position " + r.getCursor());
    }
}

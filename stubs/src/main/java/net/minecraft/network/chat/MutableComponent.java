// Stand-in for Minecraft's MutableComponent (stubs/): literal or translated text, a colour and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }
    public MutableComponent append(String sibling) { return append(Component.literal(sibling)); }
    public MutableComponent withStyle(ChatFormatting... formats) {
        // Only the last format is kept, in a single field; the game merges every format into the
        // style, so bold plus a colour keeps both.
        for (ChatFormatting f : formats) color = f;
        return this;
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key)));
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    /** Fills %s and %n$s with the arguments; %% is a percent sign. */
    private String format(String pattern) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { out.append(c); continue; }
            char d = pattern.charAt(i + 1);
            if (d == '%') { out.append('%'); i++; continue; }
            int index = next, end = i + 1;
            if (Character.isDigit(d) && pattern.indexOf("$s", i) > i) {
                end = pattern.indexOf("$s", i) + 1;
                index = Integer.parseInt(pattern.substring(i + 1, end - 1)) - 1;
            } else if (d == 's' || d == 'd') next++;
            else { out.append(c); continue; }
            // A missing argument becomes an empty string here; in the game the translation fails
            // and the untranslated pattern text is shown.
            Object arg = index < args.length ? args[index] : "";
            out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
            i = end;
        }
        return out.toString();
    }

    @Override public String toString() { return getString(); }
}

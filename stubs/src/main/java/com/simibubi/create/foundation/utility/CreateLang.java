// Stand-in for Create's CreateLang and LangBuilder (stubs/).
package com.simibubi.create.foundation.utility;

import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.*;

public final class CreateLang {
    private CreateLang() {}

    public static LangBuilder text(String text) { return new LangBuilder(Component.literal(text)); }

    public static final class LangBuilder {
        private final MutableComponent component;

        LangBuilder(MutableComponent component) { this.component = component; }

        public LangBuilder style(ChatFormatting format) { component.withStyle(format); return this; }
        public LangBuilder add(Component other) { component.append(other); return this; }
        public MutableComponent component() { return component; }
        public void forGoggles(List<? super MutableComponent> tooltip) { forGoggles(tooltip, 0); }
        /** One tooltip line, indented by 4 spaces plus one per indent. */
        public void forGoggles(List<? super MutableComponent> tooltip, int indents) {
            tooltip.add(Component.literal(" ".repeat(4 + indents)).append(component));
        }
    }
}

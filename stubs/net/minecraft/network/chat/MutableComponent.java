// Stand-in for Minecraft's MutableComponent: keeps its text or key, arguments, style and what was appended.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    public final String text;
    public final String key;
    public final Object[] args;
    public final List<Component> siblings = new ArrayList<>();
    public ChatFormatting style;

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        // A translatable key comes back unresolved and without its arguments, unlike Minecraft,
        // which gives the translated text.
        StringBuilder out = new StringBuilder(text != null ? text : key);
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }
}

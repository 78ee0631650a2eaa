// Stand-in for Minecraft's MutableText.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    public class_5250(String content) {
        this.content = content;
    }

    /**
     * A plain String here, where Minecraft returns a TextContent.
     */
    @Override
    public String method_10851() {
        return content;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return method_10862(styleUpdater.apply(style));
    }

    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_10977(formatting));
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String string) {
        return method_10852(class_2561.method_43470(string));
    }

    /**
     * The plain string here; Minecraft's toString lists the content, siblings and style instead.
     */
    @Override
    public String toString() {
        return getString();
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            method_27692(formatting);
        }
        return this;
    }

    public class_5250 method_54663(int rgb) {
        return method_27694(style -> style.method_27703(class_5251.method_27717(rgb)));
    }
}

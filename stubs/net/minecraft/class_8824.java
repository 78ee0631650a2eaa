// Stand-in for Minecraft's TextCodecs: the packet codec of texts; the stand-in sends a text as what it reads,
// so its style stays behind.
package net.minecraft;

public final class class_8824 {
    public static final class_9139<class_9129, class_2561> field_49666 = class_9139.method_56438(
            (text, buf) -> class_2540.writeString(buf, text.getString()), buf -> class_2561.method_43470(class_2540.readString(buf)));
}

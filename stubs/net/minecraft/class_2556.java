// Stand-in for Minecraft's MessageType: the parameters a chat message is shown with.
package net.minecraft;

public class class_2556 {
    /** The sender's name, as the chat line shows it. */
    public record class_7602(class_2561 name) {
    }
}

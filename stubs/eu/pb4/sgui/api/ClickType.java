// Stand-in for sgui's ClickType: which button clicked a slot.
package eu.pb4.sgui.api;

public enum ClickType {
    MOUSE_LEFT, MOUSE_RIGHT
}

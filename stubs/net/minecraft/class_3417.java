// Stand-in for Minecraft's SoundEvents: the vanilla sounds that are called.
package net.minecraft;

public final class class_3417 {
    /**
     * Made without registering, like the other plain SoundEvent fields here, while the game's
     * SoundEvents registers each one in the sound-event registry.
     */
    public static final class_3414 field_14879 = class_3414.method_47908(class_2960.method_60656("entity.enderman.teleport"));
    public static final class_6880<class_3414> field_15015 =
            () -> class_3414.method_47908(class_2960.method_60656("ui.button.click"));

    public static final class_6880<class_3414> field_14581 = register("item.armor.equip_generic");
    public static final class_6880<class_3414> field_21866 = register("item.armor.equip_netherite");

    private static class_6880<class_3414> register(String name) {
        class_2960 id = class_2960.method_60656(name);
        return class_2378.method_47985(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    public static final class_3414 field_14773 = class_3414.method_47908(class_2960.method_60656("ui.toast.challenge_complete"));
    public static final class_6880<class_3414> field_14622 =
            () -> class_3414.method_47908(class_2960.method_60656("block.note_block.hat"));
    public static final class_3414 field_15197 = class_3414.method_47908(class_2960.method_60656("entity.item.pickup"));
    public static final class_3414 field_14709 = class_3414.method_47908(class_2960.method_60656("entity.player.levelup"));
    public static final class_3414 field_15008 = class_3414.method_47908(class_2960.method_60656("entity.villager.no"));
    public static final class_3414 field_14627 = class_3414.method_47908(class_2960.method_60656("entity.experience_orb.pickup"));
}

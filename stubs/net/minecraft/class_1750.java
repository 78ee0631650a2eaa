// Stand-in for Minecraft's ItemPlacementContext: where a held block goes when a player uses it on a block
// (into the cell hit if that is replaceable, else next to it on the side hit) and which way the player faces.
package net.minecraft;

public class class_1750 {
    private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_3965 hit;
    private final boolean canReplaceExisting;

    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
        this.canReplaceExisting = method_8045().method_8320(hit.method_17777()).method_45474();
    }

    public class_1937 method_8045() {
        return player.method_37908();
    }

    public class_2338 method_8037() {
        return canReplaceExisting ? hit.method_17777() : hit.method_17777().method_10093(hit.method_17780());
    }

    public boolean method_7716() {
        return canReplaceExisting || method_8045().method_8320(method_8037()).method_45474();
    }

    public class_2350 method_8042() {
        return player.method_5735();
    }

    public class_1657 method_8036() {
        return player;
    }

    public class_1799 method_8041() {
        return stack;
    }
}

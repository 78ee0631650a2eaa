/*
 * Carries a transfer request as a target player name and an int amount, keyed
 * trainer_card:money_transfer. The codec's encode writes the name first and the amount second, and
 * decode reads them back in that same order to rebuild the record.
 */
package harsh.trainer_card.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record MoneyTransferPayload(String targetPlayerName, int amount) implements class_8710 {

    public static final class_8710.class_9154<MoneyTransferPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "money_transfer"));

    public static final class_9139<class_9129, MoneyTransferPayload> CODEC = new class_9139<class_9129, MoneyTransferPayload>() {
        @Override
        public MoneyTransferPayload decode(class_9129 buf) {
            String targetPlayerName = buf.method_19772();
            // The read order must mirror encode, because swapping these two reads would parse the
            // string bytes as the amount and the amount bytes as the string.
            int amount = buf.method_10816();
            return new MoneyTransferPayload(targetPlayerName, amount);
        }

        @Override
        public void encode(class_9129 buf, MoneyTransferPayload payload) {
            buf.method_10814(payload.targetPlayerName);
            buf.method_10804(payload.amount);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

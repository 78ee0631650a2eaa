/*
 * Carries the outcome of a money transfer as a success flag plus a message string, keyed
 * trainer_card:money_transfer_response. Encode writes the flag and then the message, and decode
 * reads them back in that order into a new record.
 */
package harsh.trainer_card.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record MoneyTransferResponsePayload(boolean success, String message) implements class_8710 {

    public static final class_8710.class_9154<MoneyTransferResponsePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "money_transfer_response"));

    public static final class_9139<class_9129, MoneyTransferResponsePayload> CODEC = new class_9139<class_9129, MoneyTransferResponsePayload>() {
        @Override
        public MoneyTransferResponsePayload decode(class_9129 buf) {
            // Encode writes the flag first with method_52964, so it has to be read here before the
            // message string, or the two values would be misaligned.
            boolean success = buf.readBoolean();
            String message = buf.method_19772();
            return new MoneyTransferResponsePayload(success, message);
        }

        @Override
        public void encode(class_9129 buf, MoneyTransferResponsePayload payload) {
            buf.method_52964(payload.success());
            buf.method_10814(payload.message());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

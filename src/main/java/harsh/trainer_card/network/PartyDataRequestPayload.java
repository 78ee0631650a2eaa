/*
 * Defines the client-to-server request naming the player whose party is wanted, under the id
 * trainer_card:party_data_request. The codec carries that one name, and NetworkHandler replies
 * with PartyDataResponsePayload, using the requester when the name is empty or their own.
 */
package harsh.trainer_card.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PartyDataRequestPayload(String targetPlayerName) implements class_8710 {
    public static final class_8710.class_9154<PartyDataRequestPayload> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "party_data_request"));
    
    public static final class_9139<class_9129, PartyDataRequestPayload> CODEC = 
        class_9139.method_56434(class_9135.field_48554, PartyDataRequestPayload::targetPlayerName, PartyDataRequestPayload::new);
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

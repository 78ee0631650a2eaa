/*
 * Replaces the client's transaction history whenever a transaction data payload arrives. The
 * receiver runs its work through execute on the client, clears ClientTransactionData, then copies
 * each parsed TransactionData entry into a ClientTransactionData.Transaction.
 */
package harsh.shopmod.client.network;

import harsh.shopmod.client.ClientTransactionData;
import harsh.shopmod.network.TransactionDataPacket;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class TransactionDataPacketHandler {
    
    public static void register() {
        // Register the client-side handler for transaction data packets
        ClientPlayNetworking.registerGlobalReceiver(TransactionDataPacket.TransactionDataPayload.ID, (payload, context) -> {
            // Clearing first keeps only the latest payload's entries; an empty payload leaves the
            // history empty.
            context.client().execute(() -> {
                // Clear existing transactions
                ClientTransactionData.clear();
                
                // Parse and add new transactions
                List<TransactionDataPacket.TransactionData> transactions = payload.parseTransactions();
                for (TransactionDataPacket.TransactionData data : transactions) {
                    ClientTransactionData.Transaction transaction = new ClientTransactionData.Transaction(
                        data.item(),
                        data.quantity(),
                        data.price(),
                        data.isBuy()
                    );
                    // Entries are added one at a time in the order parseTransactions returns them.
                    ClientTransactionData.addTransaction(transaction);
                }
            });
        });
    }
}

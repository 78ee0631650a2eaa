/*
 * Keeps the client from sending a second withdraw request for a card id while one is still
 * pending. sendWithdrawRequest marks the id and sends a WithdrawCardPacket. It then starts a
 * thread that frees the id after three seconds, unless a newer request for that id has replaced
 * its token. The clear methods let other code free ids before the timeout.
 */
package harsh.trading_card.client;

import harsh.trading_card.network.WithdrawCardPacket;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class WithdrawCardClient {
    /**
     * Holds the card ids with a request in flight. It is a concurrent set because timeout threads
     * remove ids from it away from the calling thread.
     */
    private static final Set<String> pendingWithdrawals = ConcurrentHashMap.newKeySet();

    /**
     * The token of the latest request per card id, so a timeout only frees the id it started for.
     */
    private static final ConcurrentHashMap<String, Object> pendingTokens = new ConcurrentHashMap<>();
    
    public static void sendWithdrawRequest(String cardId) {
        if (pendingWithdrawals.contains(cardId)) {
            return; // Already in progress
        }
        
        Object token = new Object();
        // The token and the pending mark are set together under the same lock the timeout takes,
        // so a timeout never sees one without the other.
        synchronized (pendingTokens) {
            pendingTokens.put(cardId, token);
            pendingWithdrawals.add(cardId);
        }
        
        WithdrawCardPacket packet = new WithdrawCardPacket(cardId);
        ClientPlayNetworking.send(packet);
        
        new Thread(() -> {
            try {
                Thread.sleep(3000); // 3 second timeout
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            synchronized (pendingTokens) {
                // The two-argument remove only succeeds if no later call replaced the token. For
                // example, if the id was cleared and sent again at 2s, the first timer fires at 3s
                // and leaves the second request pending.
                if (pendingTokens.remove(cardId, token)) {
                    pendingWithdrawals.remove(cardId);
                }
            }
        }).start();
    }
    
    public static void clearPendingWithdrawal(String cardId) {
        pendingWithdrawals.remove(cardId);
    }
    
    public static void clearAllPendingWithdrawals() {
        pendingWithdrawals.clear();
    }
}

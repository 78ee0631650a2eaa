/*
 * Sends an item's sale history from server to client and hands it to the open AllListingsScreen.
 * The codec writes the item UUID, then the sale count as an int, then each SaleData as amount,
 * price and soldDate. The decoder reads them back in the same order and with the same types. On
 * the client, the update runs on the client executor and is dropped when any other screen is open.
 */
package org.selnonix.gts.fabric.network.packet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.selnonix.gts.fabric.client.screen.AllListingsScreen;

public record ItemSalesHistoryPacket(UUID itemId, List<SaleData> sales) implements class_8710 {
    public static final class_8710.class_9154<ItemSalesHistoryPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("gts", "item_sales_history"));

    public static final class_9139<class_2540, ItemSalesHistoryPacket> CODEC =
            class_9139.method_56437((class_2540 buf, ItemSalesHistoryPacket packet) -> {
                buf.method_10797(packet.itemId);
                // The count prefix sizes the decoder's loop. Each sale then adds 20 bytes (4 for
                // the int, 8 for the double, 8 for the long), so three sales take 4 + 60 bytes
                // after the UUID.
                buf.method_53002(packet.sales.size());
                for (SaleData sale : packet.sales) {
                    buf.method_53002(sale.amount());
                    buf.method_52940(sale.price());
                    buf.method_52974(sale.soldDate());
                }
            }, (class_2540 buf) -> {
                UUID itemId = buf.method_10790();
                // A count of zero yields an empty list.
                int size = buf.readInt();
                List<SaleData> sales = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    int amount = buf.readInt();
                    double price = buf.readDouble();
                    long soldDate = buf.readLong();
                    sales.add(new SaleData(amount, price, soldDate));
                }
                return new ItemSalesHistoryPacket(itemId, sales);
            });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public void handle(ClientPlayNetworking.Context context) {
        context.client().execute(() -> {
            class_437 currentScreen = class_310.method_1551().field_1755;

            // When another screen, or none, is showing, the data is simply discarded.
            if (currentScreen instanceof AllListingsScreen) {
                ((AllListingsScreen) currentScreen).updateItemSalesHistory(itemId, sales);
            }
        });
    }

    public record SaleData(int amount, double price, long soldDate) {}
}

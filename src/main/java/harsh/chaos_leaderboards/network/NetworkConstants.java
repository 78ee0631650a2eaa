package harsh.chaos_leaderboards.network;

import net.minecraft.class_2960;

/**
 * Канали для пакетів.
 */
public class NetworkConstants {
    // Канал для отправки данных таблицы лидеров
    public static final class_2960 LEADERBOARD_DATA_PACKET = class_2960.method_60655("chaos_leaderboards", "leaderboard_data");

    // Канал для запроса у сервера данных таблицы лидеров
    public static final class_2960 REQUEST_LEADERBOARD_PACKET = class_2960.method_60655("chaos_leaderboards", "request_leaderboard");

    // Канал для открытия экрана лидеров на клиенте (с сервера)
    public static final class_2960 OPEN_LEADERBOARD_PACKET = class_2960.method_60655("chaos_leaderboards", "open_leaderboard");
}

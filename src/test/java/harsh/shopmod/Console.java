package harsh.shopmod;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Stream;

import host.Host;
import net.impactdev.impactor.api.economy.EconomyService;
import net.impactdev.impactor.api.economy.accounts.Account;
import net.impactdev.impactor.api.economy.currency.Currency;
import net.kyori.adventure.key.Key;

/** What the shop tests share: console lines, the players' accounts and the config folder. */
final class Console {
    static final Path CONFIG = Path.of("config/shopmod");

    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    /** Clicks a shop slot (right to sell) and confirms the quantity dialog with this quantity. */
    static String trade(int x, int y, boolean sell, int quantity) {
        return run("click " + x + " " + y + (sell ? " right" : ""), "key key.keyboard.backspace", "type " + quantity,
                "key key.keyboard.enter");
    }

    static Account account(String player, String currency) {
        Currency found = EconomyService.instance().currencies().currency(Key.key(currency)).orElseThrow();
        return EconomyService.instance().account(found, Host.server().method_3760().method_14566(player).method_5667()).join();
    }

    static int balance(String player, String currency) {
        return account(player, currency).balance().intValue();
    }

    static void setBalance(String player, String currency, int amount) {
        Account account = account(player, currency);
        account.withdraw(account.balance());
        account.deposit(new BigDecimal(amount));
    }

    /** Removes config/shopmod, then writes the given files into it (name, text, name, text...). */
    static void config(String... namesAndTexts) throws IOException {
        if (Files.exists(CONFIG)) {
            try (Stream<Path> paths = Files.walk(CONFIG)) {
                for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            Files.createDirectories(CONFIG.resolve(namesAndTexts[i]).getParent());
            Files.writeString(CONFIG.resolve(namesAndTexts[i]), namesAndTexts[i + 1]);
        }
    }

    /** How many of an item the player has in the server's copy of their inventory. */
    static int count(String player, String item) {
        var inventory = Host.server().method_3760().method_14566(player).method_31548();
        int count = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_7909().toString().equals(item)) {
                count += inventory.method_5438(i).method_7947();
            }
        }
        return count;
    }
}

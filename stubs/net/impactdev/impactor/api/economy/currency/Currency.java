// Stand-in for Impactor's economy API (not served by Maven Central): a currency named by its key.
package net.impactdev.impactor.api.economy.currency;

import net.kyori.adventure.key.Key;

public record Currency(Key key) {
}

// Stand-in for Impactor's economy API (not served by Maven Central): the outcome of a deposit or withdrawal.
package net.impactdev.impactor.api.economy.transactions;

public record EconomyTransaction(boolean successful) {
}

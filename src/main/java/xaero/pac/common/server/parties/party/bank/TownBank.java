package xaero.pac.common.server.parties.party.bank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Represents a town's shared bank account.
 */
public class TownBank {
    private static final int MAX_TRANSACTION_HISTORY = 100;
    
    private double balance;
    private final List<TownBankTransaction> transactions;
    
    public TownBank() {
        this.balance = 0.0;
        this.transactions = new ArrayList<>();
    }
    
    public TownBank(double balance, List<TownBankTransaction> transactions) {
        this.balance = balance;
        // The list is copied, so later changes to the caller's list don't alter this history.
        this.transactions = new ArrayList<>(transactions);
    }
    
    public double getBalance() {
        return balance;
    }
    
    /**
     * Adds funds to the town bank.
     * 
     * @param playerUUID The player making the deposit
     * @param playerName The player's name
     * @param amount The amount to deposit
     * @param reason Reason for the transaction
     * @return true if successful
     */
    public boolean deposit(UUID playerUUID, String playerName, double amount, String reason) {
        // Zero or negative amounts are rejected before the balance or history changes.
        if (amount <= 0) {
            return false;
        }
        
        balance += amount;
        addTransaction(new TownBankTransaction(
            playerUUID, 
            playerName, 
            TownBankTransaction.Type.DEPOSIT, 
            amount, 
            System.currentTimeMillis(), 
            reason
        ));
        return true;
    }
    
    /**
     * Withdraws funds from the town bank.
     * 
     * @param playerUUID The player making the withdrawal
     * @param playerName The player's name
     * @param amount The amount to withdraw
     * @param reason Reason for the transaction
     * @return true if successful, false if the amount is not positive or funds are insufficient
     */
    public boolean withdraw(UUID playerUUID, String playerName, double amount, String reason) {
        // A withdrawal equal to the balance is allowed and leaves zero. A larger one is rejected
        // with nothing recorded.
        if (amount <= 0 || amount > balance) {
            return false;
        }
        
        balance -= amount;
        addTransaction(new TownBankTransaction(
            playerUUID, 
            playerName, 
            TownBankTransaction.Type.WITHDRAW, 
            amount, 
            System.currentTimeMillis(), 
            reason
        ));
        return true;
    }
    
    /**
     * Deducts chunk claim cost from the bank.
     * 
     * @param playerUUID The player claiming the chunk
     * @param playerName The player's name
     * @param amount The claim cost
     * @return true if successful
     */
    public boolean deductForChunkClaim(UUID playerUUID, String playerName, double amount) {
        // As in withdraw, the cost may use up the whole balance but not exceed it.
        if (amount <= 0 || amount > balance) {
            return false;
        }
        
        balance -= amount;
        addTransaction(new TownBankTransaction(
            playerUUID, 
            playerName, 
            TownBankTransaction.Type.CHUNK_CLAIM, 
            amount, 
            System.currentTimeMillis(), 
            "Chunk claim"
        ));
        return true;
    }
    
    private void addTransaction(TownBankTransaction transaction) {
        // Newest entries go to index 0, so removing the last element always drops the oldest one.
        transactions.add(0, transaction); // Add at the beginning (newest first)
        // Limit history size
        if (transactions.size() > MAX_TRANSACTION_HISTORY) {
            // From 101 entries, index 100 is removed, leaving 100.
            transactions.remove(transactions.size() - 1);
        }
    }
    
    /**
     * Gets the transaction history (newest first).
     */
    public List<TownBankTransaction> getTransactions() {
        return Collections.unmodifiableList(transactions);
    }
    
    /**
     * Gets the last N transactions.
     */
    public List<TownBankTransaction> getRecentTransactions(int limit) {
        // A limit above the history size is clamped. A negative limit makes subList throw
        // IndexOutOfBoundsException.
        int count = Math.min(limit, transactions.size());
        // This is a read-only view of the live history, not a copy.
        return Collections.unmodifiableList(transactions.subList(0, count));
    }
}

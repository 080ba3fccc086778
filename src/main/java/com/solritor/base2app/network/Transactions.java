package com.solritor.base2app.network;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The transaction names of one screen or manager: each request gets a new one, and an answer
 * posted on the EventBus belongs here only when its request's transaction was made here.
 */
public class Transactions {

    private static final AtomicLong counter = new AtomicLong();

    private final Set<String> transactions = new HashSet<>();

    public synchronized String createTransaction() {
        String transaction = System.currentTimeMillis() + "_" + counter.incrementAndGet();
        transactions.add(transaction);
        return transaction;
    }

    public synchronized boolean isMyTransaction(String transaction) {
        return transaction != null && transactions.contains(transaction);
    }

    public boolean isMyTransaction(BaseResponse response) {
        return response != null && response.request != null && isMyTransaction(response.request.transaction);
    }

    public boolean isMyTransaction(ErrorResponse response) {
        return response != null && response.request != null && isMyTransaction(response.request.transaction);
    }

    public synchronized void clear() {
        transactions.clear();
    }
}

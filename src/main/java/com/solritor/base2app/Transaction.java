/*
 * Wraps one public string, set through the constructor or assigned directly.
 */
package com.solritor.base2app;

public class Transaction {
    public String transaction;

    public Transaction() {
    }

    public Transaction(String transaction) {
        this.transaction = transaction;
    }
}

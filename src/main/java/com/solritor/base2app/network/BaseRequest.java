/*
 * Request object that extends Transaction with an integer view and a string key, built through
 * constructors or static instance factories that pass the name to the superclass.
 */
package com.solritor.base2app.network;

import com.solritor.base2app.Transaction;

public class BaseRequest extends Transaction {

    /**
     * Starts non-null, so requests built without a key never hold null here unless a caller passes
     * one.
     */
    public String key = "";
    public int view;
    public BaseRequest(String name) {
        super(name);
    }

    public static BaseRequest instance(String name){
        return new BaseRequest(name);
    }


    public static BaseRequest instance(String name, int view){
        return new BaseRequest(name, view);
    }

    public BaseRequest(String name, int view) {
        super(name);
        this.view = view;
    }

    public BaseRequest(String name, String key) {
        super(name);
        this.key = key;
    }

    public BaseRequest(String name, int view, String key) {
        super(name);
        this.view = view;
        this.key = key;
    }
}

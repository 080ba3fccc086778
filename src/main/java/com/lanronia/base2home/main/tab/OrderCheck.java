/*
 * Serializable record of an order's recipient, order number, SKU list and split shipping address,
 * with public fields read and written directly.
 */
package com.lanronia.base2home.main.tab;

import com.solritor.base2app.KeepNoProguard;

import java.io.Serializable;
import java.util.List;

@KeepNoProguard
public class OrderCheck implements Serializable {
    public String recipientName;
    public String orderNum;
    public List<String> skus;
    public String shipAptAddress;
    public String shipCity;
    public String shipPostalCode;
    public String shipState;
    public String shipStreetAddress;

}

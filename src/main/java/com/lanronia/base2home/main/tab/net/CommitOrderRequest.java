/*
 * Request gathering an order id, a SKU, a problem description, a list of photo or video strings, a
 * contact name and email, and a shipping address split into street, apartment, city, state and
 * postal code.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class CommitOrderRequest extends BaseRequest {

    /**
     * The fields are package-private with no getters; each is set once in the constructor and read
     * nowhere in this class.
     */
    String orderId;
    String sku;
    String problemDescription;
    List<String> photoAndVideos;
    String contactName;
    String contactEmail;
    String shipStreetAddress;
    String shipAptAddress;
    String shipCity;
    String shipState;
    String shipPostalCode;

    public CommitOrderRequest(String api,
                              String orderId,
                              String sku,
                              String problemDescription,
                              List<String> photoAndVideos,
                              String contactName,
                              String contactEmail,
                              String shipStreetAddress,
                              String shipAptAddress,
                              String shipCity,
                              String shipState,
                              String shipPostalCode

    ) {
        // Java requires the API path to go to BaseRequest first, before the eleven payload fields
        // are copied.
        super(api);
        this.orderId = orderId;
        this.sku = sku;
        this.problemDescription = problemDescription;
        // The list reference is stored, not copied, so the caller's later edits to it show
        // through.
        this.photoAndVideos = photoAndVideos;
        this.contactName = contactName;
        this.contactEmail = contactEmail;
        this.shipStreetAddress = shipStreetAddress;
        this.shipAptAddress = shipAptAddress;
        this.shipCity = shipCity;
        this.shipState = shipState;
        this.shipPostalCode = shipPostalCode;
    }
}

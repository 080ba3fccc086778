/*
 * Request body for adding an address, built by copying each field of an Address. After the server
 * answers, toAddress rebuilds an Address from these fields using the id it was given, such as
 * ResponseAddAddress.Data.addressId.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.NonNull;

import com.solritor.base2app.network.BaseRequest;

public class RequestAddAddress extends BaseRequest {
    public String userName;
    public String email;
    public String street;
    public String floor;
    public String city;
    public String state;
    public String postcode;
    public boolean isDef;
    public String phoneNumber;

    /**
     * Values are copied rather than the Address being held, so later field changes on that Address
     * do not alter this request.
     */
    public RequestAddAddress(String url, @NonNull Address address) {
        super(url);
        this.userName = address.userName;
        this.email=address.email;
        this.street=address.street;
        this.floor=address.floor;
        this.city=address.city;
        this.state=address.state;
        this.postcode=address.postcode;
        this.isDef=address.isDef;
        this.phoneNumber=address.phoneNumber;
    }

    /**
     * Returns a new Address on each call; this request stores no id, so the caller must supply it.
     */
    public Address toAddress(long addressId) {
        Address address=new Address();
        address.addressId=addressId;
        address.userName=this.userName;
        address.email =this.email;
        address.street =this.street;
        address.floor =this.floor;
        address.city =this.city;
        address.state =this.state;
        address.postcode =this.postcode;
        address.isDef =this.isDef;
        address.phoneNumber =this.phoneNumber;
        return  address;
    }
}

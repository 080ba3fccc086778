/*
 * Request body for editing an existing address, copied field by field from an Address, including
 * its id. toAddress rebuilds an equal Address from the request, so a caller can recover the edited
 * values through ResponseEditAddress.getRequest().
 */
package com.lanronia.base2home.vip;

import androidx.annotation.NonNull;

import com.solritor.base2app.network.BaseRequest;

public class RequestEditAddress extends BaseRequest {
    public long addressId;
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
     * addressId is copied as well, so the Address passed in must already carry the id of the
     * stored entry.
     */
    public RequestEditAddress(String url, @NonNull Address address) {
        super(url);
        this.addressId=address.addressId;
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
     * Unlike RequestAddAddress.toAddress, this takes no argument, because the id travels with the
     * request.
     */
    public Address toAddress() {
        Address address=new Address();
        address.addressId=this.addressId;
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

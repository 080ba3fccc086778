/*
 * Response whose data field holds a list of User entries.
 */
package com.lanronia.base2home.user;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseUser extends BaseResponse {
    public List<User> data;
}

/*
 * Request for the FAQ tabs that carries only its transaction.
 */
package com.lanronia.base2home.community.faq;

import com.solritor.base2app.network.BaseRequest;

public class RequestTabFaq extends BaseRequest {
    RequestTabFaq(String transaction) {
        super(transaction);
    }
}

/*
 * Carries only the URL, since the DIY rules query takes no parameters.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestDiyRule extends BaseRequest {

    public RequestDiyRule(String url) {
        super(url);
    }
}

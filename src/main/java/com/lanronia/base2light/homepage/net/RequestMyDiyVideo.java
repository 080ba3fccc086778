/*
 * A BaseRequest subclass that carries only the name n and has no fields of its own.
 */
package com.lanronia.base2light.homepage.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestMyDiyVideo extends BaseRequest {
    public RequestMyDiyVideo(String n) {
        super(n);
    }
}

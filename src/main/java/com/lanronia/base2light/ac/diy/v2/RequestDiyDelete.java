/*
 * Request body for deleting DIY effects: the device goes to BaseRequest and the effect ids are
 * kept as given.
 */
package com.lanronia.base2light.ac.diy.v2;

import com.solritor.base2app.network.BaseRequest;

import java.util.Collection;

public class RequestDiyDelete extends BaseRequest {
    public Collection<Integer> effectId;

    public RequestDiyDelete(String device, Collection<Integer> effectId) {
        super(device);
        this.effectId = effectId;
    }
}

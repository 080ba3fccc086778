/*
 * Questionnaire fetch result. The data list can be null, which QaConfig.updateQas treats as an
 * empty list.
 */
package com.lanronia.base2home.qa;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class QaResponse extends BaseResponse {

    private List<Qa> data;

    public List<Qa> getData() {
        return data;
    }

}

/*
 * Request carrying only a transaction id, used to match a questionnaire fetch to its response.
 */
package com.lanronia.base2home.qa;

import com.solritor.base2app.network.BaseRequest;

class QaRequest extends BaseRequest {

    QaRequest(String transaction) {
        super(transaction);
    }
}

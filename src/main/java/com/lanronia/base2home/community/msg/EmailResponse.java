/*
 * Response type with no fields, shared by the delete, modify and switch-setting calls.
 */
package com.lanronia.base2home.community.msg;

import com.solritor.base2app.network.BaseResponse;

class EmailResponse extends BaseResponse {
}

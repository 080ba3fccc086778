package com.lanronia.base2home.custom.timer.net.model;

import com.solritor.base2app.network.BaseResponse;

/**
 * 删除定时器返回
 */
public class DeleteTimerResponse extends BaseResponse {
}

package com.yolanda.health.qnblesdk.out;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.utils.QNNetUtils;
import com.yolanda.health.qnblesdk.utils.WeakAsyncTask;

import java.util.List;

import org.json.JSONObject;

/**
 * Registers a dual-mode scale (app id, mac, internal model) with the SDK's server; on a "20000"
 * answer the mac joins the registered list. The result goes to the callback on the main thread.
 */
class RegisterAsyncTask extends WeakAsyncTask<String, Integer, CheckStatus, QNBleApi> {
    private final QNResultCallback callback;
    private final List<String> registered;

    RegisterAsyncTask(QNBleApi api, QNResultCallback callback, List<String> registered) {
        super(api);
        this.callback = callback;
        this.registered = registered;
    }

    @Override
    protected CheckStatus doInBackground(QNBleApi api, String... params) {
        try {
            String answer = QNNetUtils.syncRegisterDevice(params[0], params[1], params[2]);
            String code = new JSONObject(answer).optString("code");
            if ("20000".equals(code)) {
                registered.add(params[1]);
                return CheckStatus.OK;
            }
            QNLogUtils.logAndWrite("RegisterAsyncTask", "register refused: " + answer);
        } catch (Exception e) {
            QNLogUtils.logAndWrite("RegisterAsyncTask", "register failed: " + e);
        }
        return CheckStatus.ERROR_REGISTER_DEVICE;
    }

    @Override
    protected void onPostExecute(QNBleApi api, CheckStatus status) {
        callback.onResult(status.getCode(), status.getMsg());
    }
}

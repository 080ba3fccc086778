package com.lanronia.base2home.community;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class UpFresh$2 extends Handler {
    UpFresh upFresh;
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        // Code 101 shows the done hint and 102 the failure hint; any other code is ignored.
        if (101 == what) {
            upFresh.showHint(UpFresh.HintType.finish);
        } else if (102 == what) {
            upFresh.showHint(UpFresh.HintType.fail);
        }
    }
}

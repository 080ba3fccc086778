/*
 * Copies a share's URL to the system clipboard as plain text and shows a success toast, or shows a
 * failure toast if any step throws.
 */
package com.lanronia.share.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lanronia.share.R;
import com.solritor.base2app.util.ToastUtil;

public class CopyShare implements IShare {
    @Override
    public void share(Context context, ShareContent content) {
        // A null context returns silently with no toast, because there is no system service to
        // reach.
        if (context == null) {
            return;
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("text", content.getUrl());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            ToastUtil.getInstance().toast(R.string.share_copy_success);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().toast(R.string.share_copy_fail);
        }

    }
}

/*
 * Describes one entry in the share dialog: a title, an icon given either as a drawable or as a
 * resource id, and the IShare that does the sharing.
 */
package com.lanronia.share;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanronia.share.api.IShare;
import com.lanronia.share.api.ShareContent;

public class ShareBean {
    private Drawable icon;
    private int iconRes;
    private String title;

    private IShare shareTarget;

    /**
     * Each constructor leaves the other icon form unset (null or 0), which the share list checks
     * to pick one.
     */
    public ShareBean(Drawable icon, String title, IShare shareTarget) {
        this.icon = icon;
        this.title = title;
        this.shareTarget = shareTarget;
    }

    public ShareBean(int iconRes, String title, IShare shareTarget) {
        this.iconRes = iconRes;
        this.title = title;
        this.shareTarget = shareTarget;
    }

    public void share(Context context, ShareContent content) {
        if (shareTarget != null && content != null)
            shareTarget.share(context, content);
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}

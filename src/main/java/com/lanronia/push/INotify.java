/*
 * Contract for posting local notifications and cancelling them by id or all at once.
 */
package com.lanronia.push;

import android.content.Context;

public interface INotify {
    void showNotify(Context context, int notifyId, NotificationConfig config);

    void closeAllNotify(Context context);

    void closeNotify(Context context, int notifyId);


}

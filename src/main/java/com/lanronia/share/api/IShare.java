/*
 * One share channel, which sends the given content through the given context.
 */
package com.lanronia.share.api;

import android.content.Context;

public interface IShare {

    void share(Context context, ShareContent shareContent);
}

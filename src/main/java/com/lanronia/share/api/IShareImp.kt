/*
 * Common contract for every share target: send the given content through that target using the
 * context.
 */
package com.lanronia.share.api

import android.content.Context

interface IShareImp {
    fun share(context: Context, content: ShareContentV1)
}

/*
 * Pairs a share target's display data (an icon drawable or icon resource, a title and a record
 * string) with the IShareImp that performs the share. share() only delegates to that
 * implementation.
 */
package com.lanronia.share

import android.content.Context
import android.graphics.drawable.Drawable
import com.lanronia.share.api.IShareImp
import com.lanronia.share.api.ShareContentV1

class ShareBeanV1 {

    val icon: Drawable?
    val title: String
    private val shareImp: IShareImp
    val recordRes: String
    val iconRes: Int

    /**
     * Resource-based form: icon stays null, so the display comes from iconRes.
     */
    constructor(
        iconRes: Int, title: String,
        iShare: IShareImp,
        recordRes: String,
    ) {
        this.icon = null
        this.iconRes = iconRes
        this.title = title
        this.shareImp = iShare
        this.recordRes = recordRes
    }

    /**
     * Drawable-based form: iconRes is set to 0, which Android never uses as a valid resource id.
     */
    constructor(icon: Drawable?, title: String,
                iShare: IShareImp,
                recordRes: String) {
        this.icon = icon
        this.iconRes = 0
        this.title = title
        this.shareImp = iShare
        this.recordRes = recordRes
    }

    fun share(context: Context, content: ShareContentV1) {
        shareImp.share(context, content)
    }

}

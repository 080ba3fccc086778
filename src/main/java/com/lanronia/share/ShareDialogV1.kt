/*
 * Builds its channel list once, when the dialog is constructed. init sets up the grid and spacing,
 * shareBeans turns the installed-package check into ShareBeanV1 rows, and ShareAdapter renders the
 * rows and routes taps back to the dialog's content and listener. Instances come only from the
 * companion's create and createDialog, because the constructor is private. Nothing is rechecked
 * while the sheet stays open, so an app installed later only appears in a new dialog.
 */
package com.lanronia.share

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanronia.share.api.CopyShareImp
import com.lanronia.share.api.EmailShareImp
import com.lanronia.share.api.FbShareImp
import com.lanronia.share.api.IShareImp
import com.lanronia.share.api.InsShareImp
import com.lanronia.share.api.PinShareImp
import com.lanronia.share.api.ShareContentV1
import com.lanronia.share.api.SmsShareImp
import com.lanronia.share.api.TwShareImp
import com.solritor.base2app.dialog.BaseEventBottomSheetDialog
import com.solritor.base2app.util.AppUtil

/**
 * Bottom sheet of the share channels for a ShareContentV1, in a 3-column grid: the installed
 * Facebook, Twitter, Pinterest and Instagram apps first, then message, email and copy, which are
 * always listed. Tapping one shares through it, tells the listener which channel it was and hides
 * the sheet.
 */
class ShareDialogV1 private constructor(
    context: Context,
    private val content: ShareContentV1,
    private val listener: ShareResultListener?
) : BaseEventBottomSheetDialog(context) {

    interface ShareResultListener {
        fun shareResult(bean: ShareBeanV1)
    }

    init {
        val rvShare: RecyclerView = contentView.findViewById(R.id.rv_share)
        rvShare.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Spacing scales with screen width rather than dp. On a 1080 px wide screen, each
                // side gets (1080 * 0.0773).toInt() = 83 px and the top gets (1080 * 0.06).toInt()
                // = 64 px.
                outRect.left = (AppUtil.getScreenWidth() * 0.0773f).toInt()
                outRect.right = (AppUtil.getScreenWidth() * 0.0773f).toInt()
                outRect.top = (AppUtil.getScreenWidth() * 0.06f).toInt()
            }
        })
        rvShare.layoutManager = GridLayoutManager(context, 3)
        rvShare.adapter = ShareAdapter(shareBeans(context))
        // Cancel only hides the sheet; the listener is not called.
        contentView.findViewById<View>(R.id.cancel).setOnClickListener { hide() }
    }

    private fun shareBeans(context: Context): List<ShareBeanV1> {
        val pm = context.packageManager
        val beans = ArrayList<ShareBeanV1>()
        val apps = listOf(
            AppChannel("com.facebook.katana", R.drawable.share_selector_fb, R.string.share_Facebook, FbShareImp(), "facebook"),
            AppChannel("com.twitter.android", R.drawable.share_selector_twitter, R.string.share_Twitter, TwShareImp(), "twitter"),
            AppChannel("com.pinterest", R.drawable.share_selector_pin, R.string.share_Pinterest, PinShareImp(), "pinterest"),
            AppChannel("com.instagram.android", 0, R.string.share_Instagram, InsShareImp(), "instagram")
        )
        // The installed packages are fetched once, and each channel is then looked up by exact
        // package name. A channel whose app is not in the list is skipped by continue.
        val installed = pm.getInstalledPackages(0)
        for (app in apps) {
            val info = installed.firstOrNull { it.packageName == app.packageName } ?: continue
            val title = context.getString(app.title)
            // Prefers the installed app's own icon; the bundled one is used when it has none.
            val icon = info.applicationInfo?.loadIcon(pm)
            // When iconRes is 0, as for Instagram, the first branch is taken even if the icon is
            // null. That row then carries no drawable and no resource.
            beans.add(
                if (icon != null || app.iconRes == 0) ShareBeanV1(icon, title, app.share, app.recordRes)
                else ShareBeanV1(app.iconRes, title, app.share, app.recordRes)
            )
        }
        beans.add(ShareBeanV1(R.drawable.share_selector_msg, context.getString(R.string.share_Message), SmsShareImp(), "message"))
        beans.add(ShareBeanV1(R.drawable.share_selector_email, context.getString(R.string.share_Email), EmailShareImp(), "email"))
        beans.add(ShareBeanV1(R.drawable.share_selector_copy, context.getString(R.string.share_Copy), CopyShareImp(), "copy"))
        return beans
    }

    private class AppChannel(
        val packageName: String,
        val iconRes: Int,
        val title: Int,
        val share: IShareImp,
        val recordRes: String
    )

    /**
     * The sheet spans the full screen width, the same width the item offsets above are scaled
     * from.
     */
    override fun getWidth(): Int = AppUtil.getScreenWidth()

    override fun getLayout(): Int = R.layout.share_dialog

    private inner class ShareAdapter(private val beans: List<ShareBeanV1>) : RecyclerView.Adapter<ShareHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareHolder =
            ShareHolder(LayoutInflater.from(parent.context).inflate(R.layout.share_item, parent, false))

        override fun onBindViewHolder(holder: ShareHolder, position: Int) {
            val bean = beans[position]
            holder.title.text = bean.title
            // A drawable takes priority over iconRes; with neither set, no image call is made.
            if (bean.icon != null) holder.icon.setImageDrawable(bean.icon)
            else if (bean.iconRes != 0) holder.icon.setImageResource(bean.iconRes)
            // The bean's share runs with the dialog's context and content first. Only then does
            // the listener hear of it, and the sheet hides.
            holder.itemView.setOnClickListener {
                bean.share(context, content)
                listener?.shareResult(bean)
                hide()
            }
        }

        override fun getItemCount(): Int = beans.size
    }

    private class ShareHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.share_icon)
        val title: TextView = itemView.findViewById(R.id.share_title)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, content: ShareContentV1, listener: ShareResultListener?): ShareDialogV1 =
            ShareDialogV1(context, content, listener)

        /**
         * createDialog is only a second name for create. Neither calls show, so the caller must
         * still show the returned dialog.
         */
        @JvmStatic
        fun createDialog(context: Context, content: ShareContentV1, listener: ShareResultListener?): ShareDialogV1 =
            create(context, content, listener)
    }
}

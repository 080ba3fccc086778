/*
 * Builds a bottom-sheet dialog that lists share targets in a three-column grid and shares the
 * content given at creation through whichever entry is tapped. The constructor first keeps the
 * context, then scans installed packages to build the entry list, hands it to the adapter and sets
 * up the grid. A tap calls the entry's share with that content and hides the dialog. Entries for
 * three known apps appear only if they are installed, and the message, email and copy entries are
 * always appended after them.
 */
package com.lanronia.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.share.api.CopyShare;
import com.lanronia.share.api.EmailShare;
import com.lanronia.share.api.FBShare;
import com.lanronia.share.api.PinShare;
import com.lanronia.share.api.ShareContent;
import com.lanronia.share.api.SmsShare;
import com.lanronia.share.api.TWShare;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventBottomSheetDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseEventBottomSheetDialog {
    private List<ShareBean> shareBeans;
    private Context context;
    @BindView(R2.id.rv_share)
    RecyclerView rvShare;
    private ShareAdapter adapter;

    /**
     * context must be assigned before initShareBeans, which reads the package manager and string
     * resources through it.
     */
    protected ShareDialog(Context context, final ShareContent content) {
        super(context);
        this.context = context;
        this.adapter = new ShareAdapter();
        initShareBeans();
        adapter.setItems(shareBeans);

        // Spacing scales with screen width: at 1080 px each item gets 83 px on both sides and 64
        // px above.
        rvShare.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = (int) (AppUtil.getScreenWidth() * 0.0773f);
                outRect.right = (int) (AppUtil.getScreenWidth() * 0.0773f);
                outRect.top = (int) (AppUtil.getScreenWidth() * 0.06f);
            }
        });
        rvShare.setLayoutManager(new GridLayoutManager(context, 3));
        // content is the constructor argument captured here, so every tap shares the same content;
        // the item is cast because every adapter item is a ShareBean.
        adapter.setClickItemCallback(new BaseListAdapter.OnClickItemCallback() {
            @Override
            public void onClickItem(int position, Object item, View view) {
                handleClick(position, (ShareBean) item, view);
            }

            public void handleClick(int position, ShareBean item, View view) {
                item.share(context, content);
                ShareDialog.this.hide();
            }
        });
        rvShare.setAdapter(adapter);
    }

    public static ShareDialog newInstance(Context context, final ShareContent content) {
        return new ShareDialog(context, content);
    }

    /**
     * Walks the installed packages from last to first, so matched apps are added in reverse of the
     * order the package manager returns them; a package matching none of the three names is
     * skipped. Example: with just one of the three apps installed, the list holds four entries.
     */
    private void initShareBeans() {
        shareBeans = new ArrayList<>();
        List<PackageInfo> ps = context.getPackageManager().getInstalledPackages(0);
        for (int i = ps.size() - 1; i >= 0; i--) {
            PackageInfo p = ps.get(i);
            if ("com.facebook.katana".equals(p.packageName)) {
                Drawable icon = p.applicationInfo.loadIcon(context.getPackageManager());
                // When the installed app offers no icon, a bundled drawable stands in.
                ShareBean bean = icon != null
                        ? new ShareBean(icon, context.getResources().getString(R.string.share_Facebook), new FBShare())
                        : new ShareBean(R.drawable.share_selector_fb,
                        context.getResources().getString(R.string.share_Facebook), new FBShare());
                shareBeans.add(bean);
            } else if ("com.twitter.android".equals(p.packageName)) {
                Drawable icon = p.applicationInfo.loadIcon(context.getPackageManager());
                ShareBean bean = icon != null
                        ? new ShareBean(icon, context.getResources().getString(R.string.share_Twitter), new TWShare())
                        : new ShareBean(R.drawable.share_selector_twitter,
                        context.getResources().getString(R.string.share_Twitter), new TWShare());
                shareBeans.add(bean);
            } else if ("com.pinterest".equals(p.packageName)) {
                Drawable icon = p.applicationInfo.loadIcon(context.getPackageManager());
                ShareBean bean = icon != null
                        ? new ShareBean(icon, context.getResources().getString(R.string.share_Pinterest), new PinShare())
                        : new ShareBean(R.drawable.share_selector_pin,
                        context.getResources().getString(R.string.share_Pinterest), new PinShare());
                shareBeans.add(bean);
            }
        }

        // These three entries do not depend on installed apps, so the dialog always offers at
        // least three choices.
        ShareBean shareBean = new ShareBean(R.drawable.share_selector_msg,
                context.getResources().getString(R.string.share_Message), new SmsShare());
        shareBeans.add(shareBean);

        shareBean = new ShareBean(R.drawable.share_selector_email,
                context.getResources().getString(R.string.share_Email), new EmailShare());
        shareBeans.add(shareBean);

        shareBean = new ShareBean(R.drawable.share_selector_copy,
                context.getResources().getString(R.string.share_Copy), new CopyShare());
        shareBeans.add(shareBean);

    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    protected int getLayout() {
        return R.layout.share_dialog;
    }

    /**
     * The button is disabled during hide and enabled again right after, so it works the next time
     * the dialog is shown.
     */
    @OnClick(R2.id.cancel)
    public void onClickCancel(View view) {
        view.setEnabled(false);
        hide();
        view.setEnabled(true);
    }

    /**
     * Uses one layout and one holder type for every entry, whatever the view type.
     */
    public class ShareAdapter extends BaseListAdapter<ShareBean> {

        ImageView iconIv;
        TextView titleTv;

        @Override
        protected int getLayout(int viewType) {
            return R.layout.share_item;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(final View view, int viewType) {
            return new ShareHolder(view);
        }

        /**
         * Looks its views up by id in the constructor rather than through binding annotations.
         */
        class ShareHolder extends ListItemViewHolder<ShareBean> {

            ImageView iconIv;
            TextView titleTv;

            @Override
            protected void bind(ShareBean item, int position) {
                bindShare(item, position);
            }

            public ShareHolder(View itemView) {
                super(itemView, true, false);
                iconIv = itemView.findViewById(R.id.share_icon);
                titleTv = itemView.findViewById(R.id.share_title);
            }

            /**
             * A drawable icon wins over a resource id, and a resource id of 0 is treated as no
             * icon.
             */
            protected void bindShare(ShareBean item, int position) {
                titleTv.setText(item.getTitle());
                if (item.getIcon() != null)
                    iconIv.setImageDrawable(item.getIcon());
                else if (item.getIconRes() != 0)
                    iconIv.setImageResource(item.getIconRes());
            }
        }
    }
}

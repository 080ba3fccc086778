/*
 * Shows the market list in a dialog, highlights the current market, and reports the tapped market
 * once through SiteSelectedListener before hiding. Construction goes through newInstance. The
 * constructor fills the RecyclerView right after super(context), so list must already be bound
 * when that call returns.
 */
package com.lanronia.base2home.main.user;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public class SiteListDialog extends BaseDialog {
    @BindView(R2.id.list)
    RecyclerView list;
    private SiteSelectedListener listener;


    private SiteListDialog(@NonNull Context context, List<Site> sites, String site, SiteSelectedListener listener) {
        super(context);
        this.listener = listener;
        SiteAdapter adapter = new SiteAdapter();
        adapter.setItems(sites);
        // The bottom gap under each row scales with screen width; for example, 1080 px gives 1080
        // × 12.5 / 750 = 18 px.
        int itemSpanMargin = (int) (AppUtil.getScreenWidth() * 12.5f / 750);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = itemSpanMargin;
            }
        });
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        adapter.setSelectedMarket(site);
        adapter.setClickItemCallback((position, data, v) -> {
            onSiteClicked(position, data, v);
        });
        // long lists get a fixed content height
        if (sites != null && sites.size() > 8) {
            // For example, on a screen 1080 px wide the height is about 1080 × 909 / 750 ≈ 1309
            // px.
            updateContentViewLayoutParams(false, 0, true, AppUtil.getScreenWidth() * 909 / 750);
        }
        immersionMode();
    }

    /**
     * The listener may be null, in which case a tap only hides the dialog; hide() then clears the
     * listener, so one dialog reports at most one selection.
     */
    private void onSiteClicked(int position, Site site, View v) {
        if (listener != null) {
            listener.siteSelected(site.market);
        }
        hide();
    }

    public static SiteListDialog newInstance(Context context, List<Site> sites, String site, SiteSelectedListener listener) {
        return new SiteListDialog(context, sites, site, listener);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_site_list;
    }

    @Override
    protected int getWidth() {
        // The width is 335/375 of the screen; for example, 1080 px gives about 964 px.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        listener = null;
        super.hide();
    }

    @Override
    protected void dialogOnDismiss() {
        // Dismissal clears the listener too, so no callback outlives the dialog.
        listener = null;
        super.dialogOnDismiss();
    }

    public interface SiteSelectedListener {
        void siteSelected(String site);
    }
}

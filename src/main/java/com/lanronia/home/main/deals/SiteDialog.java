/*
 * Dialog sized from the screen width that lists sites in a RecyclerView, posts the picked item's
 * site as an EventSite, then hides itself.
 */
package com.lanronia.home.main.deals;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class SiteDialog extends BaseEventDialog implements BaseListAdapter.OnClickItemCallback {
    @Override
    public void onClickItem(int position, Object item, View v) {
        // Casts item to DealsModel, so the list must hold DealsModel items or this throws
        // ClassCastException.
        selectSite(position,(DealsModel) item,v);
    }

    public void selectSite(int position, DealsModel model, View v) {
        EventSite.sendEventSite(model.getSite());
        this.hide();
    }

    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getWidth() {
        // Both sizes scale with screen width: at 1080 pixels the width is 959 (959.04 truncated)
        // and the height 1308 (1308.96 truncated).
        return (int) (AppUtil.getScreenWidth() * 0.888f);
    }

    @Override
    protected int getHeight() {
        return (int) (AppUtil.getScreenWidth() * 1.212f);
    }

    @Override
    protected int getLayout() {
        return R.layout.app_dialog_site;
    }

    protected SiteDialog() {
        super(null);
    }
}

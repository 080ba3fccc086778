/*
 * Dialog that lists market sites in a vertical RecyclerView so the user can pick one. The
 * constructor wraps each site name in a SiteModel, passes clicks to the caller's callback, and
 * adds a bottom gap between rows. postHideEvent lets other code close an open instance through
 * DialogHideEvent by class name.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.shopping.SiteAdapter;
import com.lanronia.base2home.shopping.SiteModel;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public class BuySiteDialog extends BaseEventDialog {
    @BindView(R.id.list)
    RecyclerView list;

    private BuySiteDialog(Context context, List<String> sites, BaseListAdapter.OnClickItemCallback<SiteModel> callback) {
        super(context);

        SiteAdapter adapter = new SiteAdapter();
        adapter.setItems(SiteModel.makeModels(sites));
        adapter.setClickItemCallback(callback);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        int screenWidth = AppUtil.getScreenWidth();
        // The gap scales from a 750-wide design to the real screen and is rounded: on a 1080 px
        // screen, 25 * 1080 / 750 = 36, plus 0.5, gives 36 px.
        int space = (int) ((25f * screenWidth) / 750 + 0.5f);
        LogInfra.Log.i("Site", "screenWidth = " + screenWidth + " ; bottom = " + space);
        SimpleItemDecoration gap = new SimpleItemDecoration(0, space, 0, 0, true);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(gap);
        list.setAdapter(adapter);
    }

    public static BuySiteDialog newInstance(Context context, List<String> sites, BaseListAdapter.OnClickItemCallback<SiteModel> callback) {
        return new BuySiteDialog(context, sites, callback);
    }

    @Override
    protected int getWidth() {
        // For example, (int)(1080 * 0.888) = 959 px on a 1080 px screen.
        return (int) (AppUtil.getScreenWidth() * 0.888f);
    }

    @Override
    protected int getLayout() {
        return R.layout.app_dialog_buy_site;
    }

    public static void postHideEvent() {
        DialogHideEvent.sendDialogHideEvent(BuySiteDialog.class.getName());
    }
}

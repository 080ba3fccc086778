/*
 * Shows a titled list of shopping sites in a dialog and hands the tapped row to the caller's
 * callback. Site names are turned into SiteModel rows by SiteModel.makeModels and shown by a
 * SiteAdapter in a vertical RecyclerView. GuideManager opens it when more than one listing exists
 * and handles the click itself. The dialog width and the gap below each row scale with screen
 * width, and hideAll closes open instances through a hide event keyed by the class name.
 */
package com.lanronia.base2home.shopping;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.SimpleItemDecoration;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

public class BuySiteDialog extends BaseEventDialog {
    @BindView(R2.id.list)
    RecyclerView list;
    @BindView(R2.id.title)
    TextView title;
    /**
     * list and title are used right after super(context), so they must already be bound when the
     * base constructor returns.
     */
    private BuySiteDialog(Context context, List<String> sites,
                          BaseListAdapter.OnClickItemCallback<SiteModel> clickItemCallback) {
        super(context);
        immersionMode();
        BaseListAdapter<SiteModel> adapter = new SiteAdapter();
        adapter.setItems(SiteModel.makeModels(sites));
        adapter.setClickItemCallback(clickItemCallback);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        int screenWidth = AppUtil.getScreenWidth();
        // The row gap is 25/750 of the screen width, rounded to the nearest pixel: for 1080 px,
        // 1080 × 25 / 750 = 36, and adding 0.5 before truncating keeps 36.
        int bottom = (int) (screenWidth * 1f * 25 / 750 + 0.5f);
        LogInfra.Log.i("Site","screenWidth = "+screenWidth+" ; bottom = "+bottom);
        RecyclerView.ItemDecoration itemDecoration = new SimpleItemDecoration(0, bottom, 0, 0, true);
        this.list.setLayoutManager(linearLayoutManager);
        this.list.addItemDecoration(itemDecoration);
        this.list.setAdapter(adapter);
    }

    public static BuySiteDialog create(Context context, List<String> sites,
                                       BaseListAdapter.OnClickItemCallback<SiteModel> clickItemCallback) {
        return new BuySiteDialog(context, sites, clickItemCallback);
    }

    public static void hideAll() {
        DialogHideEvent.sendDialogHideEvent(BuySiteDialog.class.getName());
    }

    @Override
    protected int getLayout() {
        return R.layout.app_dialog_buy_site;
    }
    @Override
    protected int getWidth(){
        // The dialog spans 88.8% of the screen width, truncated: 1080 px gives 959.
        return (int) (AppUtil.getScreenWidth() * 0.888f);
    }

    /**
     * Returns this so a caller can chain show().
     */
    public BuySiteDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }
}

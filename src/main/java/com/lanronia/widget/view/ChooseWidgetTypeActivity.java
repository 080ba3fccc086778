/*
 * Screen that previews the two kinds of home-screen widget, switch shortcuts and
 * temperature-humidity, each showing up to four saved entries read from WidgetDeviceListConfig.
 * onResume rebuilds both grids each time, so changes to the saved lists appear after returning
 * from another screen. Taps on headers, arrows, "more" labels, containers or grid items all open
 * WidgetSetActivity or TemHumWidgetSetActivity. The back button and help link handlers first check
 * isFastClick.
 */
package com.lanronia.widget.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.Constant;
import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.widget.R;
import com.lanronia.widget.R2;
import com.lanronia.widget.model.WidgetItemModel;
import com.lanronia.widget.model.WidgetModel;
import com.lanronia.widget.model.WidgetTemHumModel;
import com.lanronia.widget.util.WidgetDeviceListConfig;
import com.lanronia.widget.view.switchDevice.set.WidgetSetActivity;
import com.lanronia.widget.view.temHumDevice.set.TemHumWidgetSetActivity;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class ChooseWidgetTypeActivity extends AbsNetActivity {

    @BindView(R2.id.tvTemHumMore)
    TextView tvTemHumMore;
    @BindView(R2.id.tvShortcutsMore)
    TextView tvShortcutsMore;
    @BindView(R2.id.ivTemHumArrow)
    ImageView ivTemHumArrow;
    @BindView(R2.id.ivShortcutsArrow)
    ImageView ivShortcutsArrow;
    @BindView(R2.id.rcAddedTemHum)
    DragSortRecyclerView rcAddedTemHum;
    @BindView(R2.id.rcAddedShortcuts)
    DragSortRecyclerView rcAddedShortcuts;
    @BindView(R2.id.ivAddShortcuts)
    ImageView ivAddShortcuts;
    @BindView(R2.id.ivAddTemHum)
    ImageView ivAddTemHum;

    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_activity_choose_widget_type;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Height scaled from a 750-wide design. On a 1080 px screen, 1080*61/750 = 87 after
        // integer division, and this becomes the top offset for top_flag.
        int imageHeight = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, imageHeight);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both refreshes rerun on each resume because the config is read fresh every time and may
        // have changed while another screen was on top.
        refreshAddedTemHum();
        refreshAddedShortcuts();
    }

    private void refreshAddedShortcuts() {
        WidgetDeviceListConfig deviceListConfig = WidgetDeviceListConfig.read();
        List<WidgetItemModel> dataList = deviceListConfig.getWidgetList();
        // An empty list hides the grid and arrow and shows the add icon; a non-empty list does the
        // reverse. "More" appears only above four items: 6 items show 4 tiles plus "more", and
        // exactly 4 shows all of them with no "more".
        boolean isEmpty = dataList.isEmpty();
        ivShortcutsArrow.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        rcAddedShortcuts.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        tvShortcutsMore.setVisibility(dataList.size() > 4 ? View.VISIBLE : View.GONE);
        ivAddShortcuts.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        List<WidgetItemModel> tempList = new ArrayList<>();

        // Copies at most the first four into a new list, so the adapter never holds a view onto
        // the config list itself.
        if (dataList.size() > 4) {
            tempList.addAll(dataList.subList(0, 4));
        } else {
            tempList.addAll(dataList);
        }

        // A fresh four-column layout manager and adapter are built on every refresh rather than
        // reused.
        GridLayoutManager shortcutsLayoutManager = new GridLayoutManager(this, 4);
        BaseListAdapter shortcutsAdapter = new WidgetAddedDeviceAdapter();
        shortcutsAdapter.setItems(tempList);
        shortcutsAdapter.setClickItemCallback((BaseListAdapter.OnClickItemCallback<WidgetModel>) this::onShortcutItemClick);

        rcAddedShortcuts.setLayoutManager(shortcutsLayoutManager);
        rcAddedShortcuts.setAdapter(shortcutsAdapter);
        rcAddedShortcuts.setEnableDrag(false);
    }

    private void refreshAddedTemHum() {
        WidgetDeviceListConfig deviceListConfig = WidgetDeviceListConfig.read();
        List<WidgetTemHumModel> dataList = deviceListConfig.getTemHumWidgetList();
        boolean isEmpty = dataList.isEmpty();
        ivTemHumArrow.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        rcAddedTemHum.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        tvTemHumMore.setVisibility(dataList.size() > 4 ? View.VISIBLE : View.GONE);
        ivAddTemHum.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        // Typed as WidgetModel so the shared WidgetAddedDeviceAdapter can hold it; addAll compiles
        // because WidgetTemHumModel items are WidgetModel.
        List<WidgetModel> tempList = new ArrayList<>();

        if (dataList.size() > 4) {
            tempList.addAll(dataList.subList(0, 4));
        } else {
            tempList.addAll(dataList);
        }

        GridLayoutManager temHumLayoutManager = new GridLayoutManager(this, 4);
        rcAddedTemHum.setLayoutManager(temHumLayoutManager);
        rcAddedTemHum.setEnableDrag(false);

        BaseListAdapter temHumAdapter = new WidgetAddedDeviceAdapter();
        temHumAdapter.setClickItemCallback((BaseListAdapter.OnClickItemCallback<WidgetModel>) this::onTemHumItemClick);
        temHumAdapter.setItems(tempList);
        rcAddedTemHum.setAdapter(temHumAdapter);
    }

    /**
     * Position and model are ignored, so any tile opens the general set-up screen rather than an
     * editor for that item.
     */
    private void onShortcutItemClick(int position, WidgetModel model, View view) {
        JumpUtil.jump(this, WidgetSetActivity.class);
    }

    private void onTemHumItemClick(int positon, WidgetModel model, View view) {
        JumpUtil.jump(this, TemHumWidgetSetActivity.class);
    }

    @OnClick({R2.id.btn_back})
    public void onBtnBack(View view) {
        // Skips the action when isFastClick returns true for this view id.
        if (isFastClick(view.getId())) {
            return;
        }
        finish();
    }

    @OnClick({R2.id.tvHowSetWidget})
    public void onAboutHintClick(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        // WebActivity receives the page URL under "url" and the heading under "title"; the URL is
        // logged only when logging is enabled.
        Bundle bundle = new Bundle();
        String webUrl = Constant.getAndroidAddWidgetUrl();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "videoGuideUrl = " + webUrl);
        }
        bundle.putString("url", webUrl);
        bundle.putString("title", ResUtil.getString(R.string.widget_open));
        JumpUtil.jumpWithBundle(this, WebActivity.class, false, bundle);
    }

    /**
     * Every shortcuts-section control routes here, including the header text, arrow, "more" label,
     * icon and added-list container.
     */
    @OnClick({R2.id.tvShortcuts, R2.id.ivShortcutsArrow, R2.id.tvShortcutsMore, R2.id.ivShortcuts, R2.id.rlAddedShortcuts})
    public void onAddShortcutsClick(View view) {
        JumpUtil.jump(this, WidgetSetActivity.class);
    }

    @OnClick({R2.id.tvTemHum, R2.id.ivTemHumArrow, R2.id.tvTemHumMore, R2.id.ivTemHum, R2.id.rlAddedTemHum})
    public void onAddTemHumClick(View view) {
        JumpUtil.jump(this, TemHumWidgetSetActivity.class);
    }
}

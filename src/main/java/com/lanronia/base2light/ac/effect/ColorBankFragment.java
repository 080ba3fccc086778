/*
 * Shows the color library. requestColorLib fetches categories, and onColorLibResponse turns them
 * into a category list plus per-category row lists kept at matching indexes. selectCategory then
 * copies one of those row lists into the rows shown by the color adapter. Applying a color posts a
 * ColorEffect after setting applyingColor and pendingColor, and onEventEffectSquareOpResult acts
 * on the device's result code and then clears the flag. showListState switches between loading,
 * data, failure and empty views using codes 101 to 104, and network responses are accepted only
 * when they carry a transaction this fragment created.
 */
package com.lanronia.base2light.ac.effect;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.effect.net.ColorLibRequest;
import com.lanronia.base2light.ac.effect.net.ColorLibResponse;
import com.lanronia.base2light.ac.effect.net.IEffectNet;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorBankFragment extends BaseLightFragment {

    @BindView(R2.id.tv_diff_hint)
    TextView tvDiffHint;
    @BindView(R2.id.rv_type)
    RecyclerView rvType;
    @BindView(R2.id.rv_data)
    RecyclerView rvData;
    @BindView(R2.id.net_error_container)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R2.id.ll_empty)
    PercentLinearLayout llEmpty;

    private CategoryAdapter categoryAdapter;
    private ColorDataAdapter colorDataAdapter;

    /**
     * Category rows at the same indexes as colorItemsByCategory; both are rebuilt together in
     * onColorLibResponse.
     */
    private final List<EffectCategory> categories = new ArrayList<>();
    /**
     * Rows currently shown by colorDataAdapter, copied from one entry of colorItemsByCategory.
     */
    private final List<ColorItem> colorItems = new ArrayList<>();
    private final List<List<ColorItem>> colorItemsByCategory = new ArrayList<>(); // 系统颜色库的全部数据
    /**
     * True from an apply request until a final result code arrives; result events are ignored
     * while it is false.
     */
    private boolean applyingColor;
    /**
     * Color awaiting a device result, read on success to mark its row selected and to record
     * analytics.
     */
    private ColorItem.Color pendingColor;

    /**
     * Flattens each category into display rows: a title, then for each color an optional image row
     * (only when imgUrl is non-empty), a subtitle and a block row. Example: a category with two
     * colors, one of them having an image, gives 1 + 3 + 2 = 6 rows.
     */
    private void buildColorItems(List<ColorCategory> data) {
        colorItemsByCategory.clear();
        for (ColorCategory category : data) {
            List<ColorCategory.ColorDetail> colors = category.colors;
            List<ColorItem> itemList = new ArrayList<>();
            itemList.add(ColorItem.ofTitle(category.categoryName));
            for (ColorCategory.ColorDetail color : colors) {
                if (!TextUtils.isEmpty(color.imgUrl)) {
                    itemList.add(ColorItem.ofImage(color.imgUrl, color.redirectUrl));
                }
                itemList.add(ColorItem.ofSubTitle(color.colorName));
                itemList.add(ColorItem.ofColorBlocks(color.colorId, color.colorBlocks));
            }
            colorItemsByCategory.add(itemList);
        }
    }

    /**
     * Out-of-range positions fall back to 0, so 5 with three categories becomes 0. categories and
     * colorItemsByCategory must be non-empty here, since get(position) is called on the list.
     * Choosing the index that is already selected returns without touching the rows.
     */
    private void selectCategory(int position) {
        if (position < 0 || position > categories.size() - 1) {
            position = 0;
        }
        if (position == categoryAdapter.selectedPosition) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(tag, "\u680f\u76ee\u4e00\u81f4\uff0c\u4e0d\u505a\u5207\u6362");
            }
            return;
        }
        categoryAdapter.selectedPosition = position;
        categoryAdapter.notifyDataSetChanged();
        // 根据栏目筛选数据
        colorItems.clear();
        colorItems.addAll(colorItemsByCategory.get(position));
        colorDataAdapter.notifyDataSetChanged();
        // A newly chosen category starts at its title row instead of keeping the previous scroll
        // offset.
        rvData.scrollToPosition(0);
    }

    /**
     * Records one successful-use event for pendingColor and then clears it, so the same color is
     * not counted twice.
     */
    private void reportColorUsed() {
        if (!applyingColor) return;
        if (null == pendingColor) return;
        AnalyticsRecorder.getInstance().recordTimes("use_count"
                , "color_lib", ParamFixedValue.applySucParam(pendingColor.colorId, pendingColor.r, pendingColor.g, pendingColor.b));
        pendingColor = null;
    }

    /**
     * Any code other than 101 to 104 leaves all views as they are; 102 is the only state that
     * shows both lists.
     */
    private void showListState(int state) {
        switch (state) {
            case 101: {
                // 加载中
                netFailFreshViewV1.showLoading();

                rvType.setVisibility(View.GONE);
                rvData.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);
                break;
            }
            case 102: {
                // 显示数据
                netFailFreshViewV1.hide();

                rvType.setVisibility(View.VISIBLE);
                rvData.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                break;
            }
            case 103: {
                // 加载失败
                netFailFreshViewV1.showFailure();

                rvType.setVisibility(View.GONE);
                rvData.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);
                break;
            }
            case 104: {
                // 无数据
                netFailFreshViewV1.hide();

                rvType.setVisibility(View.GONE);
                rvData.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private void onCategoryClick(int position, EffectCategory category, View view) {
        selectCategory(position);
    }

    /**
     * Used by the retry button: without a network it only toasts and leaves the current state on
     * screen.
     */
    private void refreshIfNetworkAvailable() {
        boolean networkAvailable = NetUtil.isNetworkAvailable(BaseApplication.getContext());
        if (!networkAvailable) {
            toast(R.string.network_anomaly);
            return;
        }
        requestColorLib();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_fragment_color_bank;
    }

    @Override
    protected void initViews() {
        // The data request at the end starts only after both adapters and all listeners are set
        // up, because the response handlers use them.
        super.initViews();
        //栏目列表
        categoryAdapter = new CategoryAdapter();
        categoryAdapter.setItems(categories);
        categoryAdapter.setClickItemCallback((position, item, view) -> onCategoryClick(position, item, view));
        rvType.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvType.setAdapter(categoryAdapter);

        //颜色列表
        colorDataAdapter = new ColorDataAdapter();
        colorDataAdapter.setItemListener(new ColorDataAdapter.OnItemListener() {
            @Override
            public void onApplyColor(ColorItem.Color color) {
                // Without a connected device nothing is sent and no result is awaited.
                if (!ClubM.instance.checkConnectState()) return;
                // The flag and the color are set before posting, so the result event that follows
                // is not ignored.
                applyingColor = true;
                pendingColor = color;
                EffectData.ColorEffect colorEffect = new EffectData.ColorEffect();
                // A single-entry color set holding the color's RGB as one int.
                colorEffect.colorSet = new int[]{color.getRgb()};
                EventBus.getDefault().post(colorEffect);
            }

            @Override
            public void onSaveColor(ColorItem.Color color) {
                // Saved against the current device's address; the two analytics events below are
                // recorded whatever result holds.
                boolean result = ColorsM.instance.saveSingleColor(getActivity()
                        , ClubM.instance.getDeviceAddress()
                        , color.getRgb());
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "onSaveColor() result = " + result);
                }
                AnalyticsRecorder.getInstance().recordTimes("use_count"
                        , "color_lib", ParamFixedValue.saveParam(color.colorId, color.r, color.g, color.b));

                AnalyticsRecorder.getInstance().recordTimes("use_count",
                        "my_color_save", "color_lib");
            }
        });
        colorDataAdapter.setItems(colorItems);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvData.setAdapter(colorDataAdapter);

        //栏目列表滚动监听
        rvType.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int state) {
                super.onScrollStateChanged(view, state);
                // Scroll callbacks may arrive after the view is gone, so the hint is touched only
                // while isViewAlive holds.
                if (!isViewAlive()) return;
                // Any scroll state change in either list hides the hint.
                tvDiffHint.setVisibility(View.GONE);
            }
        });

        //颜色列表滚动监听
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int state) {
                super.onScrollStateChanged(view, state);
                if (!isViewAlive()) return;
                tvDiffHint.setVisibility(View.GONE);
            }
        });

        //刷新按钮
        netFailFreshViewV1.setListener(() -> refreshIfNetworkAvailable());

        //请求数据
        requestColorLib();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorLibResponse(ColorLibResponse res) {
        // Skips responses whose transaction this fragment did not create.
        if (!transactions.isMyTransaction(res)) return;
        List<ColorCategory> data = res.getData();
        // Null or empty data shows the empty view, and earlier categories and rows stay in the
        // lists.
        if (data == null || data.isEmpty()) {
            showListState(104);
            return;
        }
        categories.clear();
        for (ColorCategory category : data) {
            categories.add(new EffectCategory(category.categoryId, category.categoryName));
        }
        buildColorItems(data);
        // Selects the first category; if selectedPosition is already 0, selectCategory returns
        // before recopying colorItems.
        selectCategory(0);
        showListState(102);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse res) {
        if (!transactions.isMyTransaction(res)) return;
        // 如果之前已显示颜色，则保持显示颜色
        showListState(categories.isEmpty() ? 103 : 102);
    }

    /**
     * 处理颜色应用结果
     *
     * @param event 设备响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEffectSquareOpResult(EventEffectSquareOpResult event) {
        // Only results for an apply started in onApplyColor are handled.
        if (!applyingColor) return;
        int state = event.code;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onEventEffectSquareOpResult() result = " + state);
        }
        if (state == 0) {
            // 不支持
            dismissLoading();
            HintDialog1.create(getActivity(),
                    ResUtil.getString(R.string.b2light_square_no_support),
                    ResUtil.getString(R.string.hint_done_got_it)).show();

        } else if (state == 2) {
            // 上报使用统计
            dismissLoading();
            // Highlights the applied color's row by its id before reportColorUsed clears
            // pendingColor.
            if (null != pendingColor) colorDataAdapter.setSelectedId(pendingColor.id);
            reportColorUsed();

        } else if (state == 3) {
            // 应用失败
            dismissLoading();
            ToastUtil.getInstance().toast(R.string.b2light_diy_apply_fail);

        } else if (state == 1) {
            // 重连弹框
            dismissLoading();
            ConnectDialog.show(getActivity(), new ConnectDialog.OnCliCkListener() {
                @Override
                public void onClickConnect() {
                    // Posts a reconnect request; the close action needs no handling.
                    EventTryConnectDevice.post(false);
                }

                @Override
                public void onClickClose() {

                }
            });

        } else if (state == 6) {
            // loading
            showApplyingDialog();
            // Code 6 only reports progress, so the method returns with applyingColor still true
            // and waits for the final code.
            return;
        }
        // Every other code, including unlisted ones such as 4, ends the apply.
        applyingColor = false;
    }

    public void requestColorLib() {
        // Shows the loading state first; the new transaction inside req is what onColorLibResponse
        // and onErrorResponse later match against.
        showListState(101);
        ColorLibRequest req = new ColorLibRequest(transactions.createTransaction());
        Cache.get(IEffectNet.class).getColorLib().enqueue(new Network.IHCallBack<>(req));
    }
}

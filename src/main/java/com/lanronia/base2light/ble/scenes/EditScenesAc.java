/*
 * Lets the user edit their saved scene categories against a scene library using two
 * tab-strip-and-pager pairs: the upper pair shows the user's categories and the lower pair shows
 * library scenes not yet used. Two network calls fill categoryMap keys 0 and 1. Once both have
 * answered, buildPages derives key 2, the working list, and key 3, the library minus whatever key
 * 2 already holds. Every add, remove, select-all or category edit changes key 2, recomputes key 3
 * and pushes the lists into the EditScenesLayout pages, whose order must match the category order.
 * Tapping an effect posts it to the device and waits for result events while applyPending is set.
 * Committing sends key 2 with the ids that disappeared since key 0, then re-fetches and closes.
 */
package com.lanronia.base2light.ble.scenes;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.util.ClassUtil;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.effect.ConnectDialog;
import com.lanronia.base2light.ac.effect.EditScenesTypeAc;
import com.lanronia.base2light.ac.effect.EffectEvent;
import com.lanronia.base2light.ac.effect.EventEffectSquareOpResult;
import com.lanronia.base2light.ac.effect.EventScenesEffect;
import com.lanronia.base2light.ac.effect.EventTryConnectDevice;
import com.lanronia.base2light.ac.effect.net.IEffectNet;
import com.lanronia.base2light.ac.effect.net.ScenesLibRequest;
import com.lanronia.base2light.ac.effect.net.ScenesLibResponse;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.ble.BleController;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.lanronia.ui.dialog.LoadingDialogV2;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditScenesAc extends AbsNetActivity {
    /**
     * Tab labels for the upper strip, kept index-aligned with key 2 and layouts1.
     */
    private final List<String> typeNames1 = new ArrayList<>();
    /**
     * Tab labels for the lower strip, kept index-aligned with key 3 and layouts2.
     */
    private final List<String> typeNames2 = new ArrayList<>();
    /**
     * Keys 2 and 3 stay unset until buildPages runs, so the editing methods null-check them before
     * use.
     */
    private final Map<Integer, List<CategoryV1>> categoryMap = new HashMap();    // key - 0：从服务端拉取的我的场景；key - 1：从服务端拉取的场景库；key - 2：修改后的我的场景；key - 3：去掉已添加效果后的场景库
    @BindView(R.id.rl_data)
    PercentRelativeLayout rlData;
    @BindView(R.id.ac_container)
    PercentRelativeLayout rlFail;
    @BindView(R.id.net_fresh_view)
    NetFailFreshViewV1 netFailFreshViewV1;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_type2)
    RecyclerView rvType2;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_pre2)
    ImageView ivPre2;
    @BindView(R.id.iv_next2)
    ImageView ivNext2;
    @BindView(R.id.tv_select_all)
    TextView selectAll;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.vp1)
    ViewPager viewPager1;
    @BindView(R.id.vp2)
    ViewPager viewPager2;
    @BindView(R.id.iv_commit)
    ImageView ivCommit;
    private LinearLayoutManager layoutManager1;
    private ScenesTypeAdapter typeAdapter1;
    private LinearLayoutManager layoutManager2;
    private ScenesTypeAdapter typeAdapter2;
    private SceneLayoutAdapter pagerAdapter1;
    /**
     * Pages of the upper pager. SceneLayoutAdapter keeps this list by reference through
     * setLayouts, so clearing and refilling it, then calling notifyDataSetChanged, rebuilds the
     * pages.
     */
    private final List<EditScenesLayout> layouts1 = new ArrayList<>();
    private SceneLayoutAdapter pagerAdapter2;
    /**
     * Pages of the lower pager, shared by reference with pagerAdapter2 in the same way.
     */
    private final List<EditScenesLayout> layouts2 = new ArrayList<>();
    /**
     * Id taken from the my-scenes response and sent back unchanged in the save request.
     */
    private int attributesId;
    /**
     * Main-looper handler for the delayed arrow refresh; onBack drops its callbacks before
     * finishing.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True when the visible lower tab has no scenes left to add; it flips the select-all button
     * between adding everything and removing it.
     */
    private boolean allSelected;
    private boolean isMyScenes = false;
    /**
     * Category id to open at start. It is compared with categoryId in the list chosen by
     * isMyScenes, and 0 disables the match.
     */
    private int selectSceneId;

    private int goodsType;
    /**
     * Which links the device supports; checkConnection picks the check it needs from these two
     * flags.
     */
    private boolean supportBle, supportIot;

    private String sku;
    /**
     * Effect id of the most recent apply attempt. reportedId holds the one last reported after a
     * result with code 2, and that id is reported again on leaving.
     */
    private int lastAppliedId;
    /**
     * Set by applyEffect; device result events are ignored while it is false.
     */
    private boolean applyPending;
    private int reportedId;

    // 0：请求中；1：成功；-1：失败
    private int myScenesState = 0;
    /**
     * Uses the same three states as myScenesState, for the library fetch.
     */
    private int libScenesState = 0;
    /**
     * Last value passed to setPageState; hasUnsavedChanges only compares data when it is 102.
     */
    private int pageState;
    /**
     * Set once the save call succeeds, so the next my-scenes response or error is treated as the
     * end of saving rather than as page data.
     */
    private boolean saving = false;

    /**
     * Adds a library scene to, or removes a scene from, the upper tab that is currently selected,
     * then rebuilds key 3 from key 1 and refreshes both pagers.
     */
    private void opScenesEffect(CategoryV1.SceneV1 scenesV1, boolean add) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "opScenesEffect:" + scenesV1.toString() + "---" + add);
        }
        // Only additions get accountSceneceId from the saved list, so a re-added scene carries the
        // id of its saved entry.
        if (add) {
            scenesV1 = fillSceneId(scenesV1);
        }
        List<CategoryV1> categoryV1s = categoryMap.get(2);
        if (categoryV1s == null) {
            return;
        }
        // Library additions go into whichever upper tab is selected. An index past the end of key
        // 2, for example 3 when only 3 categories exist, stops here.
        int selectedIndex = typeAdapter1.selectedIndex;
        if (selectedIndex >= categoryV1s.size()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "当前选中超过上限");
            }
            return;
        }
        CategoryV1 categoryV1 = categoryV1s.get(selectedIndex);
        List<CategoryV1.SceneV1> scenes = categoryV1.scenes;
        // A match needs both the scene id and the first effect's id, because addAllScenes can
        // store one entry per effect of the same scene; only the first match is removed.
        if (!add) {
            for (int i = 0; i < categoryV1.scenes.size(); i++) {
                CategoryV1.SceneV1 sceneV1 = categoryV1.scenes.get(i);
                if (scenesV1.sceneId == sceneV1.sceneId && scenesV1.lightEffects.get(0).scenceParamId == sceneV1.lightEffects.get(0).scenceParamId) {
                    scenes.remove(i);
                    break;
                }
            }
        } else {
            scenes.add(scenesV1);
        }
        categoryMap.put(2, categoryV1s);
        // Key 3 is rebuilt from the full library each time rather than patched, so a removed scene
        // reappears in the lower pager.
        List<CategoryV1> categoryV1s2 = ClassUtil.deepCopy(categoryMap.get(1));
        for (CategoryV1 categoryV2 : categoryV1s2) {
            categoryV2.scenes = removeUsedEffects(categoryV2.scenes);
        }
        categoryMap.put(3, categoryV1s2);

        // Pages are refreshed by index, which relies on layouts1 and key 2 having the same order
        // and length.
        for (int i = 0; i < layouts1.size(); i++) {
            EditScenesLayout layout = layouts1.get(i);
            layout.setSceneV1s(categoryV1s.get(i).scenes);
        }

        for (int i = 0; i < layouts2.size(); i++) {
            EditScenesLayout layout = layouts2.get(i);
            layout.setSceneV1s(categoryV1s2.get(i).scenes);
            // Only the visible lower tab drives the select-all label. For example, if its last
            // scene was just added, allSelected becomes true and the label switches to unselect.
            if (i == typeAdapter2.selectedIndex) {
                allSelected = categoryV1s2.get(i).scenes.size() == 0;
                selectAll.setText(ResUtil.getString(allSelected ? R.string.unselect_all_v1 : R.string.b2light_select_all));
            }
        }
    }

    /**
     * With isFinish false, reports lastAppliedId and remembers it in reportedId. With isFinish
     * true, reports reportedId again using the last-applied parameter set. Ids of 0 or less mean
     * there is nothing to report and are skipped.
     */
    private void reportUseCount(boolean isFinish) {
        if (isFinish) {
            if (reportedId <= 0) {
                return;
            }
            AnalyticsRecorder.getInstance().recordTimes("use_count", "light_lib",
                    ParamFixedValue.lastApplySucParam(ClubM.instance.getDeviceAddress(), reportedId));
        } else {
            if (lastAppliedId <= 0) {
                return;
            }
            AnalyticsRecorder.getInstance().recordTimes("use_count", "light_lib",
                    ParamFixedValue.applySucNamedParam(ClubM.instance.getDeviceAddress(), lastAppliedId));
            reportedId = lastAppliedId;
        }
    }

    /**
     * Scrolls the tab strip and pager to the index, then highlights the tab. Both scroll calls get
     * the raw index; only the highlight uses the clamped value. For example, index 5 with 3 tabs
     * highlights tab 2, and index -1 highlights tab 0.
     */
    private void selectPage1(int selectIndex) {
        smoothScrollToItem(rvType, layoutManager1, selectIndex);
        viewPager1.setCurrentItem(selectIndex);
        // With no tabs there is nothing to highlight, and the clamp below would give -1.
        if (typeNames1.size() < 1) {
            return;
        }
        selectIndex = Math.min(Math.max(0, selectIndex), typeNames1.size() - 1);
        typeAdapter1.selectedIndex = selectIndex;
        typeAdapter1.notifyDataSetChanged();
        updateArrows();
    }

    /**
     * Works like selectPage1 for the lower strip. It also resets allSelected and the select-all
     * label from the chosen key 3 tab, because that button acts on the visible lower tab.
     */
    private void selectPage2(int selectIndex) {
        smoothScrollToItem(rvType2, layoutManager2, selectIndex);
        viewPager2.setCurrentItem(selectIndex);
        if (typeNames2.size() < 1) {
            return;
        }
        selectIndex = Math.min(Math.max(0, selectIndex), typeNames2.size() - 1);
        typeAdapter2.selectedIndex = selectIndex;
        typeAdapter2.notifyDataSetChanged();
        updateArrows();

        // Key 3 does not exist until buildPages stores it, so the label is left as it is until
        // then.
        List<CategoryV1> categoryV1s = categoryMap.get(3);
        if (categoryV1s == null) {
            return;
        }
        allSelected = categoryV1s.get(selectIndex).scenes.size() == 0;
        selectAll.setText(ResUtil.getString(allSelected ? R.string.unselect_all_v1 : R.string.b2light_select_all));
    }

    // 101：加载中；102：显示数据；103：加载失败
    private void setPageState(int newState) {
        pageState = newState;
        // Each state shows exactly one of loading, data or failure, and shows the commit button
        // only with data. Any other value updates pageState but leaves the views unchanged.
        switch (newState) {
            case 101:
                netFailFreshViewV1.showLoading();
                rlData.setVisibility(View.GONE);
                rlFail.setVisibility(View.GONE);
                ivCommit.setVisibility(View.GONE);
                break;
            case 102:
                netFailFreshViewV1.hide();
                rlData.setVisibility(View.VISIBLE);
                rlFail.setVisibility(View.GONE);
                ivCommit.setVisibility(View.VISIBLE);
                break;
            case 103:
                netFailFreshViewV1.hide();
                rlData.setVisibility(View.GONE);
                rlFail.setVisibility(View.VISIBLE);
                ivCommit.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns with no effect when no usable link exists. Otherwise it marks the apply as pending,
     * records analytics, and highlights the chosen effect id in every page of both pagers. It then
     * posts the scene with its effect index for the device side; the outcome is handled in
     * onEventEffectSquareOpResult.
     */
    private void applyEffect(CategoryV1.SceneV1 sceneV1, int effectIndex) {
        if (!checkConnection()) {
            return;
        }
        applyPending = true;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "times");
        AnalyticsRecorder.getInstance().recordTimes("use_count", "scene_mode", "scene_" + sceneV1.getSceneCode());
        // Kept so reportUseCount can report it once a result with code 2 arrives.
        lastAppliedId = sceneV1.lightEffects.get(effectIndex).scenceParamId;
        for (EditScenesLayout layout : layouts1) {
            layout.setSelectId(sceneV1.lightEffects.get(effectIndex).scenceParamId);
        }
        for (EditScenesLayout layout : layouts2) {
            layout.setSelectId(sceneV1.lightEffects.get(effectIndex).scenceParamId);
        }
        EventScenesEffect.post(sceneV1, effectIndex);
        showScenesHint(sceneV1, effectIndex);
    }

    /**
     * Requires Bluetooth on for BLE-only devices, an available network for IoT-only devices, and
     * either one for devices with both. For example, BLE plus IoT with Bluetooth off but a network
     * available passes. With neither flag set it fails, and every failure shows the same toast.
     */
    private boolean checkConnection() {
        boolean net = supportBle || supportIot;
        if (supportBle && supportIot) {
            net = BleController.getInstance().isBluetoothEnabled() || NetUtil.isNetworkAvailable(BaseApplication.getContext());
        } else if (supportBle) {
            net = BleController.getInstance().isBluetoothEnabled();
        } else if (supportIot) {
            net = NetUtil.isNetworkAvailable(BaseApplication.getContext());
        }
        if (!net) {
            ToastUtil.getInstance().toast(com.lanronia.base2home.R.string.b2light_aal_light_connect_label_error);
        }
        return net;
    }

    /**
     * Scrolls so the item's left edge lands at (screen width - item width) / 2, centering it
     * across the screen width. For example, a screen 1080 wide and an item 200 wide at x 700 give
     * dx = 700 - 440 = 260. Indexes out of range, or items not currently laid out, are skipped.
     */
    private void smoothScrollToItem(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int index) {
        int itemCount = linearLayoutManager.getItemCount();
        if (index >= itemCount || index < 0) {
            return;
        }
        View view = linearLayoutManager.findViewByPosition(index);
        if (view == null) {
            return;
        }
        int x = (int) view.getX();
        int dx = x - (AppUtil.getScreenWidth() - view.getWidth()) / 2;
        recyclerView.smoothScrollBy(dx, 0);
    }

    /**
     * Deferred with post to each strip so measured widths and visible positions are read after the
     * current main-thread work. Arrows show only when the strip is at least a fixed share of the
     * screen wide, for example 1080 * 283 / 375 = 815 px for the upper strip.
     */
    private void updateArrows() {
        rvType.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int width = rvType.getMeasuredWidth();
                if (width >= AppUtil.getScreenWidth() * 283 / 375) {
                    // The first-item check wins even when the last item is also fully visible.
                    // When neither end is fully visible, both arrows show.
                    if (layoutManager1.findFirstCompletelyVisibleItemPosition() == 0) {
                        ivPre.setVisibility(View.GONE);
                        ivNext.setVisibility(View.VISIBLE);
                    } else if (layoutManager1.findLastCompletelyVisibleItemPosition() == typeNames1.size() - 1) {
                        ivPre.setVisibility(View.VISIBLE);
                        ivNext.setVisibility(View.GONE);
                    } else {
                        ivPre.setVisibility(View.VISIBLE);
                        ivNext.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivPre.setVisibility(View.GONE);
                    ivNext.setVisibility(View.GONE);
                }
            }
        });
        rvType2.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int width = rvType2.getMeasuredWidth();
                // The lower strip uses a wider threshold, for example 1080 * 319 / 375 = 918 px.
                if (width >= AppUtil.getScreenWidth() * 319 / 375) {
                    if (layoutManager2.findFirstCompletelyVisibleItemPosition() == 0) {
                        ivPre2.setVisibility(View.GONE);
                        ivNext2.setVisibility(View.VISIBLE);
                    } else if (layoutManager2.findLastCompletelyVisibleItemPosition() == typeNames2.size() - 1) {
                        ivPre2.setVisibility(View.VISIBLE);
                        ivNext2.setVisibility(View.GONE);
                    } else {
                        ivPre2.setVisibility(View.VISIBLE);
                        ivNext2.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivPre2.setVisibility(View.GONE);
                    ivNext2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Searches the saved list (key 0) for a scene whose first effect id equals this scene's first
     * effect id, and copies that entry's accountSceneceId onto the given scene. The argument
     * itself is changed and returned; the first match wins. With no match, or no key 0, the scene
     * comes back untouched.
     */
    private CategoryV1.SceneV1 fillSceneId(CategoryV1.SceneV1 scene) {
        List<CategoryV1> categoryV1s = categoryMap.get(0);
        if (categoryV1s == null) {
            return scene;
        }
        for (CategoryV1 categoryV1 : categoryV1s) {
            for (CategoryV1.SceneV1 sceneV1 : categoryV1.scenes) {
                if (sceneV1.lightEffects.get(0).scenceParamId == scene.lightEffects.get(0).scenceParamId) {
                    scene.accountSceneceId = sceneV1.accountSceneceId;
                    return scene;
                }
            }
        }
        return scene;
    }

    /**
     * Returns the given library scenes minus what key 2 already holds. A single-effect scene is
     * dropped when any key 2 scene shares its sceneId. A multi-effect scene loses the first effect
     * of each matching key 2 entry and is dropped once none remain. For example, a scene with
     * effects A and B, with key 2 holding A, keeps only B; with A and B both held, it is dropped.
     */
    private List<CategoryV1.SceneV1> removeUsedEffects(List<CategoryV1.SceneV1> sourceScenes) {
        List<CategoryV1.SceneV1> scenes = ClassUtil.deepCopy(sourceScenes);
        List<CategoryV1.SceneV1> padded = new ArrayList<>();
        List<CategoryV1> categoryV1s = categoryMap.get(2);
        // Before key 2 exists, nothing counts as used.
        if (categoryV1s == null) {
            return scenes;
        }
        // Drops are collected in padded and removed after the loops, so index i keeps lining up
        // between sourceScenes and scenes during the scan.
        for (int i = 0; i < sourceScenes.size(); i++) {
            CategoryV1.SceneV1 sceneV1 = sourceScenes.get(i);
            for (CategoryV1 categoryV1 : categoryV1s) {
                List<CategoryV1.SceneV1> noShowedScenes = categoryV1.scenes;
                for (int k = 0; k < noShowedScenes.size(); k++) {
                    CategoryV1.SceneV1 sceneV2 = noShowedScenes.get(k);
                    if (sceneV2.sceneId == sceneV1.sceneId) {
                        if (sceneV1.lightEffects.size() == 1) {
                            //只有一个效果
                            padded.add(scenes.get(i));
                        } else {
                            CategoryV1.SceneV1 sceneCopy = scenes.get(i);
                            List<CategoryV1.LightEffect> lightEffects = sceneCopy.lightEffects;
                            // Uses List.remove(Object), so this step depends on how LightEffect
                            // defines equality.
                            lightEffects.remove(sceneV2.lightEffects.get(0));
                            if (lightEffects.size() == 0) {
                                padded.add(scenes.get(i));
                            } else {
                                sceneCopy.lightEffects = lightEffects;
                            }
                        }
                    }
                }
            }
        }
        scenes.removeAll(padded);
        return scenes;
    }

    /**
     * Shows the loading view and fetches only the lists not yet loaded, so a retry after one
     * failure re-requests just that list. The response and error subscribers below move each state
     * to 1 or -1.
     */
    private void requestScenes() {
        setPageState(101);
        if (myScenesState != 1) {
            // Resetting to 0 marks the fetch as pending, so buildPages and onErrorResponse wait
            // for it before showing failure.
            myScenesState = 0;
            MyScenesRequest request = new MyScenesRequest(transactions.createTransaction(), sku, goodsType);
            Cache.get(IScenesV1Net.class).getMyScenes(request.sku, request.goodsType)
                    .enqueue(new Network.IHCallBack<>(request));
        }
        if (libScenesState != 1) {
            libScenesState = 0;
            ScenesLibRequest request = new ScenesLibRequest(transactions.createTransaction(), sku, goodsType);
            Cache.get(IEffectNet.class).getScenesLib(request.sku, request.goodsType)
                    .enqueue(new Network.IHCallBack<>(request));
        }
    }

    /**
     * Builds only after both lists have loaded; once both have answered and one failed, it shows
     * the failure state instead. Key 2 is a deep copy of key 0, so edits never touch the saved data
     * that hasUnsavedChanges and commit compare against.
     */
    private void buildPages() {
        // For example, my scenes loaded (1) and library failed (-1) shows the failure view, while
        // a library still pending (0) keeps waiting.
        if (myScenesState != 1 || libScenesState != 1) {
            if (myScenesState != 0 && libScenesState != 0) {
                setPageState(103);
            }
            return;
        }
        List<CategoryV1> categoryV1List = ClassUtil.deepCopy(categoryMap.get(0));
        // With no saved categories, one empty category is offered per RgbIcScenesV1 group key,
        // with the key used as a string resource id for the name.
        if (categoryV1List.isEmpty()) {
            for (Integer integer : RgbIcScenesV1.instance.getGroup().keySet()) {
                CategoryV1 categoryV1 = new CategoryV1();
                categoryV1.scenes = new ArrayList<>();
                categoryV1.categoryName = ResUtil.getString(integer);
                categoryV1List.add(categoryV1);
            }
        }
        {
            typeNames1.clear();
            layouts1.clear();
            int index = 0;
            for (int i = 0; i < categoryV1List.size(); i++) {
                CategoryV1 category = categoryV1List.get(i);
                typeNames1.add(category.categoryName);
                // Only the pager chosen by isMyScenes gets the preselected tab; the other one
                // starts at tab 0.
                if (isMyScenes && selectSceneId != 0 && category.categoryId == selectSceneId) {
                    index = i;
                }
                EditScenesLayout layout = new EditScenesLayout(this);
                layout.setIsAdd(false);
                // Upper pages can drag-sort, remove and apply; removal reaches opScenesEffect with
                // add set to false.
                layout.setListener(new EditScenesLayout.OnScenesListener() {
                    @Override
                    public void onDragSort(List<CategoryV1.SceneV1> scenes) {
                        EditScenesAc.this.onDragSortUpdate(scenes);
                    }

                    @Override
                    public void onOpEffect(CategoryV1.SceneV1 scenesV1, int effectIndex) {
                        opScenesEffect(scenesV1, false);
                    }

                    @Override
                    public void onApplyEffect(CategoryV1.SceneV1 sceneV1, int effectIndex) {
                        applyEffect(sceneV1, effectIndex);
                    }
                });
                layout.setSceneV1s(category.scenes);
                layouts1.add(layout);
            }
            pagerAdapter1.notifyDataSetChanged();
            // The limit equals the page count, so every page stays attached and the same layout
            // instances are reused.
            viewPager1.setOffscreenPageLimit(layouts1.size());

            // Key 2 must be stored before the lower block runs, because removeUsedEffects reads it
            // to decide what is already used.
            categoryMap.put(2, categoryV1List);
            selectPage1(index);
        }
        {
            List<CategoryV1> categoryV1List2 = ClassUtil.deepCopy(categoryMap.get(1));
            for (CategoryV1 categoryV2 : categoryV1List2) {
                categoryV2.scenes = removeUsedEffects(categoryV2.scenes);
            }
            categoryMap.put(3, categoryV1List2);
            typeNames2.clear();
            layouts2.clear();
            int index = 0;
            for (int i = 0; i < categoryV1List2.size(); i++) {
                CategoryV1 category = categoryV1List2.get(i);
                typeNames2.add(category.categoryName);
                if (!isMyScenes && selectSceneId != 0 && category.categoryId == selectSceneId) {
                    index = i;
                }
                EditScenesLayout layout = new EditScenesLayout(this);
                layout.setIsAdd(true);
                layout.setSceneV1s(category.scenes);
                // Lower pages have no drag-sort; their effect action adds the scene to the
                // selected upper tab.
                layout.setListener(new EditScenesLayout.OnScenesListener() {
                    @Override
                    public void onDragSort(List<CategoryV1.SceneV1> scenes) {

                    }

                    @Override
                    public void onOpEffect(CategoryV1.SceneV1 scenesV1, int effectIndex) {
                        opScenesEffect(scenesV1, true);
                    }

                    @Override
                    public void onApplyEffect(CategoryV1.SceneV1 sceneV1, int effectIndex) {
                        applyEffect(sceneV1, effectIndex);
                    }
                });
                layouts2.add(layout);
            }
            pagerAdapter2.notifyDataSetChanged();
            viewPager2.setOffscreenPageLimit(layouts2.size());
            selectPage2(index);
        }
        setPageState(102);
    }

    /**
     * Compares key 2 with key 0 in order, so a rename, a different first effect, or any change in
     * count is reported.
     */
    private boolean hasUnsavedChanges() {
        // 如果页面状态不是数据显示状态，则认为没有未保存的更改
        if (102 != pageState) {
            return false;
        }

        // 获取原始数据和当前数据
        List<CategoryV1> originalData = categoryMap.get(0);
        if (originalData == null) {
            return false;
        }
        // 如果原始数据为空，创建默认分类
        if (originalData.isEmpty()) {
            // Fills key 0 in place with the same default categories buildPages built, so an
            // untouched default set does not count as a change.
            for (Integer integer : RgbIcScenesV1.instance.getGroup().keySet()) {
                CategoryV1 categoryV1 = new CategoryV1();
                categoryV1.scenes = new ArrayList<>();
                categoryV1.categoryName = ResUtil.getString(integer);
                originalData.add(categoryV1);
            }
        }

        List<CategoryV1> currentData = categoryMap.get(2);
        if (currentData == null) {
            return true;
        }
        // 比较分类数量
        if (originalData.size() != currentData.size()) {
            return true;
        }

        // 遍历原始数据的每个分类，比较当前数据与之的不同
        for (int i = 0; i < originalData.size(); i++) {
            CategoryV1 originalCategory = originalData.get(i);
            CategoryV1 currentCategory = currentData.get(i);
            // 比较分类 ID
            if (originalCategory.categoryId != currentCategory.categoryId) {
                return true;
            }
            // 比较分类名称
            if (!originalCategory.categoryName.equals(currentCategory.categoryName)) {
                return true;
            }
            // 比较场景列表长度
            if(originalCategory.scenes.size() != currentCategory.scenes.size()){
                return true;
            }
            // 比较分类下的场景列表
            for (int j = 0, originalCategoryScenesSize= originalCategory.scenes.size() ; j < originalCategoryScenesSize; j++) {
                CategoryV1.SceneV1 originalScenes = originalCategory.scenes.get(j);
                CategoryV1.SceneV1 currentScenes= currentCategory.scenes.get(j);
                // 比较场景 ID
                if (originalScenes.sceneId != currentScenes.sceneId){
                    return true;
                }
                // 比较场景效果 ID
                if (originalScenes.lightEffects.get(0).scenceParamId != currentScenes.lightEffects.get(0).scenceParamId){
                    return true;
                }
            }
        }
        // 如果以上条件都不满足，则认为没有未保存的更改
        return false;
    }

    /**
     * Opens the editor with the saved-categories pager preselecting selectId. onCreate reads these
     * extras back under the same keys.
     */
    public static void startMyScenes(Context context, @NonNull String sku, int goodsType, int selectId, boolean supportBle, boolean supportIot) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_select_id", selectId);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putInt("intent_ac_key_goodsType", goodsType);
        bundle.putBoolean("intent_ac_key_support_ble", supportBle);
        bundle.putBoolean("intent_ac_key_is_my_scenes", true);
        bundle.putBoolean("intent_ac_key_support_iot", supportIot);
        JumpUtil.jump(context, EditScenesAc.class, bundle);
    }

    /**
     * Asks for confirmation only when hasUnsavedChanges is true. Either path reports the last
     * reported effect and clears pending handler callbacks, such as the delayed arrow refresh,
     * before finishing.
     */
    private void onBack() {
        if (hasUnsavedChanges()) {
            ConfirmDialog.createWithClickListener(this,
                    ResUtil.getString(R.string.diy_edit_no_save_hint),
                    ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.confirm),
                    new ConfirmDialog.ClickListener() {
                        @Override
                        public void doCancel() {
                        }

                        @Override
                        public void doDone() {
                            reportUseCount(true);
                            mainHandler.removeCallbacksAndMessages(null);
                            finish();
                        }
                    }).show();
        } else {
            reportUseCount(true);
            mainHandler.removeCallbacksAndMessages(null);
            finish();
        }

    }

    /**
     * Uses the same extras as startMyScenes but with is_my_scenes set to false, so selectId is
     * matched against the library pager instead.
     */
    public static void startLibScenes(Context context, @NonNull String sku, int goodsType, int selectId, boolean supportBle, boolean supportIot) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_select_id", selectId);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putInt("intent_ac_key_goodsType", goodsType);
        bundle.putBoolean("intent_ac_key_support_ble", supportBle);
        bundle.putBoolean("intent_ac_key_is_my_scenes", false);
        bundle.putBoolean("intent_ac_key_support_iot", supportIot);
        JumpUtil.jump(context, EditScenesAc.class, bundle);
    }

    /**
     * Applies the select-all button to library tab index. When that tab has nothing left to add,
     * every scene sharing a sceneId with that library category is removed from all upper
     * categories. Otherwise, all of the tab's remaining scenes go into the selected upper tab.
     */
    private void addAllScenes(int index) {
        if (allSelected) {
            //全部取消
            List<CategoryV1> categoryV1s = categoryMap.get(1);
            if (categoryV1s == null) {
                return;
            }
            List<CategoryV1.SceneV1> scenes = categoryV1s.get(index).scenes;
            List<CategoryV1> categoryV1List = categoryMap.get(2);
            if (categoryV1List != null) {
                for (CategoryV1 categoryV1 : categoryV1List) {
                    List<CategoryV1.SceneV1> sceneV1List = categoryV1.scenes;
                    List<CategoryV1.SceneV1> removeList = new ArrayList<>();
                    // Matches on sceneId alone, so every per-effect entry of a scene goes at once.
                    // Entries are collected first so the list is not changed while it is being
                    // iterated.
                    for (CategoryV1.SceneV1 sceneV1 : sceneV1List) {
                        for (CategoryV1.SceneV1 sceneV11 : scenes) {
                            if (sceneV11.sceneId == sceneV1.sceneId) {
                                removeList.add(sceneV1);
                                break;
                            }
                        }
                    }
                    sceneV1List.removeAll(removeList);
                }
            }
            categoryMap.put(2, categoryV1List);

            List<CategoryV1> categoryV1s2 = ClassUtil.deepCopy(categoryMap.get(1));
            for (CategoryV1 categoryV2 : categoryV1s2) {
                categoryV2.scenes = removeUsedEffects(categoryV2.scenes);
            }
            categoryMap.put(3, categoryV1s2);

            for (int i = 0; i < layouts1.size(); i++) {
                EditScenesLayout layout = layouts1.get(i);
                layout.setSceneV1s(categoryV1List.get(i).scenes);
            }

            for (int i = 0; i < layouts2.size(); i++) {
                EditScenesLayout layout = layouts2.get(i);
                layout.setSceneV1s(categoryV1s2.get(i).scenes);
                if (i == typeAdapter2.selectedIndex) {
                    allSelected = categoryV1s2.get(i).scenes.size() == 0;
                    selectAll.setText(ResUtil.getString(allSelected ? R.string.unselect_all_v1 : R.string.b2light_select_all));
                }
            }

        } else {
            // Adding: only the scenes still present in the key 3 tab are moved up.
            AnalyticsRecorder.getInstance().recordTimes("use_count", "light_lib", "edit_select_all");
            List<CategoryV1> categoryV1List = categoryMap.get(3);
            CategoryV1 categoryV1 = categoryV1List.get(index);
            List<CategoryV1.SceneV1> scenes = categoryV1.scenes;
            //添加
            List<CategoryV1> categoryV1Sources = categoryMap.get(2);
            int selectedIndex = typeAdapter1.selectedIndex;
            if (selectedIndex >= categoryV1Sources.size()) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.e(TAG, "当前选中超过上限");
                }
                return;
            }
            CategoryV1 categoryV1Source = categoryV1Sources.get(selectedIndex);
            List<CategoryV1.SceneV1> noShowedScenes = categoryV1Source.scenes;
            for (CategoryV1.SceneV1 sceneV1 : scenes) {
                // A multi-effect scene is split into one entry per effect. For example, a scene
                // with effects A, B and C becomes three entries with one effect each, and
                // fillSceneId gives each its saved accountSceneceId.
                if (sceneV1.lightEffects.size() == 1) {
                    //只有一个效果
                    CategoryV1.SceneV1 sourceScene = fillSceneId(sceneV1);
                    noShowedScenes.add(sourceScene);
                } else {
                    List<CategoryV1.LightEffect> lightEffects = ClassUtil.deepCopy(sceneV1.lightEffects);
                    for (int i = 0; i < lightEffects.size(); i++) {
                        List<CategoryV1.LightEffect> light = new ArrayList<>();
                        light.add(lightEffects.get(i));
                        CategoryV1.SceneV1 copy = sceneV1.copy();
                        copy.lightEffects = light;
                        CategoryV1.SceneV1 sourceScene = fillSceneId(copy);
                        noShowedScenes.add(sourceScene);
                    }
                }
            }

            // The key 3 tab is emptied in place rather than recomputed, since every remaining
            // scene has just been moved into the upper tab.
            scenes.clear();

            categoryMap.put(3, categoryV1List);
            categoryMap.put(2, categoryV1Sources);
            // Only the two affected pages are refreshed here.
            layouts1.get(selectedIndex).setSceneV1s(noShowedScenes);
            layouts2.get(index).setSceneV1s(scenes);
            selectAll.setText(ResUtil.getString(R.string.unselect_all_v1));
            allSelected = true;
        }
    }

    private void onType1Clicked(int index, String name, View view) {
        selectPage1(index);
    }

    private void onType2Clicked(int index, String name, View view) {
        selectPage2(index);
    }

    /**
     * Refuses with a toast when Bluetooth is off. Otherwise it shows the connect dialog in its
     * connecting state, which posts EventTryConnectDevice(true) on connect.
     */
    private void connectBle() {
        boolean bluetoothEnabled = BleController.getInstance().isBluetoothEnabled();
        if (!bluetoothEnabled) {
            showToast(R.string.main_operation_fail_ble_not_open);
            return;
        }

        ConnectDialog.show(this, new ConnectDialog.OnCliCkListener() {
            @Override
            public void onClickConnect() {
                EventTryConnectDevice.post(true);
            }

            @Override
            public void onClickClose() {

            }
        }, ConnectDialog.UIStatus.connecting);
    }

    /**
     * Replaces the scenes of the selected upper category with the order reported by the layout;
     * hasUnsavedChanges then sees the reorder because it compares by position.
     */
    private void onDragSortUpdate(List<CategoryV1.SceneV1> sceneSortLayout) {
        List<CategoryV1> categoryV1s = categoryMap.get(2);
        if (categoryV1s == null) {
            return;
        }
        int selectedIndex = typeAdapter1.selectedIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onDragSortUpdate:" + selectedIndex);
        }
        CategoryV1 categoryV1 = categoryV1s.get(selectedIndex);
        categoryV1.scenes = sceneSortLayout;
        categoryMap.put(2, categoryV1s);
    }

    /**
     * Shows a loading dialog tagged with TAG that closes itself after 30 * 1000 = 30000 ms with a
     * failure toast. dismissApplyingDialog hides it by the same tag.
     */
    protected void showApplyingDialog() {
        LoadingDialogV2.createWithAutoClose(this, ResUtil.getString(R.string.dialog_diy_applying),
                30 * 1000L,
                () -> {
                    ToastUtil.getInstance().toast(R.string.b2light_diy_apply_fail);
                }
        ).setEventKey(TAG).show();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Shows the scene's own hint text only when ScenesHint decides it is needed for this effect
     * index.
     */
    protected void showScenesHint(CategoryV1.SceneV1 sceneV1, int effectIndex) {
        boolean scenesV1 = ScenesHint.shouldShowSceneV1(sceneV1, effectIndex);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkScenesHint() needShowHint = " + scenesV1);
        }
        if (scenesV1) {
            HintDialog1.create(this, sceneV1.scenesHint, ResUtil.getString(R.string.hint_done_got_it)).show();
        }
    }

    protected void dismissApplyingDialog() {
        LoadingDialogV2.hideByTag(TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_activity_edit_scenes;
    }

    /**
     * Rapid repeat taps are ignored here; the system back button goes straight to onBack without
     * that check.
     */
    @OnClick(R.id.root_back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBack();
    }


    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Refuses to save while any upper category is empty and switches to the first such tab.
     * Otherwise it collects the key 0 category ids missing from key 2, and the first-effect ids of
     * key 0 scenes missing from every key 2 category. For example, saved effect ids 11 and 12 with
     * only 12 remaining give delSceneIds [11].
     */
    @OnClick(R.id.iv_commit)
    public void onClickCommit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        List<CategoryV1> sceneList = categoryMap.get(2);
        for (int i = 0; i < sceneList.size(); i++) {
            List<CategoryV1.SceneV1> scenes = sceneList.get(i).scenes;
            if (scenes == null || scenes.isEmpty()) {
                showToast(R.string.b2light_add_one_scens_least_hint);
                selectPage1(i);
                return;
            }
        }

        List<Integer> delCategoryIds = new ArrayList<>();
        List<Integer> delSceneIds = new ArrayList<>();

        List<CategoryV1> libList = categoryMap.get(0);
        for (CategoryV1 category : libList) {
            int categoryId = category.categoryId;
            boolean categoryExist = false;
            for (CategoryV1 upperCategory : sceneList) {
                if (upperCategory.categoryId == categoryId) {
                    categoryExist = true;
                    break;
                }
            }
            if (!categoryExist) {
                delCategoryIds.add(categoryId);
            }
            for (CategoryV1.SceneV1 sceneV1 : category.scenes) {
                int scenceParamId = sceneV1.lightEffects.get(0).scenceParamId;
                boolean sceneExist = false;
                {
                    for (CategoryV1 upperCategory : sceneList) {
                        for (CategoryV1.SceneV1 sceneV2 : upperCategory.scenes) {
                            // A scene counts as kept when any key 2 scene in any category shares
                            // its first effect id, so moving a scene between categories does not
                            // delete it.
                            if (sceneV2.lightEffects.get(0).scenceParamId == scenceParamId) {
                                sceneExist = true;
                                break;
                            }
                        }
                    }
                    if (!sceneExist) {
                        delSceneIds.add(scenceParamId);
                    }
                }
            }
        }

        // The loading dialog stays up through the save and the follow-up my-scenes fetch. It is
        // hidden on an error, or in onMyScenesResponse before finishing.
        LoadingDialog.create(this).show();
        SaveMyScenesRequest request = new SaveMyScenesRequest(transactions.createTransaction(),
                attributesId, sceneList, delCategoryIds, delSceneIds);
        Cache.get(IScenesV1Net.class).saveMyScenes(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Passes the result of ClassUtil.deepCopy on key 2 to EditScenesTypeAc. Edited categories take
     * effect when onEventCategory receives an EffectEvent.EventCategory.
     */
    @OnClick(R.id.iv_edit)
    public void onClickEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        List<CategoryV1> categoryV1s2 = ClassUtil.deepCopy(categoryMap.get(2));
        EffectEvent.EventCategory eventCategory = new EffectEvent.EventCategory(categoryV1s2);
        EditScenesTypeAc.launch(this, eventCategory);
    }

    @OnClick(R.id.tv_retry)
    public void onClickRetry() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        requestScenes();
    }

    /**
     * The lower tab index is captured at tap time, so confirming acts on that tab even if another
     * tab is selected meanwhile. The prompt text follows allSelected.
     */
    @OnClick(R.id.tv_select_all)
    public void onClickSelectAll() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int index = typeAdapter2.selectedIndex;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onClickSelectAll:" + index + "---selectAll:" + selectAll);
        }
        ConfirmDialog.showWithDoneListener(this,
                ResUtil.getString(allSelected ? R.string.b2light_unadd_all_hint : R.string.b2light_add_all_hint),
                ResUtil.getString(R.string.cancel),
                ResUtil.getString(R.string.confirm), () -> addAllScenes(index));
    }

    /**
     * Reads the launch extras, each defaulting to the field's current value. It then wires both
     * tab strips and pagers to the shared label and layout lists, and starts the two fetches.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin scales with screen width, for example 1080 * 61 / 750 = 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        selectSceneId = getIntent().getIntExtra("intent_ac_key_select_id", selectSceneId);
        isMyScenes = getIntent().getBooleanExtra("intent_ac_key_is_my_scenes", false);
        sku = getIntent().getStringExtra("intent_ac_key_sku");
        goodsType = getIntent().getIntExtra("intent_ac_key_goodsType", goodsType);
        supportBle = getIntent().getBooleanExtra("intent_ac_key_support_ble", supportBle);
        supportIot = getIntent().getBooleanExtra("intent_ac_key_support_iot", supportIot);

        typeAdapter1 = new ScenesTypeAdapter(true);
        typeAdapter1.setItems(typeNames1);
        typeAdapter1.setClickItemCallback((index, name, view) -> onType1Clicked(index, name, view));
        layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // Arrow visibility is rechecked each time the strip's scroll state changes.
        rvType.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateArrows();
            }
        });
        rvType.setLayoutManager(layoutManager1);
        rvType.setAdapter(typeAdapter1);

        typeAdapter2 = new ScenesTypeAdapter(false);
        typeAdapter2.setItems(typeNames2);
        typeAdapter2.setClickItemCallback((index, name, view) -> onType2Clicked(index, name, view));
        layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        rvType2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateArrows();
            }
        });
        rvType2.setLayoutManager(layoutManager2);
        rvType2.setAdapter(typeAdapter2);

        viewPager1.setNestedScrollingEnabled(false);
        // Existing listeners are cleared so a page change only triggers selectPage1.
        viewPager1.clearOnPageChangeListeners();
        viewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPage1(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerAdapter1 = new SceneLayoutAdapter();
        pagerAdapter1.setLayouts(layouts1);
        viewPager1.setAdapter(pagerAdapter1);
        // layouts1 is still empty at this point; buildPages raises the limit once pages exist.
        viewPager1.setOffscreenPageLimit(layouts1.size());

        viewPager2.setNestedScrollingEnabled(false);
        viewPager2.clearOnPageChangeListeners();
        viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPage2(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerAdapter2 = new SceneLayoutAdapter();
        pagerAdapter2.setLayouts(layouts2);
        viewPager2.setAdapter(pagerAdapter2);
        viewPager2.setOffscreenPageLimit(layouts2.size());
        requestScenes();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "light_lib", "into_edit_my_scenes");
    }

    /**
     * Ignores errors for other transactions. A failed save, or a failed re-fetch after saving,
     * shows a toast and hides the loading dialog while leaving the page state as it is. A failed
     * initial fetch sets that list's state to -1, and the failure view appears once both lists
     * have answered.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        BaseRequest request = response.request;
        if (request instanceof SaveMyScenesRequest) {
            String msg = response.isNetworkBroken() ? getString(R.string.network_anomaly) : response.message;
            showToast(msg);
            LoadingDialog.hideLoading();
            return;
        }
        if (request instanceof MyScenesRequest) {
            if (saving) {
                LoadingDialog.hideLoading();
                String msg = response.isNetworkBroken() ? getString(R.string.network_anomaly) : response.message;
                showToast(msg);
                return;
            } else {
                myScenesState = -1;
            }
        }
        if (request instanceof ScenesLibRequest) {
            libScenesState = -1;
        }
        if (myScenesState != 0 && libScenesState != 0) {
            setPageState(103);
        }
    }

    protected boolean isFitSystemWindow() {
        return false;
    }

    /**
     * Rebuilds the upper pager from the event's categories, which become key 2 directly. It keeps
     * the selected tab when it still exists and falls back to tab 0 otherwise; for example, tab 4
     * with three categories left selects tab 0. Key 3 is then recomputed, so scenes from removed
     * categories reappear in the lower pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCategory(EffectEvent.EventCategory event) {
        List<CategoryV1> categoryV1s = event.getCategoryV1s();
        typeNames1.clear();
        layouts1.clear();
        int selectIndex = typeAdapter1.selectedIndex;
        selectIndex = selectIndex >= categoryV1s.size() ? 0 : selectIndex;
        for (int i = 0; i < categoryV1s.size(); i++) {
            CategoryV1 categoryV1 = categoryV1s.get(i);
            typeNames1.add(categoryV1.categoryName);
            EditScenesLayout layout = new EditScenesLayout(this);
            layout.setIsAdd(false);
            layout.setListener(new EditScenesLayout.OnScenesListener() {
                @Override
                public void onDragSort(List<CategoryV1.SceneV1> scenes) {
                    onDragSortUpdate(scenes);
                }

                @Override
                public void onOpEffect(CategoryV1.SceneV1 scenesV1, int effectIndex) {
                    opScenesEffect(scenesV1, false);
                }

                @Override
                public void onApplyEffect(CategoryV1.SceneV1 sceneV1, int effectIndex) {
                    applyEffect(sceneV1, effectIndex);
                }
            });
            layout.setSceneV1s(categoryV1.scenes);
            layouts1.add(layout);
        }
        pagerAdapter1.notifyDataSetChanged();
        selectPage1(selectIndex);
        // Stored before key 3 is recomputed, since removeUsedEffects reads key 2.
        categoryMap.put(2, categoryV1s);

        List<CategoryV1> categoryV1s2 = ClassUtil.deepCopy(categoryMap.get(1));
        for (CategoryV1 categoryV2 : categoryV1s2) {
            categoryV2.scenes = removeUsedEffects(categoryV2.scenes);
        }
        categoryMap.put(3, categoryV1s2);
        for (int i = 0; i < layouts2.size(); i++) {
            EditScenesLayout layout = layouts2.get(i);
            layout.setSceneV1s(categoryV1s2.get(i).scenes);
            if (i == typeAdapter2.selectedIndex) {
                allSelected = categoryV1s2.get(i).scenes.size() == 0;
                selectAll.setText(ResUtil.getString(allSelected ? R.string.unselect_all_v1 : R.string.b2light_select_all));
            }
        }
        pagerAdapter2.notifyDataSetChanged();

        // Arrows are rechecked again 200 ms later; onBack removes this callback if the screen
        // closes first.
        mainHandler.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                updateArrows();
            }
        }, 200);
    }

    /**
     * Handles the device outcome of applyEffect only while an apply is pending. Code 6 shows the
     * applying dialog and keeps waiting. Codes 0, 1, 2, 3 and 5 close that dialog and act on the
     * result. Every code other than 6, including unlisted ones, ends the pending state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEffectSquareOpResult(EventEffectSquareOpResult event) {
        if (!applyPending) {
            return;
        }
        int result = event.code;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventEffectSquareOpResult() result = " + result);
        }
        if (result == 0) {
            dismissApplyingDialog();
            // event.isSuccess() chooses between the two not-supported messages.
            String message = event.isSuccess() ?
                    ResUtil.getString(R.string.b2light_scenes_ble_not_support)
                    : ResUtil.getString(R.string.b2light_scenes_no_support_hint);
            HintDialog1.create(this, message, ResUtil.getString(R.string.hint_done_got_it)).show();
        } else if (result == 2) {
            dismissApplyingDialog();
            // This is the only code that counts an apply for use reporting.
            reportUseCount(false);
        } else if (result == 3) {
            dismissApplyingDialog();
            ToastUtil.getInstance().toast(R.string.b2light_diy_apply_fail);
        } else if (result == 1) {
            dismissApplyingDialog();
            // This connect dialog posts EventTryConnectDevice(false), unlike connectBle, which
            // posts true.
            ConnectDialog.show(this, new ConnectDialog.OnCliCkListener() {
                @Override
                public void onClickConnect() {
                    EventTryConnectDevice.post(false);
                }

                @Override
                public void onClickClose() {

                }
            });
        } else if (result == 5) {
            dismissApplyingDialog();
            // On yes, connectBle checks Bluetooth before offering the connect dialog.
            ConfirmDialog.showWithDoneListener(this,
                    ResUtil.getString(R.string.ble_control_hint_des),
                    ResUtil.getString(R.string.no),
                    ResUtil.getString(R.string.yes), () -> connectBle());
        } else if (result == 6) {
            showApplyingDialog();
            return;
        }
        applyPending = false;
    }

    /**
     * While saving, this response is the re-fetch that follows a successful save, so the screen
     * closes without rebuilding. Otherwise it stores key 0 and attributesId and calls buildPages,
     * which also waits for the library.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyScenesResponse(MyScenesResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (saving) {
            saving = false;
            LoadingDialog.hideLoading();
            finish();
            return;
        }
        myScenesState = 1;
        attributesId = response.getAttributesId();
        List<CategoryV1> categoryV1s = response.getCategory();
        categoryMap.put(0, categoryV1s);
        buildPages();
    }

    /**
     * Does not finish directly: it sets saving and re-fetches my scenes, and onMyScenesResponse
     * closes the screen when that response arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveMyScenesResponse(SaveMyScenesResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        saving = true;
        MyScenesRequest request = new MyScenesRequest(transactions.createTransaction(), sku, goodsType);
        Cache.get(IScenesV1Net.class).getMyScenes(request.sku, request.goodsType)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Stores the library as key 1; buildPages proceeds only if my scenes have also loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScenesLibResponse(ScenesLibResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        libScenesState = 1;
        List<CategoryV1> categoryV1s = response.getCategory();
        categoryMap.put(1, categoryV1s);
        buildPages();
    }

    /**
     * Pager adapter over prebuilt EditScenesLayout views held by reference; each page object is
     * the view itself.
     */
    public static class SceneLayoutAdapter extends PagerAdapter {
        private List<EditScenesLayout> layouts = new ArrayList<>();

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            EditScenesLayout layout = layouts.get(position);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("SceneLayoutAdapter", "instantiateItem() position = " + position + " ; page = " + layout);
            }
            // The same layout instance is reused, so it is added only when not already a child of
            // this pager. It is refreshed every time it is instantiated.
            if (!container.equals(layout.getParent())) {
                container.addView(layout);
            }
            layout.refresh();
            return layout;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, which
            // is how a refilled layout list takes effect.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        public void setLayouts(List<EditScenesLayout> layouts) {
            // Keeps the caller's list, so later changes to that list show up after
            // notifyDataSetChanged.
            this.layouts = layouts;
        }
    }

    /**
     * Tab strip adapter over category names. The activity sets selectedIndex and calls
     * notifyDataSetChanged to move the highlight.
     */
    public static class ScenesTypeAdapter extends BaseListAdapter<String> {
        /**
         * -1 highlights no tab until selectPage1 or selectPage2 sets it.
         */
        private int selectedIndex = -1;
        /**
         * True for the upper strip, where it chooses the alternate color and background resources.
         */
        private boolean useAltStyle;

        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_scenes_type;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            ScenesTypeHolder holder = new ScenesTypeHolder(itemView);
            return holder;
        }

        public ScenesTypeAdapter(boolean useAltStyle) {
            this.useAltStyle = useAltStyle;
        }

        /**
         * Its two view fields are set and cleared by the _ViewBinding class for this holder in the
         * same package.
         */
        public class ScenesTypeHolder extends ListItemViewHolder<String> {
            @BindView(R.id.tv_type)
            TextView tvType;
            @BindView(R.id.split_line)
            View line;

            public ScenesTypeHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(String data, int position) {
                tvType.setText(data);
                tvType.setSelected(selectedIndex == position);
                // The divider after the last tab is hidden; for example, with 4 tabs, position 3
                // has no line.
                line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                tvType.setTextColor(ResUtil.getColorStateList(useAltStyle ? R.color.compoent_btn_text_color_38_2 : R.color.compoent_btn_text_color_38));
                tvType.setBackground(ResUtil.getDrawable(useAltStyle ? R.drawable.component_btn_style_38_2 : R.drawable.component_btn_style_38));
            }
        }
    }
}

/*
 * Fetches the scene library for the sku and goods type read from the host activity's intent. When
 * the matching response arrives on the event bus, it rebuilds the rows. A tapped scene is sent to
 * the light as an event. A tap sets the applying flag and remembers the scene and effect id. The
 * light's result event then clears the flag, closes the dialog and, on success, moves the
 * adapter's selection to the remembered pair.
 */
package com.lanronia.base2light.ac.effect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.ui.dialog.HintDialog1;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.effect.net.IEffectNet;
import com.lanronia.base2light.ac.effect.net.ScenesLibRequest;
import com.lanronia.base2light.ac.effect.net.ScenesLibResponse;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene library page of the effect square (EffectAc): loads the scenes that the light's sku
 * offers (by category), shows them, and applies the one tapped to the light (EventScenesEffect),
 * marking it once the light answers.
 */
public class ScenesLibFragment extends BaseLightFragment {
    /**
     * The adapter is given this same list, so rebuilding it in place and notifying the adapter is
     * enough to refresh the rows.
     */
    private final List<ScenesItem> items = new ArrayList<>();
    private ScenesDataAdapter adapter;
    /**
     * Set while a scene waits for the light's answer. Result events that arrive while it is false
     * are ignored.
     */
    private boolean applying;
    /**
     * The scene and effect id last sent. They are marked as selected only when the light reports
     * success.
     */
    private CategoryV1.SceneV1 pendingScene;
    private int pendingEffectId;

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_fragment_scenes_lib;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvData = view.findViewById(R.id.rv_data);
        adapter = new ScenesDataAdapter();
        adapter.setItems(items);
        adapter.setItemListener(this::applyScene);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvData.setAdapter(adapter);
        requestScenes();
    }

    /**
     * Without a host activity or intent, no request goes out and the list stays empty. A missing
     * goods type is sent as 0.
     */
    private void requestScenes() {
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        if (intent == null) return;
        String sku = intent.getStringExtra("intent_ac_key_sku");
        int goodsType = intent.getIntExtra("intent_ac_key_goodsType", 0);
        // The request's transaction lets onScenesLibResponse tell its own answer apart from
        // answers meant for other pages.
        ScenesLibRequest request = new ScenesLibRequest(transactions.createTransaction(), sku, goodsType);
        Cache.get(IEffectNet.class).getScenesLib(request.sku, request.goodsType).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScenesLibResponse(ScenesLibResponse response) {
        // Answers for another transaction are dropped, and so are answers that arrive after the
        // view is gone.
        if (!transactions.isMyTransaction(response) || !isViewAlive()) return;
        items.clear();
        // Each category gives two rows, a title and its scene grid. Two categories give four rows,
        // plus the end row.
        for (CategoryV1 category : response.getCategory()) {
            items.add(ScenesItem.title(category.categoryName));
            items.add(ScenesItem.scenes(category.categoryName, category.scenes));
        }
        // The end row is added only when at least one category came back, so an empty library
        // shows no rows at all.
        if (!items.isEmpty()) items.add(ScenesItem.end());
        adapter.notifyDataSetChanged();
    }

    private void applyScene(CategoryV1.SceneV1 scene, int index) {
        // Without a connected light nothing is sent.
        if (!ClubM.instance.checkConnectState()) return;
        applying = true;
        // The effect id is the scenceParamId of the tapped effect when the index lies within
        // lightEffects, and 0 otherwise. With two effects, index 1 takes the second effect's id
        // and index 2 gives 0.
        int effectId = scene.lightEffects != null && index < scene.lightEffects.size() ? scene.lightEffects.get(index).scenceParamId : 0;
        pendingScene = scene;
        pendingEffectId = effectId;
        showApplyingDialog();
        EventScenesEffect.post(scene, index);
    }

    /**
     * The light's answer: 0 not supported, 2 applied, 3 failed (as for the colour bank).
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventEffectSquareOpResult(EventEffectSquareOpResult event) {
        // Only a result that follows a tap on this page is handled.
        if (!applying) return;
        int state = event.code;
        // Code 6 returns before anything changes. The flag stays set, so the wait continues until
        // another code arrives.
        if (state == 6) return;
        // Any code other than 6 ends the wait. Codes other than 0, 2 and 3 close the dialog and
        // show nothing more.
        applying = false;
        dismissLoading();
        // The selection moves to the remembered scene and effect only on code 2. Other codes keep
        // the old selection.
        if (state == 2 && pendingScene != null) {
            adapter.setSelection(pendingScene.sceneId, pendingEffectId);
        }
        if (state == 0) {
            HintDialog1.create(getActivity(), ResUtil.getString(R.string.b2light_square_no_support),
                    ResUtil.getString(R.string.hint_done_got_it)).show();
        } else if (state == 3) {
            ToastUtil.getInstance().toast(R.string.b2light_diy_apply_fail);
        }
    }
}

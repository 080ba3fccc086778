/*
 * A grid cell for choosing which DIY values of one group belong to the in-mode set, tracked by
 * effectId. setDiyGroup stores the group, the support info and the caller's id set, then builds
 * the grid; refreshUi and clicks rely on those being set. Only valid values whose effect code the
 * support info accepts are listed, newest first. Each tap flips a model and adds or removes its
 * effectId from that same set, so the caller's HashSet reflects edits directly unless the caller
 * passed null.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

class Item4DiyEditInModeShowing extends PercentRelativeLayout {
    private static final String TAG = "Item4DiyEditInModeShowing";

    private RecyclerView recyclerView;
    private TextView emptyHint;

    private Adapter4DiyEdit2ModeShowing adapter;
    private List<Model4DiyEdit2ModeShowing> items = new ArrayList<>();


    private DiyGroup group;
    private DiySupportV1 support;

    /**
     * Holds the caller's set by reference when one was given, so edits made here are seen by the
     * caller without any callback.
     */
    private HashSet<Integer> inModeEffectIds;

    public Item4DiyEditInModeShowing(Context context) {
        this(context, null);
    }

    public Item4DiyEditInModeShowing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Item4DiyEditInModeShowing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Keeps the model flag and the id set in step. Because membership is by effectId, two listed
     * values with the same effectId share it: unticking one removes the id for both, though the
     * other cell's flag stays as drawn until the next refresh.
     */
    private void onItemClick(int pos, Model4DiyEdit2ModeShowing model, View v) {
        model.selected = !model.selected;
        Integer effectId = model.diyValue.effectId;
        if (model.selected) {
            this.inModeEffectIds.add(effectId);
        } else {
            this.inModeEffectIds.remove(effectId);
        }
        this.adapter.notifyItemChanged(pos);
    }

    private void initView() {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "layout()");
        View.inflate(getContext(), R.layout.b2light_item_4_diy_showing_viewpager, this);
        recyclerView = findViewById(R.id.list);
        emptyHint = findViewById(R.id.empty_hint);

        adapter = new Adapter4DiyEdit2ModeShowing();
        adapter.setItems(items);
        adapter.setClickItemCallback((pos, model, v) -> {
            onItemClick(pos, model, v);
        });
        // Four columns; the decoration counts positions below 4 as the first row and gives only
        // those cells a top gap.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        final int screenWidth = AppUtil.getScreenWidth();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition < 4) {
                    // Integer division on screen width: at 720 pixels the top gap is 3600 / 750 =
                    // 4 and the bottom gap 7920 / 375 = 21.
                    outRect.top = screenWidth * 5 / 750;
                }
                outRect.bottom = screenWidth * 11 / 375;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sorts diyColors in place, which reorders group.diys. A null id collection is treated as
     * empty, so nothing starts ticked.
     */
    private List<Model4DiyEdit2ModeShowing> buildItems(List<DiyValue> diyColors, DiySupportV1 infraV1, Collection<Integer> chooseEffectIds) {
        List<Model4DiyEdit2ModeShowing> list = new ArrayList<>();

        if (null == chooseEffectIds) {
            chooseEffectIds = new ArrayList<>();
        }
        Collections.sort(diyColors, (first, second) -> Long.compare(second.createTime, first.createTime));
        // only valid diys whose effect the device supports
        for (DiyValue diyValue : diyColors) {
            if (!diyValue.isValidDiy() || !infraV1.effectCodes.supportDiyEffect(diyValue.effectCode)) {
                // Filtered-out values never reach items, so they cannot be toggled here.
                continue;
            }
            // The ticked state comes from effectId membership, not from the DIY key.
            boolean selected = chooseEffectIds.contains(diyValue.effectId);
            list.add(new Model4DiyEdit2ModeShowing(diyValue, selected));
        }
        return list;
    }

    void setDiyGroup(@NonNull DiyGroup group, @NonNull DiySupportV1 infraV1, HashSet<Integer> chooseEffectIds) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "makeDiyGroupData()");
        this.group = group;
        this.support = infraV1;
        // A null argument gets a private empty set, so later edits are not visible to the caller.
        this.inModeEffectIds = chooseEffectIds != null ? chooseEffectIds : new HashSet<>();
        refreshUi();
    }

    void refreshUi() {
        List<DiyValue> diyValues = group.diys;
        boolean isEmpty = null == diyValues || diyValues.isEmpty();
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "uiFresh() isEmpty = " + isEmpty);
        if (isEmpty) {
            recyclerView.setVisibility(GONE);
            items.clear();
            adapter.notifyDataSetChanged();
            emptyHint.setVisibility(VISIBLE);
        } else {
            List<Model4DiyEdit2ModeShowing> diyList = buildItems(diyValues, support, inModeEffectIds);
            // A group that has values but none passing the filter is shown the same way as an
            // empty group.
            boolean isNoInMode4DiyEdit = diyList.isEmpty();
            if (LogInfra.openLog())
                LogInfra.Log.i(TAG, "uiFresh() isNoInMode4DiyEdit = " + isNoInMode4DiyEdit);
            if (isNoInMode4DiyEdit) {
                recyclerView.setVisibility(GONE);
                items.clear();
                adapter.notifyDataSetChanged();
                emptyHint.setVisibility(VISIBLE);
            } else {
                recyclerView.setVisibility(VISIBLE);
                emptyHint.setVisibility(GONE);

                items.clear();
                // items is the list given to the adapter, so it is refilled in place rather than
                // replaced.
                items.addAll(diyList);

                adapter.notifyDataSetChanged();
            }
        }
    }


}

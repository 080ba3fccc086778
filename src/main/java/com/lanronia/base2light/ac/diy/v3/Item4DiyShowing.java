/*
 * A grid cell that shows one DIY group's values four per row and is the entry point for applying
 * or inspecting them. setDiyGroup stores the group, support info, in-mode effect ids, applied key
 * and detail-launch settings, then refreshUi rebuilds items, which the adapter shares.
 * setApplyDiyKey and setInModeEffectIds each update one input and rebuild. A tap posts
 * EventApplyDiy with fromUser true, and the detail action opens either the share or the edit
 * detail screen. Supported values are listed before unsupported ones.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Item4DiyShowing extends PercentRelativeLayout {
    private static final String TAG = "Item4DiyShowing";

    private RecyclerView recyclerView;
    private TextView emptyHint;

    private Adapter4DiyShowing adapter;
    private List<Model4DiyShowing> items = new ArrayList<>();


    private DiyGroup group;
    private DiySupportV1 support;
    /**
     * May be null; buildItems then treats every value as not in the mode.
     */
    private List<Integer> inModeEffectIds;
    private String applyDiyKey;
    private int modeFlag;

    private String detailSource;
    private int detailType;
    private boolean readOnly;

    public Item4DiyShowing(Context context) {
        this(context, null);
    }

    public Item4DiyShowing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Item4DiyShowing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared DIYs open the share screen with only the group id, effect id and key. Others open the
     * edit screen, which also gets the support info, modeFlag, detailSource, detailType and
     * readOnly stored by setDiyGroup.
     */
    private void openDetail(Model4DiyShowing model) {
        int groupId = group.groupId;
        int effectId = model.diyValue.effectId;
        String effectKey = model.diyValue.getDiyValueKey();
        if (model.diyValue.isShareDiy()) {
            AcDiyDetail4Share.start(getContext(), groupId, effectId, effectKey);
        } else {
            AcDiyDetail4Edit.launch(getContext(), groupId, effectId, effectKey, this.support, modeFlag, detailSource, detailType, readOnly);
        }
    }

    private void initView() {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "layout()");
        View.inflate(getContext(), R.layout.b2light_item_4_diy_showing_viewpager, this);
        recyclerView = findViewById(R.id.list);
        emptyHint = findViewById(R.id.empty_hint);

        adapter = new Adapter4DiyShowing();
        adapter.setItems(items);
        adapter.setClickItemCallback((position, model, v) -> {
            // Applying goes through the event bus rather than a listener, passing true for
            // fromUser.
            EventApplyDiy.postApply(true, model.diyValue);
        });
        adapter.setIntoDetailListener(model -> {
            openDetail(model);
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        final int screenWidth = AppUtil.getScreenWidth();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition < 4) {
                    outRect.top = screenWidth * 5 / 750;
                }
                // The row count is the ceiling of items / 4, read from the live list at each
                // layout pass; for 10 items that is 2 + 1 = 3 rows.
                int itemCount = items.size();
                int column = 4;
                int row = itemCount / column + (itemCount % column == 0 ? 0 : 1);
                // with more than one row, the last row gets a larger bottom gap
                if (row > 1) {
                    // This is the first index of the last row: with 3 rows it is 8, so positions 8
                    // and 9 get the larger gap. On a 1080-pixel screen that gap is 1080 * 30 / 375
                    // = 86, against 1080 * 11 / 375 = 31 elsewhere.
                    int isLastColumnPos = (row - 1) * column;
                    if (LogInfra.openLog())
                        LogInfra.Log.i(TAG, "getItemOffsets() childAdapterPosition = " + itemPosition + " ; isLastColumnPos = " + isLastColumnPos);
                    outRect.bottom = (itemPosition < isLastColumnPos ? screenWidth * 11 : screenWidth * 30) / 375;
                } else {
                    // A single row of four or fewer items keeps the standard bottom gap on every
                    // cell.
                    outRect.bottom = screenWidth * 11 / 375;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Invalid values are dropped. The rest are split by whether the support info accepts their
     * effect code, and each model also records whether its effectId is in the mode list. Only the
     * new lists are sorted, so group.diys keeps its order.
     */
    private List<Model4DiyShowing> buildItems(List<DiyValue> diyColors, DiySupportV1 infraV1, List<Integer> chooseEffectIds) {
        List<Model4DiyShowing> supported = new ArrayList<>();
        List<Model4DiyShowing> unsupported = new ArrayList<>();
        if (null == chooseEffectIds) {
            chooseEffectIds = new ArrayList<>();
        }
        for (DiyValue diyValue : diyColors) {
            if (!diyValue.isValidDiy()) {
                continue;
            }
            boolean supportInModeUse = infraV1.effectCodes.supportDiyEffect(diyValue.effectCode);
            boolean isInModeUsed = chooseEffectIds.contains(diyValue.effectId);
            if (supportInModeUse) {
                supported.add(new Model4DiyShowing(diyValue, true, isInModeUsed));
            } else {
                unsupported.add(new Model4DiyShowing(diyValue, false, isInModeUsed));
            }
        }
        // supported diys first, each part newest first
        Comparator<Model4DiyShowing> comparator = (first, second) -> Long.compare(second.diyValue.createTime, first.diyValue.createTime);
        Collections.sort(supported, comparator);
        Collections.sort(unsupported, comparator);
        // This local list shadows the items field; refreshUi copies it into the field.
        List<Model4DiyShowing> items = new ArrayList<>();
        items.addAll(supported);
        items.addAll(unsupported);
        return items;
    }

    /**
     * Any change triggers a full rebuild of items, not only a highlight move.
     */
    void setApplyDiyKey(String applyDiyKey) {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "applyDiyChange() applyDiyKey = " + applyDiyKey);
        this.applyDiyKey = applyDiyKey;
        refreshUi();
    }

    void setInModeEffectIds(List<Integer> inModeEffectIds) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "inModeShowingChange()");
        this.inModeEffectIds = inModeEffectIds;
        refreshUi();
    }

    /**
     * Must run before the other setters, since refreshUi dereferences group.
     */
    void setDiyGroup(@NonNull DiyGroup group, @NonNull DiySupportV1 infraV1, List<Integer> inModeEffectIds,
                     String applyDiyKey, int modeFlag, String detailSource, int detailType, boolean readOnly) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "makeDiyGroupData()");
        this.group = group;
        this.support = infraV1;
        this.inModeEffectIds = inModeEffectIds;
        this.applyDiyKey = applyDiyKey;
        this.modeFlag = modeFlag;
        this.detailSource = detailSource;
        this.detailType = detailType;
        this.readOnly = readOnly;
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
            recyclerView.setVisibility(VISIBLE);
            emptyHint.setVisibility(GONE);
            items.clear();
            // If every value is invalid, the grid is shown with no cells and the empty hint stays
            // hidden.
            items.addAll(buildItems(diyValues, support, inModeEffectIds));
            // Unlike the empty branch, this branch does not call notifyDataSetChanged itself; it
            // only passes the applied key to the adapter.
            adapter.setSelectedKey(applyDiyKey);
        }
    }


}

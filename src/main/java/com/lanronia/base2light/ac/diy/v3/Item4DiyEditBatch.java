/*
 * A grid cell for batch-editing one DIY group: it shows the group's DIY values four per row,
 * newest first, and lets the user toggle each one. setDiyGroup must run before refreshUi, since
 * refreshUi reads group. Selection lives in the Model4DiyEdit2Batch entries of items, which the
 * adapter shares by reference. Each tap flips one entry and calls the listener, and callers read
 * the result through getSelectedKeys or getSelectedEffectIds. A refresh rebuilds items but carries
 * the chosen keys over.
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
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

class Item4DiyEditBatch extends PercentRelativeLayout {
    private static final String TAG = "Item4DiyEditBatch";

    private RecyclerView recyclerView;
    private TextView emptyHint;

    private Adapter4DiyEdit2Batch adapter;
    /**
     * This is the same list instance handed to the adapter in initView, so it is only cleared and
     * refilled, never replaced.
     */
    private List<Model4DiyEdit2Batch> items = new ArrayList<>();


    private DiyGroup group;
    private DiyChooseChangeListener listener;

    public Item4DiyEditBatch(Context context) {
        this(context, null);
    }

    public Item4DiyEditBatch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Item4DiyEditBatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "layout()");
        View.inflate(getContext(), R.layout.b2light_item_4_diy_showing_viewpager, this);
        recyclerView = findViewById(R.id.list);
        emptyHint = findViewById(R.id.empty_hint);

        adapter = new Adapter4DiyEdit2Batch();
        adapter.setItems(items);
        adapter.setClickItemCallback(new BaseListAdapter.OnClickItemCallback<Model4DiyEdit2Batch>() {
            @Override
            public void onClickItem(int position, Model4DiyEdit2Batch model, View view) {
                // The model is changed in place, and notifyItemChanged redraws just that cell. The
                // listener learns only that something changed, not what.
                model.selected = !model.selected;
                adapter.notifyItemChanged(position);
                if (null != listener) {
                    listener.diyChooseChange();
                }
            }
        });
        // Four columns; the decoration below relies on this count when it treats positions 0 to 3
        // as the first row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        final int screenWidth = AppUtil.getScreenWidth();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition < 4) {
                    // Spacing scales with screen width through integer division: on a 1080-pixel
                    // screen the top gap is 5400 / 750 = 7 and the bottom gap 11880 / 375 = 31.
                    outRect.top = screenWidth * 5 / 750;
                }
                outRect.bottom = screenWidth * 11 / 375;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sorts the caller's list in place, so group.diys itself is reordered by createTime,
     * descending.
     */
    private List<Model4DiyEdit2Batch> buildItems(@NonNull List<DiyValue> diyValues, @NonNull HashSet<String> chooseEffectIds) {
        // newest first
        Collections.sort(diyValues, (first, second) -> Long.compare(second.createTime, first.createTime));
        List<Model4DiyEdit2Batch> list = new ArrayList<>();
        for (DiyValue diyValue : diyValues) {
            // Selection is matched by DIY key, so a value keeps its tick across rebuilds even when
            // its position moves.
            boolean selected = chooseEffectIds.contains(diyValue.getDiyValueKey());
            list.add(new Model4DiyEdit2Batch(diyValue, selected));
        }
        return list;
    }


    /**
     * Collects the effectId of each ticked entry. Because the result is a set, two ticked values
     * that share an effectId count once. Returns an empty set, never null.
     */
    @NonNull HashSet<Integer> getSelectedEffectIds() {
        HashSet<Integer> hashSet = new HashSet<>();
        if (this.items.isEmpty()) {
            return hashSet;
        }
        for (Model4DiyEdit2Batch item : this.items) {
            if (item.selected) {
                hashSet.add(item.diyValue.effectId);
            }
        }
        return hashSet;
    }

    @NonNull HashSet<String> getSelectedKeys() {
        HashSet<String> keys = new HashSet<>();
        if (this.items.isEmpty()) {
            return keys;
        }
        for (Model4DiyEdit2Batch item : this.items) {
            if (item.selected) {
                keys.add(item.diyValue.getDiyValueKey());
            }
        }
        return keys;
    }

    /**
     * Clearing items before refreshUi drops the previous group's ticks, so a newly set group
     * starts with nothing selected.
     */
    void setDiyGroup(@NonNull DiyGroup group, DiyChooseChangeListener listener) {
        if (LogInfra.openLog()) LogInfra.Log.i(TAG, "makeDiyGroupData()");
        this.group = group;
        this.listener = listener;
        items.clear();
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

            // keep the current selection across the rebuild
            HashSet<String> chooseEffectIds = getSelectedKeys();

            // The keys were read just above from the old entries; reading them after this clear
            // would lose them and untick everything.
            items.clear();
            items.addAll(buildItems(diyValues, chooseEffectIds));
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Called after every tap with no arguments; the receiver reads the new selection back through
     * the getters.
     */
    interface DiyChooseChangeListener {
        void diyChooseChange();
    }

}

/*
 * Shows a fixed list of DIY values four per row, reports taps to an ApplyDiyListener, and
 * highlights the value whose key was last applied. setData copies the values into items, which the
 * adapter shares, stores the listener and the key, and refreshes. setLastApplyKey later moves only
 * the highlight. The cell does no filtering or sorting, so the caller's order is shown as given.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

class Item4DiyInModeShowing extends PercentRelativeLayout {
    private static final String TAG = "Item4DiyInModeShowing";

    /**
     * The index is supplied by the caller in setData and only read back through getPosition; the
     * cell itself never uses it.
     */
    private int position;
    private RecyclerView recyclerView;

    private Adapter4DiyInModeShowing adapter;
    private List<DiyValue> items = new ArrayList<>();

    private String lastApplyKey;

    private ApplyDiyListener listener;

    public Item4DiyInModeShowing(Context context) {
        this(context, null);
    }

    public Item4DiyInModeShowing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Item4DiyInModeShowing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Taps do nothing until setData supplies a listener; a null listener is accepted there.
     */
    private void onItemClick(int pos, DiyValue diyValue, View v) {
        if (null != listener) {
            listener.applyDiy(diyValue);
        }
    }

    private void initView() {
        View.inflate(getContext(), R.layout.b2light_item_4_diy_in_mode_showing_viewpager, this);
        recyclerView = findViewById(R.id.in_mode_list);
        // Nested scrolling is turned off, so the grid does not scroll by itself inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new Adapter4DiyInModeShowing();
        adapter.setItems(items);
        adapter.setClickItemCallback((pos, value, v) -> {
            onItemClick(pos, value, v);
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
                outRect.bottom = screenWidth * 11 / 375;
            }
        });
        recyclerView.setAdapter(adapter);
    }


    void setLastApplyKey(String lastApplyKey) {
        this.lastApplyKey = lastApplyKey;
        refreshUi();
    }

    int getPosition() {
        return position;
    }

    int getListHeight() {
        // The height is 0 until the grid has been laid out, so callers measuring it must wait for
        // layout.
        return null == recyclerView ? 0 : recyclerView.getHeight();
    }

    void refreshUi() {
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "uiFresh() lastApplyDiyValueKey = " + lastApplyKey);
        // Only the key is handed over, and a null key is passed through as is.
        adapter.setSelectedKey(this.lastApplyKey);
    }

    void setData(int pos, @NonNull List<DiyValue> items, String lastApplyKey, ApplyDiyListener listener) {
        this.position = pos;

        this.listener = listener;

        this.items.clear();
        // The values are copied into the adapter's own list, so later changes to the caller's list
        // do not show here until setData runs again.
        this.items.addAll(items);

        this.lastApplyKey = lastApplyKey;

        refreshUi();
    }

    interface ApplyDiyListener {
        void applyDiy(DiyValue diyValue);
    }
}

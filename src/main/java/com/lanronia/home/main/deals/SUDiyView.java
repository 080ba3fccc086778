/*
 * A percent-based linear layout that shows a titled list of SubDiy entries in a RecyclerView
 * driven by one SUDiyAdapter. setSubDiy loads a DiyDisplay. When its type matches the previous
 * one, only the entries are refilled. Otherwise the layout manager and spacing decoration are
 * rebuilt: type 1 is a horizontal strip and type 2 a vertical list. The entry list is handed to
 * the adapter once, then changed in place, with an adapter notify or setAdapter call after each
 * change. Row taps come back through clickSubDiyOp: op type 6 removes the entry here before
 * telling the outer listener, and every other op is passed straight on.
 */
package com.lanronia.home.main.deals;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lanronia.base2home.main.tab.net.SUInfoResponse;
import com.lanronia.base2home.main.user.SubDiy;
import com.lanronia.home.R;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SUDiyView extends PercentLinearLayout implements ISubDiyOpClickListener {
    private TextView titleView;
    private RecyclerView recyclerView;

    /**
     * This instance goes to adapter.setItems in initView and is never reassigned; later changes
     * use remove, clear and addAll on it.
     */
    private List<SubDiy> diys = new ArrayList<>();

    /**
     * Null when built through the AttributeSet constructor; each forward checks for null first.
     */
    private ISubDiyOpClickListener listener;
    private SUInfoResponse.DiyDisplay diyDisplay;
    private SUDiyAdapter adapter;

    public SUDiyView(Context context, ISubDiyOpClickListener listener) {
        this(context, null, listener);
    }

    public SUDiyView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public SUDiyView(Context context, AttributeSet attrs, ISubDiyOpClickListener listener) {
        super(context, attrs);
        this.listener = listener;
        initView(context);
    }


    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below search inside this view.
        View itemView = LinearLayout.inflate(context, R.layout.app_su_item_view, this);
        titleView = itemView.findViewById(R.id.tv_title);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        // Switching off change animations stops notifyItemChanged from cross-fading a row when
        // only its code or remind value changes.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        adapter = new SUDiyAdapter();
        adapter.setItems(diys);
        adapter.setOpClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * remove(Object) drops the first equal entry. When the list becomes empty, only the adapter's
     * timers are cancelled; otherwise every row is redrawn. In both cases the outer listener is
     * told afterwards.
     */
    private void removeDiy(SubDiy subDiy, int opType) {
        diys.remove(subDiy);
        if (diys.size() == 0) {
            adapter.cancelAllTimers();
        } else {
            adapter.notifyDataSetChanged();
        }
        if (listener != null) {
            listener.clickSubDiyOp(subDiy, opType);
        }
    }

    /**
     * Does nothing before any display is set or for type 1. Otherwise the first entry with the id
     * is updated and only its row is redrawn; for ids [4, 7] and entityId 7, index 1 changes and
     * notifyItemChanged(1) runs.
     */
    public void setCodeById(int entityId, String code) {
        if ((diyDisplay == null) || (diyDisplay.getType() == 1)) return;
        for (int i = 0; i < diys.size(); i++) {
            if (diys.get(i).getEntityId() == entityId) {
                diys.get(i).setCode(code);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void clickSubDiyOp(SubDiy item, int opType) {
        if (opType == 6) {
            // Posting defers the removal until the current click handling returns, so the list is
            // not changed inside the callback that reported the tap.
            recyclerView.post(() -> removeDiy(item, opType));
        } else {
            if (listener != null) {
                listener.clickSubDiyOp(item, opType);
            }
        }
    }

    public boolean isEmpty() {
        return diys == null || diys.size() == 0;
    }

    /**
     * True while the list is being dragged or is still settling after a fling.
     */
    public boolean isScrolling() {
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Same rules as setCodeById: ignored with no display or for type 1, and only the first
     * matching row is updated.
     */
    public void setRemindById(int entityId, int remind) {
        if ((diyDisplay == null) || (diyDisplay.getType() == 1)) return;
        for (int i = 0; i < diys.size(); i++) {
            if (diys.get(i).getEntityId() == entityId) {
                diys.get(i).setRemind(remind);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops any running row timers.
        adapter.cancelAllTimers();
    }

    /**
     * A null display is ignored entirely, leaving the current list and title as they were.
     */
    public void setSubDiy(SUInfoResponse.DiyDisplay diyDisplay) {
        if (diyDisplay == null) {
            return;
        }
        // With the same type, the existing layout manager and decoration stay and only the data is
        // swapped.
        if (this.diyDisplay != null && diyDisplay.getType() == this.diyDisplay.getType()) {
            this.diyDisplay = diyDisplay;

            diys.clear();
            diys.addAll(diyDisplay.getData());
            adapter.notifyDataSetChanged();
        } else {
            // This branch adds at most one decoration, so removing index 0 drops the previous one
            // before a new one is added.
            if (recyclerView.getItemDecorationCount() != 0)
                recyclerView.removeItemDecorationAt(0);

            this.diyDisplay = diyDisplay;
            int screenWidth = AppUtil.getScreenWidth();
            if (this.diyDisplay.getType() == 1) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

                recyclerView.setLayoutManager(layoutManager);
                // Sizes scale from a 375-unit-wide design. On a 1080-pixel screen, 11/375 gives
                // 31, 8/375 gives 23 and 23/375 gives 66 pixels after truncation.
                SUDiyAdapter.Decoration decoration = new SUDiyAdapter.Decoration((int) (screenWidth * 11f / 375),
                        (int) (screenWidth * 8f / 375),
                        (int) (screenWidth * 23f / 375)
                );
                recyclerView.addItemDecoration(decoration);
            } else if (this.diyDisplay.getType() == 2) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        // Each row gets a bottom gap of 4.8% of screen width; a 1080-pixel screen
                        // gives 51 pixels.
                        outRect.bottom = (int) (AppUtil.getScreenWidth() * 0.048f);
                    }
                });
            }

            // Types other than 1 and 2 get no new layout manager or decoration here, but still
            // reach this point.
            adapter.setLayoutType(this.diyDisplay.getType());
            diys.clear();
            diys.addAll(diyDisplay.getData());

            recyclerView.setNestedScrollingEnabled(false);
            // Setting the adapter again makes the RecyclerView rebuild its rows from the refilled
            // list under the new layout manager.
            recyclerView.setAdapter(adapter);
        }
        // A null or empty title hides the title view; otherwise the title is shown and set.
        if(TextUtils.isEmpty(diyDisplay.getTitle())){
            titleView.setVisibility(GONE);
        }else{
            titleView.setVisibility(VISIBLE);
            titleView.setText(diyDisplay.getTitle());
        }
    }
}

/*
 * Shows a three-column grid of six plant light modes, highlights the active one, and swaps a
 * picture and tip text to match. Tapping an unselected cell only posts a PlantModeEvent with its
 * mode and sub-mode. Within this code the highlight changes only in selectMode, which marks the
 * matching items, refreshes the adapter and picks the image and tip by mode number. ModeAdapter
 * and its ViewHolder draw each PlantModeInfo as an IconView with normal or pressed artwork and a
 * numeric label.
 */
package com.lanronia.h7017.adjust;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2light.ui.AbsUI;
import com.lanronia.base2light.view.IconView;
import com.lanronia.h7017.R;
import com.lanronia.h7017.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 植物灯光效选择界面
 */
public class PlantModeUI extends AbsUI implements BaseListAdapter.OnClickItemCallback<PlantModeInfo> {
    private ModeAdapter modeAdapter;
    @BindView(R2.id.adjust_mode_sub_container)
    RecyclerView modeList;

    @BindView(R2.id.adjust_mode_tips)
    TextView modeTips;

    @BindView(R2.id.adjust_mode_plant)
    ImageView modePlant;

    PlantModeUI(AppCompatActivity activity) {
        super(activity, R.layout.h7017_adjust_plant_mode_layout);
        // Each entry pairs a mode and sub-mode (sub-mode 1 throughout) with a normal and a
        // selected icon. List order is grid order, filling rows of three, so six items give two
        // rows.
        List<PlantModeInfo> list = new ArrayList<>();
        list.add(new PlantModeInfo(3, 1, R.mipmap.new_light_btb_2_mode_3_1, R.mipmap.new_light_btb_2_mode_3_1_press));
        list.add(new PlantModeInfo(4, 1, R.mipmap.new_light_btb_mode_4_1, R.mipmap.new_light_btb_mode_4_1_press));
        list.add(new PlantModeInfo(5, 1, R.mipmap.new_light_btb_2_mode_5_1, R.mipmap.new_light_btb_2_mode_5_1_press));
        list.add(new PlantModeInfo(6, 1, R.mipmap.new_light_btb_mode_6_1, R.mipmap.new_light_btb_mode_6_1_press));
        list.add(new PlantModeInfo(7, 1, R.mipmap.new_light_btb_2_mode_7_1, R.mipmap.new_light_btb_2_mode_7_1_press));
        list.add(new PlantModeInfo(8, 1, R.mipmap.new_light_btb_2_mode_8_1, R.mipmap.new_light_btb_2_mode_8_1_press));

        // modeList is dereferenced here, so the bound views must already be set when this
        // constructor body runs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(modeList.getContext(), 3);
        modeList.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so the grid does not take part in nested scrolling with
        // an enclosing scrolling view.
        modeList.setNestedScrollingEnabled(false);

        final int screenWidth = AppUtil.getScreenWidth();
        // horizontal item spacing scaled from a 375-wide design to the screen width
        modeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The same gap is applied on both sides. For example, a width of 1080 gives 1080 ×
                // 0.75 / 375 = 2.16, truncated to 2 on each side, so 4 between neighbouring cells.
                outRect.left = (int) (screenWidth * 0.75f / 375);
                outRect.right = (int) (screenWidth * 0.75f / 375);
            }
        });

        modeAdapter = new ModeAdapter();
        modeAdapter.setItems(list);
        modeList.setAdapter(modeAdapter);
        // The callback is this UI, so taps arrive in onClickItem below.
        modeAdapter.setClickItemCallback(this);
    }

    @Override
    public void onClickItem(int position, PlantModeInfo item, View view) {
        // Tapping the mode that is already selected sends nothing, so no repeat event is posted
        // for the current mode.
        if (item.selected) {
            return;
        }
        // Posting is the only effect; this method does not change the highlight.
        PlantModeEvent.post(item.mode, item.subMode);
    }

    /**
     * Only items matching both mode and submode become selected, and all others are cleared. With
     * no match, no cell is highlighted; for example, mode 3 with submode 1 selects the first cell.
     */
    void selectMode(int mode, int submode) {
        for (PlantModeInfo item : modeAdapter.getItems()) {
            item.selected = item.mode == mode && item.subMode == submode;
        }
        // A full refresh is used because any number of rows may have changed their selection
        // state.
        modeAdapter.notifyDataSetChanged();
        // Only mode is switched on, so submode does not affect the picture or tip. A mode outside
        // 3–8 leaves both as they were.
        switch (mode) {
            case 3:
                modePlant.setImageResource(R.mipmap.new_light_pics_7017_3_1);
                // Modes 3 and 4 share one tip string and 5 and 6 share another, while 7 and 8 each
                // have their own.
                modeTips.setText(ResUtil.getString(R.string.h7004_plant_label_41));
                break;
            case 4:
                modePlant.setImageResource(R.mipmap.new_light_pics_7017_4_1);
                modeTips.setText(ResUtil.getString(R.string.h7004_plant_label_41));
                break;
            case 5:
                modePlant.setImageResource(R.mipmap.new_light_pics_7017_5_1);
                modeTips.setText(ResUtil.getString(R.string.h7004_plant_label_61));
                break;
            case 6:
                modePlant.setImageResource(R.mipmap.new_light_pics_7017_6_1);
                modeTips.setText(ResUtil.getString(R.string.h7004_plant_label_61));
                break;
            case 7:
                modePlant.setImageResource(R.mipmap.new_light_pics_7017_7_1);
                modeTips.setText(ResUtil.getString(R.string.h7017_plant_seedling));
                break;
            case 8:
                modePlant.setImageResource(R.mipmap.new_light_pics_7017_8_1);
                modeTips.setText(ResUtil.getString(R.string.h7017_plant_fruiting));
                break;
        }
    }


    /**
     * Supplies a single row layout for every view type and wraps each row in ViewHolder.
     */
    public static class ModeAdapter extends BaseListAdapter<PlantModeInfo> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.h7017_item_plant_mode;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view);
        }

        public class ViewHolder extends ListItemViewHolder<PlantModeInfo> {
            @BindView(R2.id.item_mode)
            IconView item_mode;

            ViewHolder(View view) {
                super(view, true, false);
            }

            @Override
            @SuppressLint("SetTextI18n")
            protected void bind(PlantModeInfo item, int pos) {
                // The pressed artwork shows only for selected items, so the highlight appears
                // after selectMode flips the flags and calls notifyDataSetChanged.
                item_mode.setImageResource(item.selected ? item.selectedIcon : item.icon);

                // The label shows the raw numbers; for example, mode 5 with sub-mode 1 reads
                // "5:1".
                item_mode.setLabel(item.mode + ":" + item.subMode);
            }
        }
    }
}

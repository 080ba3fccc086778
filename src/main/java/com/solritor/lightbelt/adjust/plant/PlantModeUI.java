/*
 * Shows the plant light modes as a three-column grid of icon buttons, with a picture and tip text
 * for the chosen mode. The constructor fills modeAdapter with six fixed PlantModeInfo entries and
 * registers this object as the click callback, so row taps reach onModeClick. A tap only sends a
 * PlantModeEvent. The highlighted entry and the picture change only when selectMode is called,
 * which rewrites the selected flags on the adapter's items. The constructor uses modelabel
 * straight after super returns, so the views must already be bound by then.
 */
package com.solritor.lightbelt.adjust.plant;

import android.annotation.SuppressLint;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanronia.base2home.custom.GridSpacingItemDecoration;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.event.PlantModeEvent;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.view.IconView;

import java.util.ArrayList;
import java.util.List;

public class PlantModeUI extends AbsUI implements BaseListAdapter.OnClickItemCallback {

    @BindView(R.id.adjust_mode_label)
    TextView modelabel;
    @BindView(R.id.adjust_mode_sub_container)
    RecyclerView modeList;
    @BindView(R.id.adjust_mode_tips)
    TextView modeTips;
    @BindView(R.id.adjust_mode_plant)
    ImageView modePlant;

    private ModeAdapter modeAdapter;

    @Override
    public void onClickItem(int position, Object data, View view) {
        // Forwards taps from modeAdapter, whose items are PlantModeInfo, to onModeClick.
        onModeClick(position, (PlantModeInfo)data, view);
    }

    public class ModeAdapter extends BaseListAdapter<PlantModeInfo> {

        public class ViewHolder extends ListItemViewHolder<PlantModeInfo> {
            @BindView(R.id.item_mode)
            IconView item_mode;

            public ViewHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(PlantModeInfo data, int position) {
                bindInfo(data, position);
            }

            @SuppressLint("SetTextI18n")
            protected void bindInfo(PlantModeInfo entity, int position) {
                // A selected entry shows its pressed icon and the others show the normal one. The
                // label joins id and value, so modeId 3 and modeValue 1 read "3:1".
                item_mode.setImageResource(entity.selected ? entity.pressIconRes : entity.iconRes);
                item_mode.setLabel(entity.modeId + ":" + entity.modeValue);
            }
        }

        @Override
        protected int getLayout(int viewType) {
            return R.layout.lightbelt_item_plant_mode;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView);
        }

    }

    public PlantModeUI(AppCompatActivity context) {
        super(context, R.layout.lightbelt_adjust_plant_mode_layout);
        modelabel.setText(R.string.lightbelt_plant_proportion);

        // Six entries with ids 3 to 8, each with value 1; selectMode only highlights an entry
        // whose id and value both match.
        List<PlantModeInfo> dataList = new ArrayList<>();

        dataList.add(new PlantModeInfo(3, 1, R.mipmap.lightbelt_btb_7017_mode_3_1, R.mipmap.lightbelt_btb_7017_mode_3_1_press));
        dataList.add(new PlantModeInfo(4, 1, R.mipmap.lightbelt_btb_7017_mode_4_1, R.mipmap.lightbelt_btb_7017_mode_4_1_press));
        dataList.add(new PlantModeInfo(5, 1, R.mipmap.lightbelt_btb_7017_mode_5_1, R.mipmap.lightbelt_btb_7017_mode_5_1_press));
        dataList.add(new PlantModeInfo(6, 1, R.mipmap.lightbelt_btb_7017_mode_6_1, R.mipmap.lightbelt_btb_7017_mode_6_1_press));
        dataList.add(new PlantModeInfo(7, 1, R.mipmap.lightbelt_btb_7017_mode_7_1, R.mipmap.lightbelt_btb_7017_mode_7_1_press));
        dataList.add(new PlantModeInfo(8, 1, R.mipmap.lightbelt_btb_7017_mode_8_1, R.mipmap.lightbelt_btb_7017_mode_8_1_press));

        // Three columns, so the six entries fill two rows.
        GridLayoutManager gridModeManager = new GridLayoutManager(modeList.getContext(), 3);
        gridModeManager.setAutoMeasureEnabled(true);
        modeList.setLayoutManager(gridModeManager);
        int screenWidth = AppUtil.getScreenWidth();
        // Both spacings scale with screen width; on a 1080 px wide screen they come to (int) 59.4
        // = 59 and (int) 27.36 = 27.
        modeList.addItemDecoration(new GridSpacingItemDecoration(3, (int)(screenWidth * 0.055F),
                (int)(screenWidth * 0.0253323F), false));

        modeAdapter = new ModeAdapter();
        modeAdapter.setItems(dataList);
        modeList.setAdapter(modeAdapter);
        modeAdapter.setClickItemCallback(this);
    }

    public int getOffIconRes() {
        return R.mipmap.lightbelt_title_7004_off;
    }

    public int getOnIconRes() {
        return R.mipmap.lightbelt_title_7004_on;
    }


    /**
     * Clears every flag before setting the match, so at most one entry is highlighted. With no
     * match, none is highlighted, yet the picture and tip below still follow modeId.
     */
    public void selectMode(int modeId, int value) {
        List<PlantModeInfo> dateList = modeAdapter.getItems();
        for (PlantModeInfo info : dateList) {
            info.selected = false;
            if (info.modeId == modeId && info.modeValue == value) {
                info.selected = true;
            }
        }
        // Rebinds every row so each one picks its icon again from the new flags.
        modeAdapter.notifyDataSetChanged();

        // Ids 3 and 4 share the grow tip, 5 and 6 share the flower tip, 7 gets seedling and 8 gets
        // fruiting; any other id leaves the picture and tip as they were.
        switch (modeId) {
            case 3:
                modePlant.setImageResource(R.mipmap.lightbelt_pics_7017_3_1);
                modeTips.setText(ResUtil.getString(R.string.lightbelt_plant_grow));
                break;
            case 4:
                modePlant.setImageResource(R.mipmap.lightbelt_pics_7017_4_1);
                modeTips.setText(ResUtil.getString(R.string.lightbelt_plant_grow));
                break;
            case 5:
                modePlant.setImageResource(R.mipmap.lightbelt_pics_7017_5_1);
                modeTips.setText(ResUtil.getString(R.string.lightbelt_plant_flower));
                break;
            case 6:
                modePlant.setImageResource(R.mipmap.lightbelt_pics_7017_6_1);
                modeTips.setText(ResUtil.getString(R.string.lightbelt_plant_flower));
                break;
            case 7:
                modePlant.setImageResource(R.mipmap.lightbelt_pics_7017_7_1);
                modeTips.setText(ResUtil.getString(R.string.lightbelt_plant_seedling));
                break;
            case 8:
                modePlant.setImageResource(R.mipmap.lightbelt_pics_7017_8_1);
                modeTips.setText(ResUtil.getString(R.string.lightbelt_plant_fruiting));
                break;
        }

    }

    public void onModeClick(int position, PlantModeInfo entity, View view) {
        // Tapping the entry already selected sends nothing. Otherwise the event carries the tapped
        // entry's id and value, and the highlight does not change until selectMode is called.
        if (!entity.selected) {
            PlantModeEvent.sendPlantModeEvent(entity.modeId, entity.modeValue);
        }
    }

}

/*
 * Base fragment for scene modes with editable colors. It shows a four-column grid of scene types
 * built from the subclass's parallel arrays, plus a five-column color list and a speed bar. Scene
 * taps go to onSceneTypeSelected, and the highlight moves when setSelectedType is called.
 * loadColors fills the color list from RGB rows and ends it with an add slot, marked by color 0,
 * while room remains. Tapping a cell opens PaletteDialogV2 to add or replace colors, and Apply
 * sends the colors as RGB rows with the bar's speed to applyScenes. initViews must run before the
 * other methods, since they use the adapters and views it creates.
 */
package com.lanronia.base2light.light.v1;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.PaletteDialogV2;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsScenesFragmentV2 extends AbsModeFragment implements BaseListAdapter.OnClickItemCallback<AbsScenesFragmentV2.ScenesItem> {
    @BindView(R.id.scense_container)
    RecyclerView rvScenes;
    @BindView(R.id.scense_color)
    RecyclerView rvColor;
    @BindView(R.id.prl_speed)
    View prl_speed;
    @BindView(R.id.speed_seek_bar)
    LinearProgressSeekBarV1 sbSpeed;
    @BindView(R.id.scenes_btn_layout)
    View scenes_btn_layout;
    private ShowAdapter showAdapter;
    private List<ScenesItem> scenes = new ArrayList<>();
    private List<ScenesColor> colors = new ArrayList<>();
    private ScenesColorAdapter colorAdapter;
    /**
     * Stays -1 until setSelectedType is called. It is compared with each item's type when handling
     * taps and when binding cells.
     */
    private int selectedType = -1;

    /**
     * Builds one item per entry of getSceneTypes, reading the name and both icon arrays at the
     * same index. Each of those arrays must be at least as long as the types array, or the loop
     * throws.
     */
    private void initScenes() {
        scenes.clear();
        String[] names = getSceneNames();
        int[] types = getSceneTypes();
        int[] icons = getSceneIcons();
        int[] iconCheckeds = getSceneCheckedIcons();
        for (int i = 0, size = types.length; i < size; i++) {
            ScenesItem item = new ScenesItem();
            item.name = names[i];
            item.type = types[i];
            item.icon = icons[i];
            item.iconChecked = iconCheckeds[i];
            scenes.add(item);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_mode_scenes_bulb;
    }

    @Override
    protected void initViews() {
        // The guard avoids a second registration, which EventBus rejects, if the views are built
        // again on the same instance. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initScenes();
        showAdapter = new ShowAdapter();
        showAdapter.setItems(scenes);
        showAdapter.setClickItemCallback(this);
        rvScenes.setFocusable(false);
        rvScenes.setAdapter(showAdapter);
        rvScenes.setNestedScrollingEnabled(false);
        GridLayoutManager scenesLayoutManager = new GridLayoutManager(getContext(), 4);
        rvScenes.setLayoutManager(scenesLayoutManager);

        rvScenes.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Bottom gap is screenWidth * 9 / 375 with integer division, for example 25 pixels
                // on a 1080-pixel-wide screen.
                outRect.bottom = AppUtil.getScreenWidth() * 9 / 375;
            }
        });

        GridLayoutManager colorLayoutManager = new GridLayoutManager(getContext(), 5);
        rvColor.setLayoutManager(colorLayoutManager);
        rvColor.setNestedScrollingEnabled(false);
        rvColor.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AppUtil.getScreenWidth() * 9 / 375;
                // Side gaps use 11.5 units of the 375-unit width, truncated to int: 1080 * 11.5 /
                // 375 = 33.12, so 33 pixels on each side.
                outRect.left = (int) (AppUtil.getScreenWidth() * 11.5f / 375);
                outRect.right = (int) (AppUtil.getScreenWidth() * 11.5f / 375);
            }
        });
        rvColor.setFocusable(false);
        colorAdapter = new ScenesColorAdapter();
        colorAdapter.setItems(colors);
        colorAdapter.setClickItemCallback(new OnColorClickItem());
        rvColor.setAdapter(colorAdapter);
        // The bar runs from 0 to 100, and its progress is the speed that Apply sends.
        sbSpeed.setMax(100);
    }

    /**
     * Upper bound on list entries, with the add slot counted; subclasses may override it.
     */
    protected int getMaxColorCount() {
        return 12;
    }

    /**
     * Shows or hides the color list, speed row and button row together.
     */
    protected void showColorPanel(boolean show) {
        rvColor.setVisibility(show ? View.VISIBLE : View.GONE);
        prl_speed.setVisibility(show ? View.VISIBLE : View.GONE);
        scenes_btn_layout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs initViews to have run first, since it redraws through showAdapter.
     */
    protected void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        showAdapter.notifyDataSetChanged();
    }

    /**
     * Rows that are all zero are dropped, and each other row becomes a color with its near-white
     * flag. Color.rgb sets full alpha, so a kept color is never 0, which leaves 0 free to mark the
     * add slot. Each row needs at least three entries. Example: rows {255,0,0}, {0,0,0}, {0,0,255}
     * with a limit of 12 give red, blue and an add slot.
     */
    protected void loadColors(int[][] morkColors, int speed) {

        colors.clear();
        for (int[] rgb : morkColors) {
            if (rgb[0] != 0 || rgb[1] != 0 || rgb[2] != 0) {
                int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
                if (color != 0) {
                    boolean isNearWhite = UtilColor.isNearWhite(color);
                    colors.add(new ScenesColor(color, isNearWhite));
                }
            }
        }

        // An add slot is appended only if the adapter's items have none and the count is below
        // getMaxColorCount, so a list of 12 colors gets no slot.
        if (!colorAdapter.hasEmptySlot() && colors.size() < getMaxColorCount()) {
            colors.add(new ScenesColor(0));
        }
        colorAdapter.notifyDataSetChanged();
        sbSpeed.setProgress(speed);
    }

    @OnClick(R.id.scenes_ok)
    public void onClickApply(View view) {
        if (isClickTooFast(view)) return;
        // Each row starts as {0, 0, 0}, and only real colors overwrite theirs. The add slot
        // therefore reaches applyScenes as an all-zero row at its position: red, blue, slot gives
        // {255,0,0}, {0,0,255}, {0,0,0}.
        int[][] mockColors = new int[colors.size()][3];
        for (int i = 0; i < colors.size(); i++) {
            ScenesColor color = colors.get(i);
            if (color.getColor() != 0) {
                mockColors[i] = new int[]{color.red, color.green, color.blue};
            }
        }
        applyScenes(mockColors, sbSpeed.getProgress());
    }

    @OnClick(R.id.scenes_reset)
    public void onClickReset(View view) {
        if (isClickTooFast(view)) return;
        resetScenes();
    }

    @Override
    public void onClickItem(int position, ScenesItem scenesItem, View v) {
        // Tapping the type already selected does nothing. Otherwise the subclass is told, and it
        // updates selectedType through setSelectedType.
        if (selectedType == scenesItem.type) return;
        onSceneTypeSelected(scenesItem.type);
    }

    protected abstract void onSceneTypeSelected(int type);

    protected abstract String[] getSceneNames();

    protected abstract int[] getSceneIcons();

    protected abstract int[] getSceneCheckedIcons();

    protected abstract int[] getSceneTypes();

    protected abstract void applyScenes(int[][] colors, int speed);

    protected abstract void resetScenes();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PaletteDialogV2.postDialogHideEvent();
    }

    /**
     * Adapter for the color cells; an item whose color is 0 is the add slot.
     */
    static class ScenesColorAdapter extends BaseListAdapter<ScenesColor> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.b2light_item_scenes_color;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder(view);
        }

        /**
         * True if any item has color 0, meaning an add slot is present.
         */
        boolean hasEmptySlot() {
            for (ScenesColor color : getItems()) {
                if (color.getColor() == 0) return true;
            }
            return false;
        }

        class ViewHolder extends ListItemViewHolder<ScenesColor> {
            @BindView(R.id.icon)
            ImageView itemColorView;
            @BindView(R.id.color_delete)
            ImageView itemColorDelete;
            ScenesColor colorItem;

            ViewHolder(View itemView) {
                super(itemView, true, false);
                // Delete taps are routed to this holder's onClick below.
                itemColorDelete.setOnClickListener(this);
            }

            @Override
            public void bind(ScenesColor data, int position) {
                colorItem = data;
                int color = data.getColor();
                // The add slot shows the add icon and never a delete button.
                if (color == 0) {
                    itemColorView.setImageResource(R.drawable.compoent_diy_color_add);
                    itemColorDelete.setVisibility(View.GONE);
                } else {
                    int roundRes = data.isNearWhiteColor() ?
                            R.drawable.compoent_color_round_1 :
                            R.drawable.compoent_color_round_2;
                    Drawable roundDrawable = ResUtil.getDrawable(roundRes);
                    if (roundDrawable instanceof GradientDrawable) {
                        // mutate gives this swatch its own drawable state, so tinting it does not
                        // recolor other drawables loaded from the same resource.
                        GradientDrawable drawable = (GradientDrawable) roundDrawable.mutate();
                        drawable.setColor(color);
                    }
                    itemColorView.setImageDrawable(roundDrawable);
                    // With two entries, for example one color plus the add slot, delete is hidden,
                    // matching the guard in onClick.
                    itemColorDelete.setVisibility(getItems().size() == 2 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onClick(@NonNull View v) {
                if (v.getId() == itemColorDelete.getId()) {
                    // Deleting is refused at two entries, so a list of one color and the add slot
                    // keeps its color.
                    if (getItems().size() == 2) return;
                    List<ScenesColor> items = getItems();
                    // Removal is by reference, since ScenesColor does not override equals. If the
                    // list was full with no add slot, one is appended: deleting from 12 colors
                    // leaves 11 colors and a slot.
                    items.remove(colorItem);
                    if (!hasEmptySlot()) {
                        items.add(new ScenesColor(0));
                    }
                    notifyDataSetChanged();
                } else {
                    // Clicks on anything other than the delete button fall through to the base
                    // holder.
                    super.onClick(v);
                }
            }
        }
    }

    public class ShowAdapter extends BaseListAdapter<ScenesItem> {
        @Override
        protected int getLayout(int viewType) {
            return R.layout.compoent_scenes_item_layout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ShowHolder(view);
        }

        public class ShowHolder extends ListItemViewHolder<ScenesItem> {
            @BindView(R.id.scenes_icon)
            ImageView ivIcon;
            @BindView(R.id.scenes_label)
            TextView tvName;

            ShowHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            public void bind(ScenesItem data, int position) {
                // The checked icon marks the cell whose type equals selectedType.
                if (selectedType == data.type) {
                    ivIcon.setImageResource(data.iconChecked);
                } else {
                    ivIcon.setImageResource(data.icon);
                }

                tvName.setText(data.name);
            }
        }
    }

    @KeepNoProguard
    public static class ScenesItem {
        public int icon;
        int iconChecked;
        public String name;
        int type;
    }

    @KeepNoProguard
    public static class ScenesColor {

        /**
         * Components that setRgb derives from color on every change; onClickApply reads them.
         */
        int red;
        int green;
        int blue;
        private int color;
        private boolean isNearWhiteColor;

        /**
         * Leaves the near-white flag false. This form is used for the add slot.
         */
        ScenesColor(int color) {
            this.color = color;
            setRgb();
        }

        public int getColor() {
            return color;
        }


        boolean isNearWhiteColor() {
            return isNearWhiteColor;
        }

        private void setRgb() {
            int[] rgbInts = UtilColor.toRgbInts(color);
            red = rgbInts[0];
            green = rgbInts[1];
            blue = rgbInts[2];
        }

        /**
         * Updates the color and its components but keeps the current near-white flag.
         */
        public void setColor(int color) {
            this.color = color;
            setRgb();
        }

        public void setColor(int color, boolean isNearWhiteColor) {
            this.color = color;
            this.isNearWhiteColor = isNearWhiteColor;
            setRgb();
        }

        public ScenesColor(int color, boolean isNearWhiteColor) {
            this.color = color;
            this.isNearWhiteColor = isNearWhiteColor;
            setRgb();
        }
    }

    class OnColorClickItem implements BaseListAdapter.OnClickItemCallback<ScenesColor> {

        @Override
        public void onClickItem(int position, ScenesColor scenesColor, View v) {
            // The add slot opens the palette in add mode; any other cell edits its own color.
            boolean isAdd = scenesColor.getColor() == 0;
            PaletteDialogV2.create(getContext(), isAdd, scenesColor.getColor(),
                    false, true, getSku(), colors -> {
                        List<ScenesColor> items = colorAdapter.getItems();
                        int color = colors[0];
                        int maxCount = getMaxColorCount();
                        if (isAdd) {
                            // last is the room left below the limit, with the slot being filled
                            // counted as taken. Example: limit 12, 9 colors plus the slot (10
                            // items), four picks: last = 2, so 2 of the 3 extra picks are appended
                            // and colors[3] is dropped. The list ends at 12 with no slot.
                            int last = maxCount - items.size();
                            scenesColor.setColor(color, UtilColor.isNearWhite(color));
                            // the first picked color fills the add slot, the rest are appended
                            int curAddCount = Math.min(last, colors.length - 1);
                            int colorIndex = 0;
                            for (int i = 0; i < curAddCount; i++) {
                                // colorIndex is advanced before use, so appending starts at
                                // colors[1].
                                colorIndex++;
                                items.add(new ScenesColor(colors[colorIndex], UtilColor.isNearWhite(colors[colorIndex])));
                            }
                        } else {
                            // Editing replaces the tapped color with the first pick only.
                            scenesColor.setColor(color, UtilColor.isNearWhite(color));
                        }

                        // Restores an add slot when there is room. Two colors plus a slot, given
                        // one pick, ends as three colors and a new slot.
                        if (!colorAdapter.hasEmptySlot() && items.size() < maxCount) {
                            items.add(new ScenesColor(0));
                        }
                        colorAdapter.notifyDataSetChanged();
                    })
                    .show();
        }
    }

}

/*
 * Edits a list of colors shown in a five-column draggable grid. `colors` holds color cells,
 * followed by one add cell while there is room, and `EditColorAdapter` renders each cell by its
 * `type`. Taps reach `addColorAt`, `editColorAt` or `removeColorAt` through `ColorListener`; each
 * opens a palette dialog or changes the list, then refreshes the adapter and the grid's drag
 * count. `setColors` sets the fixed and maximum counts that those paths rely on. `getColors`
 * returns the values without the add cell, and the save button dedupes them before storing.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.custom.PaletteDialogV2;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.lanronia.ui.dialog.PicsHintDialog;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiyColorEdit extends PercentRelativeLayout {

    /**
     * This list is handed to the adapter through `setItems`, so every change here is what the grid
     * shows once it is notified.
     */
    private final List<ColorModel> colors = new ArrayList<>();
    private boolean showTransparent;
    private String sku;
    DragSortRecyclerView colorList;
    private SmartPickColorListener pickListener;

    private EditColorAdapter adapter;

    public interface SmartPickColorListener {
        void smartPickColor();
    }

    public ViewDiyColorEdit(Context context) {
        super(context);
        initView();
    }

    public ViewDiyColorEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiyColorEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_color_edit, this);
        colorList = findViewById(R.id.diy_color_list);
        ButterKnife.bind(this);
        colorList = findViewById(R.id.diy_color_list);
        adapter = new EditColorAdapter();
        colorList.setItemType(1);
        adapter.setItems(colors);
        adapter.setColorListener(new ColorListener() {
            @Override
            public void editColor(int position) {
                editColorAt(position);
            }

            @Override
            public void addColor(int position) {
                addColorAt(position);
            }

            @Override
            public void deleteColor(int position) {
                removeColorAt(position);
            }
        });
        colorList.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // The refresh is skipped while the RecyclerView is computing layout, because
                // adapter updates are not allowed during that pass.
                if (!colorList.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        colorList.setAdapter(adapter);
        colorList.setNestedScrollingEnabled(false);
        colorList.setFocusable(false);
        colorList.setFocusableInTouchMode(false);
        // Five cells per row.
        colorList.setLayoutManager(new GridLayoutManager(getContext(), 5));
    }

    /**
     * Only the add cell reacts; a color cell or a position outside the list does nothing. `size`
     * is taken before the dialog opens and counts the add cell that the first picked color will
     * fill.
     */
    private void addColorAt(int position) {
        int size = colors.size();
        if (position < 0 || position >= size) {
            return;
        }
        ColorModel model = colors.get(position);
        if (model.isColorItem()) {
            return;
        }
        // The lambda's `colors` is the picked array and shadows the list field, which is why the
        // callback uses `this.colors`.
        PaletteDialogV2.create(getContext(), true, model.color, showTransparent, true, sku, (colors) -> this.applyPickedColors(model, size, colors)).show();
    }

    /**
     * The first color fills the add cell in place. Each further color is appended while
     * `canAdd(size)` holds, and `size` grows for every picked color, added or not. Example: with
     * `maxCount` 5 and 3 colors plus an add cell, `size` is 4. Picking 3 colors fills the add cell
     * and appends one color at size 4, skips it at size 5, and ends at 6. That leaves 5 colors and
     * no new add cell.
     */
    private void applyPickedColors(ColorModel model, int size, int[] colors) {
        model.setColor(colors[0]);
        if (colors.length > 1) {
            for (int i = 1; i < colors.length; i++) {
                int color = colors[i];
                if (adapter.canAdd(size)) {
                    this.colors.add(ColorModel.createColorItem(color));
                }
                size++;
            }
        }
        // Two or more cells trigger the drag hint, which is shown once.
        if (size >= 2) {
            showDragHint();
        }
        if (adapter.canAdd(size)) {
            this.colors.add(ColorModel.createAddItem());
        }
        adapter.notifyDataSetChanged();
        int[] c = getColors();
        // The grid's drag count follows the number of real colors that `getColors` reports.
        if (c != null) {
            colorList.setEnableDragNum(c.length);
        }
    }

    private void showDragHint() {
        // The `color_drag_hint` flag is saved after the first display, so the hint never repeats.
        if (!SharedPreManager.getInstance().getBoolean("color_drag_hint", false)) {
            // The image scales with screen width at 300 by 156 per 375 units. For example, a
            // 1080-wide screen gives 864 by 449 after integer division.
            int width = AppUtil.getScreenWidth() * 300 / 375;
            int height = AppUtil.getScreenWidth() * 156 / 375;
            PicsHintDialog.showWithImage(getContext(), R.mipmap.new_guide_pic_color_sort, width, height, ResUtil.getString(R.string.app_sort_color_hint_2));
            SharedPreManager.getInstance().saveBoolean("color_drag_hint", true);
        }
    }

    /**
     * After a removal, an add cell is restored when needed. An emptied list becomes a lone add
     * cell. Otherwise one is appended only when the last cell is a color and `canAdd` allows it,
     * so an existing trailing add cell is never duplicated.
     */
    private void removeColorAt(int position) {
        int size = colors.size();
        if (position < 0 || position >= size) {
            return;
        }
        colors.remove(position);
        if (colors.isEmpty()) {
            colors.add(ColorModel.createAddItem());
        } else {
            int newSize = colors.size();
            ColorModel last = colors.get(newSize - 1);
            if (last.isColorItem() && adapter.canAdd(newSize)) {
                colors.add(ColorModel.createAddItem());
            }
        }
        adapter.notifyDataSetChanged();
        int[] c = getColors();
        if (c != null) {
            colorList.setEnableDragNum(c.length);
        }
    }

    /**
     * Only color cells open the palette. The callback replaces that model's color and refreshes
     * just its position.
     */
    private void editColorAt(int position) {
        int size = colors.size();
        if (position < 0 || position >= size) {
            return;
        }
        ColorModel model = colors.get(position);
        if (model.isColorItem()) {
            PaletteDialogV2.create(getContext(), false, model.color, showTransparent, true, sku, (colors) -> updateColor(model, position, colors)).show();
        }
    }

    private void updateColor(ColorModel model, int position, int[] colors) {
        // Only the first picked color is used.
        model.color = colors[0];
        adapter.notifyItemChanged(position);
    }

    /**
     * Returns null only for an empty list and an empty array for a lone add cell. Otherwise it
     * returns every cell's color, leaving out the last cell when it is an add cell. Example: two
     * colors followed by an add cell give a length-2 array.
     */
    public int[] getColors() {
        int size = this.colors.size();
        if (size == 0) return null;
        ColorModel last = this.colors.get(size - 1);
        if (!last.isColorItem() && size == 1) return new int[0];
        int[] c = new int[last.isColorItem() ? size : size - 1];
        for (int i = 0; i < c.length; i++) {
            c[i] = this.colors.get(i).color;
        }
        return c;
    }

    /**
     * Rebuilds the list from `c` and stops once `addNum` colors are present. An add cell is
     * appended only while the list stays below `addNum`. Example: `addNum` 3 with five inputs
     * keeps the first three and no add cell, while a null or empty `c` gives a single add cell.
     */
    public void setColors(int fixNum, int addNum, int[] c) {
        // `fixNum` is the count of leading cells whose delete button is hidden. `addNum` is the
        // limit that `canAdd` compares against.
        adapter.setLimits(fixNum, addNum);
        this.colors.clear();
        boolean addAddItem = true;
        if (c != null && c.length > 0) {
            for (int color : c) {
                ColorModel colorItem = ColorModel.createColorItem(color);
                this.colors.add(colorItem);
                if (this.colors.size() == addNum) {
                    break;
                }
            }
            addAddItem = this.colors.size() < addNum;
        }
        if (addAddItem) {
            this.colors.add(ColorModel.createAddItem());
        }
        adapter.notifyDataSetChanged();
        int[] colorValues = getColors();
        if (colorValues != null) {
            colorList.setEnableDragNum(colorValues.length);
        }
    }

    @OnClick(R2.id.color_hint)
    public void onClickColorHint() {
        // Rapid repeat taps are ignored, here and in the other click handlers.
        if (ClickUtil.instance.isRapidClick()) return;
        DefScrollHintDialog.create(getContext(), ResUtil.getString(R.string.b2light_choose_color_hint),
                ResUtil.getString(R.string.b2light_photo_choose_hint1),
                ResUtil.getString(R.string.hint_done_got_it),
                true).show();
    }

    /**
     * Read each time a palette dialog is opened, so a change affects only dialogs opened
     * afterwards.
     */
    public void setShowTransparent(boolean showTransparent) {
        this.showTransparent = showTransparent;
    }

    public static class EditColorAdapter extends BaseListAdapter<ColorModel> {
        private int fixedCount;
        private int maxCount;

        private boolean isFixed(int position) {
            // A `fixedCount` of zero or less marks no cell as fixed.
            return (this.fixedCount > 0) && (position < this.fixedCount);
        }

        /**
         * True while `size` is below `maxCount`. `maxCount` stays 0 until `setLimits`, so nothing
         * can be added before `setColors` runs.
         */
        public boolean canAdd(int size) {
            return maxCount > size;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
            // Type 1 is the add cell made by `ColorModel.createAddItem`; every other type gets a
            // color cell.
            if (type == 1) {
                return new ViewHolder4AddColor(view);
            } else {
                return new ViewHolder4ShowingColor(view);
            }
        }

        private ColorListener colorListener;

        public void setColorListener(ColorListener colorListener) {
            this.colorListener = colorListener;
        }

        public void setLimits(int fixed, int max) {
            this.fixedCount = fixed;
            this.maxCount = max;
        }

        public class ViewHolder4AddColor extends ListItemViewHolder<ColorModel> {
            public ViewHolder4AddColor(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(ColorModel colorModel, int position) {

            }

            @OnClick(R2.id.color_add)
            public void onClickColorAdd() {
                if (ClickUtil.instance.isRapidClick()) return;
                if (colorListener != null) colorListener.addColor(position);
            }

        }

        public class ViewHolder4ShowingColor extends ListItemViewHolder<ColorModel> {

            public ViewHolder4ShowingColor(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(ColorModel colorModel, int position) {
                // This exact color is shown with a fixed image instead of a filled circle.
                if (colorModel.color == UtilColor.rgbToArgb(1, 1, 1)) {
                    icon.setImageResource(R.mipmap.new_diy_btn_bg_color_un);
                } else {
                    // Near-white colors get a different round drawable. `mutate` keeps the tint
                    // from spreading to other drawables loaded from the same resource.
                    Drawable bg = ResUtil.getDrawable(UtilColor.isNearWhite(colorModel.color) ? R.drawable.compoent_color_round_1 : R.drawable.compoent_color_round_2);
                    if (bg instanceof GradientDrawable) {
                        ((GradientDrawable) bg.mutate()).setColor(colorModel.color);
                    }
                    icon.setImageDrawable(bg);
                }
                // Fixed leading cells disable and hide their delete button, and `INVISIBLE` keeps
                // the button's space in the layout.
                final boolean isFixed = isFixed(position);
                delete.setEnabled(!isFixed);
                delete.setVisibility(isFixed ? View.INVISIBLE : View.VISIBLE);
            }

            @BindView(R2.id.icon)
            ImageView icon;
            @BindView(R2.id.color_delete)
            View delete;

            @OnClick(R2.id.icon)
            public void onClickEditColor() {
                if (ClickUtil.instance.isRapidClick()) return;
                if (colorListener != null) colorListener.editColor(position);
            }

            @OnClick(R2.id.color_delete)
            public void onClickDeleteColor() {
                if (ClickUtil.instance.isRapidClick()) return;
                if (colorListener != null) colorListener.deleteColor(position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the model's `type` field: 0 for a color cell, 1 for an add cell.
            return getItem(position).type;
        }

        @Override
        protected int getLayout(int viewType) {
            // The layout choice must match `createViewHolder`, which also treats type 1 as the add
            // cell.
            return viewType == 1 ? R.layout.b2light_diy_color_view_type_add : R.layout.activity_edit_color_item;
        }
    }

    interface ColorListener {
        void editColor(int position);

        void addColor(int position);

        void deleteColor(int position);
    }

    private static class ColorModel {
        // 0:show color item
        // 1:add color item
        public int type;
        public int color;

        static ColorModel createAddItem() {
            ColorModel r = new ColorModel();
            r.type = 1;
            return r;
        }

        static ColorModel createColorItem(int color) {
            ColorModel c = new ColorModel();
            c.type = 0;
            c.color = color;
            return c;
        }

        public boolean isColorItem() {
            return this.type == 0;
        }

        /**
         * Also switches an add cell into a color cell, which is how the add cell takes the first
         * picked color.
         */
        public void setColor(int color) {
            this.type = 0;
            this.color = color;
        }
    }

    @OnClick(R2.id.picColor)
    public void onClickPicPickColor() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Does nothing unless `setSmartPickColorListener` supplied a listener.
        if (this.pickListener != null) this.pickListener.smartPickColor();
    }

    @OnClick(R2.id.save_color)
    public void onClickSaveColor() {
        if (ClickUtil.instance.isRapidClick()) return;
        AccountConfig accountConfig = AccountConfig.read();
        // Saving requires a stored token. Without one, the user is offered the login screen and
        // nothing is saved.
        if (!accountConfig.isHadToken()) {
            ConfirmDialogV3.showWithTexts(getContext(), ResUtil.getString(R.string.login_first_label), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.to_login_now), new ConfirmDialogV3.DoneListener() {
                @Override
                public void doDone() {
                    LoginActivity.launch(getContext(), "", false);
                }

                @Override
                public void doCancel() {
                }
            });
            return;
        }
        int[] colors = getColors();
        if (colors == null || colors.length == 0) {
            ToastUtil.getInstance().toast(R.string.app_set_color_first);
            return;
        }
        // Colors in `Constant.warmColorList` are saved as `UtilColor.getWhite`, and duplicates are
        // dropped in first-seen order, so two warm colors are saved as a single white entry.
        List<Integer> values = new ArrayList<>();
        for (int ei : colors) {
            int color = ei;
            if (Constant.warmColorList.contains(color)) {
                color = UtilColor.getWhite();
            }
            if (!values.contains(color)) {
                values.add(color);
            }
        }
        if (values.size() == 0) return;
        // The analytics count is recorded only after `setSku` has supplied a non-empty `sku`.
        if (!TextUtils.isEmpty(sku)) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color_save", ParamFixedValue.joinParams(sku, "diy"));
        }
        ColorsM.instance.saveColorSet(getContext(), values, null);
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSmartPickColorListener(SmartPickColorListener pickListener) {
        this.pickListener = pickListener;
    }

}

/*
 * Edits the saved color list for one sku in a five-column drag-sortable grid. Color chips use view
 * type 0, and strip rows with named effects span the full row. A trailing chip whose first color
 * is 0 acts as the add button whenever fewer than 200 entries exist. Picking, renaming and
 * deleting change colors in place. OK hands the list to ColorsM and sets saved, so the update
 * event that follows closes the screen. Back asks for confirmation only when isColorsChanged
 * reports edits.
 */
package com.lanronia.ui.ac;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.custom.PaletteDialogV2;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.ui.dialog.ColorChooseDialog;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.NameEditDialog;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyColorEditAc extends AbsEventActivity {
    /**
     * colors is the working list that the adapter shows. originalColors is the snapshot it is
     * compared with on back. Both include the add placeholder when one is present.
     */
    private final List<Colors> colors = new ArrayList<>();
    private final List<Colors> originalColors = new ArrayList<>();
    @BindView(R2.id.tv_hint)
    TextView tvHint;
    @BindView(R2.id.rv_colors)
    DragSortRecyclerView rvColors;
    private ColorAdapter colorAdapter;
    /**
     * Set by onClickOk so that the next ColorsM update event finishes the screen instead of
     * reloading it.
     */
    private boolean saved;
    private String sku;
    /**
     * A rename writes effectName onto a Colors object that both lists share, because colors was
     * filled with originalColors' references. Equality checks can't see that change, so this flag
     * records it.
     */
    private boolean renamed;

    /**
     * Reports a change when a rename happened, when the sizes differ, or when any entry at the
     * same index fails equals. The loop runs only once the sizes match, so indexing colors by
     * originalColors' range stays in bounds.
     */
    private boolean isColorsChanged() {
        if (renamed) {
            return true;
        }
        if (colors != null && originalColors != null) {
            if (colors.size() != originalColors.size()) {
                return true;
            }
            for (int i = 0; i < originalColors.size(); i++) {
                Colors color = colors.get(i);
                Colors originalColor = originalColors.get(i);
                if (!color.equals(originalColor)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The bundle key must match the one onCreate reads back, or sku arrives as null.
     */
    public static void launch(Context context, String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        JumpUtil.jumpWithBundle(context, MyColorEditAc.class, bundle);
    }

    /**
     * The count leaves out the add placeholder. For example, 5 entries ending in the placeholder
     * show 4 of 200.
     */
    private void updateHint() {
        final int size = colors.size();
        if (size > 0) {
            final boolean hasAdd =
                    colors.get(size - 1).colorSet[0] == 0 && colors.get(size - 1).viewType == 0;
            tvHint.setText(
                    ResUtil.getStringFormat(
                            R.string.app_sort_color_hint, hasAdd ? size - 1 : size, 200));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_color_edit;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBack();
    }

    /**
     * With edits pending, finish runs only after the user confirms the dialog. Otherwise the
     * screen closes at once.
     */
    private void onBack() {
        if (isColorsChanged()) {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.app_cancel_edit), ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.confirm),
                    this::finish);
        } else {
            finish();
        }
    }

    @OnClick(R2.id.btn_ok)
    public void onClickOk() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // saved is set before editColors so that the update event it triggers is treated as this
        // screen's own save.
        saved = true;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color_save",
                ParamFixedValue.joinParams(sku, "mycolor"));

        ColorsM.instance.editColors(this, colors);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sku = this.getIntent().getStringExtra("intent_ac_key_sku");
        colorAdapter = new ColorAdapter(new ColorAdapter.OnClickListener() {
            @Override
            public void onClickEdit(int position) {
                // Chips open the palette, and strip rows open a name editor. A chip whose first
                // color is 0 is the add placeholder, so isAdd makes the picked colors append
                // rather than replace.
                if (colors.get(position).viewType == 0) {
                    final boolean isAdd = colors.get(position).viewType == 0 && colors.get(position).colorSet[0] == 0;
                    PaletteDialogV2.create(MyColorEditAc.this, isAdd, colors.get(position).colorSet[0], false, false,
                            sku, colors -> onColorsPicked(isAdd, position, colors)).show();
                } else {
                    NameEditDialog.create(
                            MyColorEditAc.this,
                            ResUtil.getString(R.string.app_light_effect_name),
                            colors.get(position).effectName,
                            ResUtil.getString(R.string.cancel),
                            ResUtil.getString(R.string.done),
                            new NameEditDialog.DoneListener() {
                                @Override
                                public void doDone(NameEditDialog dialog, String name) {
                                    // The name is written straight onto the shared Colors entry,
                                    // so renamed is the only trace of this edit.
                                    colors.get(position).effectName = name;
                                    renamed = true;
                                    colorAdapter.notifyDataSetChanged();
                                }
                            }).show();
                }
            }

            // Drops the picked colors that are already on a chip and removes the placeholder. A
            // single color replaces the chip at position, or is appended when adding. Several
            // colors are inserted at position or appended, and ColorChooseDialog trims the choice
            // when the total would pass 200. Example: chips red and blue plus placeholder, picked
            // blue and green while adding, gives red, blue, green and then a new placeholder.
            private void onColorsPicked(boolean isAdd, int position, int[] newColors) {
                List<Integer> selectedColors = new ArrayList<>();
                // 从已经选的颜色中，筛除添加的颜色里已经存在的
                List<Integer> hasColor = new ArrayList<>();
                for (Colors color:colors){
                    if (color.viewType == 0){
                        hasColor.add(color.colorSet[0]);
                    }
                }
                for (int color : newColors) {
                    if (!hasColor.contains(color)) {
                        selectedColors.add(color);
                    }
                }
                // 筛除之后为空，直接提示
                if (selectedColors.size() == 0){
                    toast(R.string.color_already_exist);
                    return;
                }
                final boolean hasAdd = colors.get(colors.size() - 1).viewType == 0 && colors.get(colors.size() - 1).colorSet[0] == 0;
                if (hasAdd) {
                    // The placeholder is taken off first so that replacements and appends land
                    // before it, and it is re-added after the list changes.
                    colors.remove(colors.size() - 1);
                }
                if (selectedColors.size() == 1) {
                    Colors color = new Colors(new int[]{selectedColors.get(0)});
                    // The bounds check covers a position that pointed at the placeholder, which is
                    // now removed, so the color is appended instead.
                    if (!isAdd && position < colors.size()) {
                        colors.set(position, color);
                    } else {
                        colors.add(color);
                    }
                } else {
                    // 一次添加两个以上的颜色，就需要判断一下添加的颜色加起来，是否大于两百个
                    if (colors.size() + selectedColors.size() > 200){
                        ColorChooseDialog.showDialog(MyColorEditAc.this, colors.size(), 200, selectedColors, (list, position1) ->
                        {
                            // 选择了颜色进行添加
                            if (isAdd){
                                colors.addAll(Colors.makeColorsList4IntegerList(list));
                            }else {
                                colors.remove(position);
                                colors.addAll(position,Colors.makeColorsList4IntegerList(list));
                            }
                            // Both dialog callbacks must rebuild the placeholder themselves,
                            // because it was removed before the dialog opened and the early return
                            // skips the shared tail.
                            rvColors.setEnableDragNum(colors.size());
                            if (colors.size() < 200) {
                                colors.add(new Colors(new int[]{0}));
                            }
                            colorAdapter.notifyDataSetChanged();
                            updateHint();
                        }, () -> {
                            rvColors.setEnableDragNum(colors.size());
                            if (colors.size() < 200) {
                                colors.add(Colors.createColors4Piece(0));
                            }
                            colorAdapter.notifyDataSetChanged();
                            updateHint();
                        });
                        return;
                    }else {
                        // 全部加入
                        if (isAdd){
                            colors.addAll(Colors.makeColorsList4IntegerList(selectedColors));
                        }else {
                            colors.remove(position);
                            colors.addAll(position,Colors.makeColorsList4IntegerList(selectedColors));
                        }
                    }
                }
                // The drag count is set before the placeholder returns, so it covers only real
                // entries. The placeholder is skipped once the list holds 200 entries.
                rvColors.setEnableDragNum(colors.size());
                if (colors.size() < 200) {
                    colors.add(Colors.createColors4Piece(0));
                }
                colorAdapter.notifyDataSetChanged();
                updateHint();
            }

            @Override
            public void onClickDelete(int position) {
                // After the removal, a trailing placeholder is excluded from the drag count. If
                // the list ended on a real color, such as after deleting at the 200 cap, a
                // placeholder is appended again.
                colors.remove(position);
                final boolean hasAdd = colors.get(colors.size() - 1).viewType == 0 && colors.get(colors.size() - 1).colorSet[0] == 0;
                rvColors.setEnableDragNum(hasAdd ? colors.size() - 1 : colors.size());
                if (!hasAdd && colors.size() < 200) {
                    colors.add(Colors.createColors4Piece(0));
                }
                colorAdapter.notifyDataSetChanged();
                updateHint();
            }
        });
        rvColors.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // Notifying a RecyclerView while it computes layout throws, and a finished screen
                // has nothing to refresh, so those cases skip the redraw.
                if (!isActivityDestroyed() && !isFinishing() && !rvColors.isComputingLayout()) {
                    colorAdapter.notifyDataSetChanged();
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Chips fill one of the five cells, and any other view type takes the whole row.
                if (colors.get(position).viewType == 0) {
                    return 1;
                }
                return layoutManager.getSpanCount();
            }
        });
        rvColors.setLayoutManager(layoutManager);
        // The drag count is taken from the loaded colors before the placeholder is appended.
        // colors then receives the same objects, so both lists start out equal.
        originalColors.addAll(ColorsM.instance.fetchColors(false));
        rvColors.setEnableDragNum(originalColors.size());
        if (originalColors.size() < 200) {
            originalColors.add(Colors.createColors4Piece(0));
        }
        colors.addAll(originalColors);
        colorAdapter.setItems(colors);
        rvColors.setItemType(1);
        rvColors.setAdapter(colorAdapter);
        updateHint();
        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventColorUpdate(ColorsM.EventColorUpdate e) {
        // After this screen's own save the update closes it. Otherwise the lists are reloaded,
        // unless the user has unsaved edits, which are kept.
        if (saved) {
            finish();
        } else {
            if (isColorsChanged()) {
                return;
            }
            saved = false;
            originalColors.clear();
            originalColors.addAll(ColorsM.instance.fetchColors(false));
            rvColors.setEnableDragNum(originalColors.size());
            if (originalColors.size() < 200) {
                originalColors.add(Colors.createColors4Piece(0));
            }
            colors.clear();
            colors.addAll(originalColors);
            colorAdapter.notifyDataSetChanged();
            updateHint();
        }
    }

    public static class ColorAdapter extends BaseListAdapter<Colors> {
        private OnClickListener listener;

        public ColorAdapter(OnClickListener l) {
            listener = l;
        }

        /**
         * viewType 0 builds a chip holder, and every other value builds a strip holder. getLayout
         * uses the same split, so the two must change together.
         */
        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            if (viewType == 0) {
                return new ColorAdapter.ColorHolder(view);
            } else {
                return new ColorAdapter.ColorStripHolder(view);
            }
        }

        @Override
        protected int getLayout(int viewType) {
            if (viewType == 0) {
                return R.layout.activity_edit_color_item;
            } else {
                return R.layout.activity_edit_color_strip_item;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The item's own viewType chooses the holder and layout, so it must be 0 or a type
            // that the strip layout can show.
            return getItem(position).viewType;
        }

        /**
         * Shows a multi-color entry as a horizontal gradient bar with its effect name, plus a
         * delete control.
         */
        public class ColorStripHolder extends ListItemViewHolder<Colors> {
            @BindView(R2.id.line_view)
            ImageView lineView;
            @BindView(R2.id.color_delete)
            ImageView ivDelete;

            @BindView(R2.id.effect_name)
            TextView effectName;

            public ColorStripHolder(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(Colors colors, int position) {
                // Each color in colorSet becomes one gradient stop, in order from left to right.
                // Entries equal to rgb(1,1,1), rgb(0,0,0) or the black_block resource color are
                // drawn with the style 11 color instead.
                int[] drawableColors = new int[colors.colorSet.length];
                GradientDrawable drawable = new GradientDrawable();
                drawable.setStroke(ResUtil.getDimensionPixelSize(R.dimen.ui_color_block_style_14_stroke), ResUtil.getColor(R.color.ui_color_block_style_14_color));
                for (int i = 0; i < colors.colorSet.length; i++) {
                    // 黑色的色块颜色需要特殊处理一下
                    int color = colors.colorSet[i];
                    if (UtilColor.rgbToArgb(1, 1, 1) == color ||
                            color == ResUtil.getColor(R.color.black_block) ||
                            color == UtilColor.rgbToArgb(0, 0, 0)) {
                        drawableColors[i] = ResUtil.getColor(R.color.ui_color_block_style_11);
                    } else {
                        drawableColors[i] = color;
                    }
                }
                drawable.setColors(drawableColors);

                float radius = ResUtil.getDimensionPixelSize(R.dimen.ui_color_block_normal_style_1_radius);
                // All eight values, two per corner, use the same radius, so every corner is
                // rounded equally.
                float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                drawable.setCornerRadii(radii);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                lineView.setImageDrawable(drawable);

                effectName.setText(colors.effectName);
            }

            @OnClick(R2.id.line_view)
            public void onClickIcon() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                // Both clicks pass the holder's position to the activity's listener, which indexes
                // colors with it.
                if (listener != null) {
                    listener.onClickEdit(position);
                }
            }

            @OnClick(R2.id.color_delete)
            public void onClickDelete() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onClickDelete(position);
                }
            }
        }

        /**
         * Shows a single color as a round chip, or as the add icon with its delete control hidden
         * when the first color is 0.
         */
        public class ColorHolder extends ListItemViewHolder<Colors> {
            @BindView(R2.id.icon)
            ImageView icon;
            @BindView(R2.id.color_delete)
            ImageView ivDelete;

            public ColorHolder(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(Colors colors, int position) {
                if (colors.colorSet[0] == 0) {
                    icon.setImageResource(R.drawable.compoent_diy_color_add);
                    ivDelete.setVisibility(View.GONE);
                } else {
                    // Near-white colors get the first round drawable, and all others get the
                    // second. mutate lets setColor tint this chip without changing other users of
                    // the same drawable resource.
                    Drawable image = ResUtil.getDrawable(UtilColor.isNearWhite(colors.colorSet[0]) ? R.drawable.compoent_color_round_1 : R.drawable.compoent_color_round_2);
                    if (image instanceof GradientDrawable) {
                        ((GradientDrawable) image.mutate()).setColor(colors.colorSet[0]);
                    }
                    icon.setImageDrawable(image);
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }

            @OnClick(R2.id.icon)
            public void onClickIcon() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onClickEdit(position);
                }
            }

            @OnClick(R2.id.color_delete)
            public void onClickDelete() {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onClickDelete(position);
                }
            }
        }

        public interface OnClickListener {
            void onClickEdit(int position);

            void onClickDelete(int position);
        }
    }
}

/*
 * A compact palette of saved colours. setColors keeps the part of the list that fits in 20 grid
 * cells, orders it with arrangeColors so strips start rows, and shows it in a five-column
 * RecyclerView. The More button opens ColorDialog with the whole stored list, ordered the same
 * way. Clicks from the grid or the dialog go to the registered OnClickListener and are then
 * counted in analytics. setSelectColor hands the chosen colour to ColorAdapter, whose block rows
 * draw a ring around a matching entry. Clicks and analytics do nothing until setOnClickListener
 * has been called.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.ui.dialog.ColorDialog;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class MyColorView extends PercentRelativeLayout {
    /**
     * Entries the grid shows; the span lookup in initView reads this list by adapter position.
     */
    private final List<Colors> displayColors = new ArrayList<>();
    /**
     * Copy of the last non-null list given to setColors; onClickMore arranges it for the dialog.
     */
    private final List<Colors> allColors = new ArrayList<>();
    private OnClickListener clickListener;
    private ColorAdapter adapter;
    @BindView(R2.id.tv_save_color)
    TextView tvSaveColor;
    @BindView(R2.id.ll_my_color)
    PercentRelativeLayout llMyColor;
    @BindView(R2.id.rv_colors)
    RecyclerView rvColors;
    @BindView(R2.id.iv_more)
    PercentRelativeLayout ivMore;
    /**
     * Stays null until setSelectColor runs; it is then passed to both the adapter and the dialog.
     */
    private Colors selectedColor;

    public MyColorView(Context context) {
        super(context);
        initView();
    }

    public MyColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //色条需占整行：仅在行首插入，否则暂存队列，待下一行首再输出
    private List<Colors> arrangeColors(List<Colors> cs) {
        List<Colors> source = new ArrayList<>();
        Queue<Colors> queue = new ArrayDeque<>();
        // lineCount counts the strips already placed, so source.size() - lineCount is the number
        // of blocks placed. When that count is a multiple of 5, the next item starts a row.
        int lineCount = 0;

        for (int i = 0; i < cs.size(); i++) {
            Colors colors = cs.get(i);
            // At a row start, queued strips are emitted first, in arrival order. Example:
            // B,B,S,B,B,B,S gives B,B,B,B,B,S,S. The first S waits while three more blocks
            // complete the row, and it is flushed when the last S arrives.
            if ((source.size() - lineCount) % 5 == 0) {
                while (queue.size() > 0) {
                    source.add(queue.poll());
                    lineCount++;
                }
            }
            if (colors.viewType == 0) {
                source.add(colors);
            } else {
                // Flushed strips do not change the block count, so a strip arriving right after a
                // flush is also placed directly.
                if ((source.size() - lineCount) % 5 == 0) {
                    source.add(colors);
                    lineCount++;
                } else {
                    queue.add(colors);
                }
            }
        }
        // Strips still queued when the input ends are appended after the last block, even if that
        // block leaves a row part-filled.
        source.addAll(queue);
        return source;
    }

    private void initView() {
        // Inflating before ButterKnife.bind ensures the bound fields exist before rvColors is
        // configured below.
        inflate(getContext(), R.layout.app_layout_my_color, this);
        ButterKnife.bind(this);
        adapter = new ColorAdapter();
        adapter.setItems(displayColors);
        adapter.setClickItemCallback(this::onColorItemClick);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A block (viewType 0) takes one of the five columns. Any other type takes all of
                // them, so a strip fills a whole row.
                if (displayColors.get(position).viewType == 0) {
                    return 1;
                }
                return layoutManager.getSpanCount();
            }
        });
        rvColors.setLayoutManager(layoutManager);
        rvColors.setAdapter(adapter);
    }

    private void onColorItemClick(int position, Colors color, View view) {
        if (clickListener != null) {
            clickListener.onClickColor(color);
            // Analytics are recorded only when a listener received the click.
            recordUsage(color.viewType);
        }
    }

    private void recordUsage(int viewType) {
        // viewType 1 is logged as bar_apply; every other value is logged as block_apply.
        int barType = viewType == 1 ? 1 : 0;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color", barType == 1 ? "bar_apply" : "block_apply");
    }

    public void setBulbSize(int bulbSize) {
    }

    public void setActionVisibility(boolean hasNewSave, boolean showMyColor) {
        tvSaveColor.setVisibility(hasNewSave ? VISIBLE : GONE);
        llMyColor.setVisibility(showMyColor ? VISIBLE : GONE);
    }

    @OnClick(R2.id.iv_more)
    public void onClickMore() {
        // Rapid repeated taps are dropped before another dialog is opened.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The dialog gets the full stored list, not only the cells shown in the grid. It also gets
        // selectedColor, which is null if setSelectColor has not run.
        ColorDialog.showDialog(getContext(), arrangeColors(allColors), selectedColor, new ColorDialog.OnColorChooseListener() {
            @Override
            public void onChoose(Colors colors) {
                if (clickListener != null) {
                    clickListener.onClickColor(colors);
                    recordUsage(colors.viewType);
                }
            }
        });
    }

    @OnClick(R2.id.ll_my_color)
    public void onClickMyColor() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (clickListener != null) {
            clickListener.onClickDetail();
        }
    }

    @OnClick(R2.id.tv_save_color)
    public void onClickSaveColor() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (clickListener != null) {
            clickListener.onClickSave();
        }
    }

    public void setColors(List<Colors> allColors) {
        // displayColors is cleared even for null input. That leaves an empty grid while allColors
        // and the More button keep their previous state.
        displayColors.clear();
        List<Colors> cs = new ArrayList<>();
        if (allColors != null) {
            //最多展示20格，色块占1格，色条占5格
            int maxLenColorBlock = 20;
            int maxLenColorStrip = 5;
            int usedLen = 0;
            // Only the first 20 entries are examined, because each entry needs at least one of the
            // 20 cells.
            for (int i = 0, minLen = Math.min(allColors.size(), maxLenColorBlock); i < minLen; i++) {
                // Once all 20 cells are used, the remaining examined entries are skipped.
                if (usedLen == maxLenColorBlock) {
                    continue;
                }
                // Entries whose viewType is neither 0 nor 1 are neither counted nor shown.
                if (allColors.get(i).viewType == 0) {
                    usedLen++;
                    cs.add(allColors.get(i));
                }
                if (allColors.get(i).viewType == 1) {
                    // A strip is kept only if its five cells still fit. Example: 17 blocks and
                    // then a strip gives 17 + 5 = 22 > 20, so the strip is dropped, while later
                    // blocks still count.
                    if (usedLen + maxLenColorStrip <= maxLenColorBlock) {
                        usedLen = usedLen + maxLenColorStrip;
                        cs.add(allColors.get(i));
                    }
                }
            }
            displayColors.addAll(arrangeColors(cs));
            // More is shown whenever fewer entries are displayed than were given. For example, 25
            // entries with 20 shown, or a skipped strip, both make it visible.
            boolean hasMore = allColors.size() > displayColors.size();
            ivMore.setVisibility(hasMore ? VISIBLE : GONE);
            this.allColors.clear();
            // The entries are copied into this list, so later additions or removals in the
            // caller's list do not reach allColors.
            this.allColors.addAll(allColors);
        }
        // This runs for null input too, so the emptied grid is redrawn.
        adapter.notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectColor(int color) {
        selectedColor = Colors.createColors4Piece(color);
        adapter.setSelectedColor(selectedColor);
        // Every row is redrawn so the ring moves from the old selection to the new one.
        adapter.notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onClickColor(Colors colors);

        void onClickSave();

        void onClickDetail();
    }

    /**
     * Chooses a row type for each entry from its viewType: 0 gives a one-cell block row, and any
     * other value gives a strip row.
     */
    public static class ColorAdapter extends BaseListAdapter<Colors> {
        private Colors selectedColor;

        public void setSelectedColor(Colors selectedColor) {
            this.selectedColor = selectedColor;
        }

        @Override
        protected int getLayout(int viewType) {
            if (viewType == 0) {
                return R.layout.app_item_my_color_v1;
            } else {
                return R.layout.app_item_my_color_v2;
            }
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            if (viewType == 0) {
                return new ColorHolder(view);
            } else {
                return new ColorStripHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the entry's viewType makes RecyclerView create and reuse rows separately
            // for blocks and strips.
            return getItem(position).viewType;
        }

        public class ColorHolder extends ListItemViewHolder<Colors> {
            @BindView(R2.id.color)
            ColorItemView color_10;

            public ColorHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(Colors item, int position) {
                // Only the first colour of colorSet is drawn and compared.
                color_10.setInsideColor(item.colorSet[0]);
                int selectedColor10 = ResUtil.getColor(R.color.FF88B9FF);
                int transparent = ResUtil.getColor(R.color.transparent);
                // selectedColor starts null, so no ring shows until setSelectColor is called.
                // The ring shows only on a match that is not transparent.
                boolean showNormalViews = selectedColor != null && item.colorSet[0] == selectedColor.colorSet[0] && selectedColor.colorSet[0] != Color.TRANSPARENT;
                // A near-white block that is not selected gets the normal-style stroke colour. In
                // every other case that stroke uses transparent.
                boolean show = UtilColor.isNearWhite(item.colorSet[0]) && !showNormalViews;
                // The outer ring uses the highlight colour only for the selected entry.
                color_10.setOutColorStroke(showNormalViews ? selectedColor10 : transparent,
                        show,
                        ResUtil.getColor(show ? R.color.ui_color_block_normal_style_2_stroke : R.color.transparent));
            }
        }

        public class ColorStripHolder extends ListItemViewHolder<Colors> {
            @BindView(R2.id.line_view)
            ImageView lineView;
            @BindView(R2.id.effect_name)
            TextView effectName;

            public ColorStripHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            protected void bind(Colors item, int position) {
                // cs has one slot for each colour in colorSet, in the same order, and these
                // colours become the left-to-right gradient.
                int[] cs = new int[item.colorSet.length];
                GradientDrawable drawable = new GradientDrawable();
                //描边
                int strokeWidth = ResUtil.getDimensionPixelSize(R.dimen.ui_color_block_style_14_stroke);
                //颜色
                int color = ResUtil.getColor(R.color.ui_color_block_style_14_color);
                drawable.setStroke(strokeWidth, color);
                for (int i = 0; i < item.colorSet.length; i++) {
                    int value = item.colorSet[i];
                    // The values rgb(1,1,1), the black_block resource colour and rgb(0,0,0) are
                    // each replaced with the ui_color_block_style_11 colour before drawing.
                    if (UtilColor.rgbToArgb(1, 1, 1) == value || value == ResUtil.getColor(R.color.black_block) || value == UtilColor.rgbToArgb(0, 0, 0)) {
                        value = ResUtil.getColor(R.color.ui_color_block_style_11);
                    }
                    cs[i] = value;
                }
                drawable.setColors(cs);
                float radius = ResUtil.getDimensionPixelSize(R.dimen.ui_color_block_normal_style_1_radius);
                // GradientDrawable takes eight radii, an x and y pair for each of the four
                // corners, so all corners get the same rounding.
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                lineView.setImageDrawable(drawable);
                effectName.setText(item.effectName);
            }
        }
    }
}

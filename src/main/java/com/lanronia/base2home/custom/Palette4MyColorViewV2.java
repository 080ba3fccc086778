/*
 * Shows the user's saved colors in a five-column grid followed by an add cell, and reports taps
 * through OnClickListener. reloadColors rebuilds colorModels from ColorsM, keeping the first color
 * of each entry whose viewType is 0, then appends one add cell and refreshes the adapter.
 * EditColorAdapter picks a holder and layout from each model's viewType and outlines the selected
 * color. It forwards taps after a rapid-click check: a color cell calls onClickApply with its
 * color, and the add cell calls onClickEdit.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.ui.component.ColorItemView;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class Palette4MyColorViewV2 extends PercentRelativeLayout {
    /**
     * Set by ButterKnife.bind in initView; null before that call.
     */
    @BindView(R2.id.rv_colors)
    RecyclerView rvColors;
    /**
     * The list handed to the adapter in initView; reloadColors refills it in place.
     */
    private final List<ColorModel> colorModels = new ArrayList<>();
    private EditColorAdapter adapter;

    /**
     * viewType 0 marks a saved color and 1 the add cell; color is set only for 0.
     */
    private static class ColorModel {
        public int color;
        public int viewType;

        static ColorModel newAddModel() {
            ColorModel model = new ColorModel();
            model.viewType = 1;
            return model;
        }

        static ColorModel newColorModel(int color) {
            ColorModel model = new ColorModel();
            model.viewType = 0;
            model.color = color;
            return model;
        }
    }

    public Palette4MyColorViewV2(Context context) {
        this(context, null);
    }

    public Palette4MyColorViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Palette4MyColorViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * ButterKnife.bind must run before rvColors is used, because it sets that field. Colors are
     * loaded right away, so the grid is filled as soon as the view exists.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_palette_my_color_v2, this);
        ButterKnife.bind(this);
        adapter = new EditColorAdapter();
        adapter.setItems(colorModels);
        rvColors.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvColors.setAdapter(adapter);
        reloadColors();
    }


    /**
     * Forwards to the adapter; until it is called, taps on cells reach no listener.
     */
    public void setClickListener(OnClickListener listener) {
        adapter.setClickListener(listener);
    }

    /**
     * Example: three stored entries with viewType 0, 1, 0 give two color cells plus the add cell,
     * three items in all. With nothing stored, only the add cell remains.
     */
    public void reloadColors() {
        colorModels.clear();
        List<Integer> colors = new ArrayList<>();
        List<Colors> myColors = ColorsM.instance.fetchColors(false);
        for (Colors myColor : myColors) {
            if (myColor.viewType == 0) {
                colors.add(myColor.colorSet[0]);
            }
        }
        for (int i = 0; i < colors.size(); i++) {
            colorModels.add(ColorModel.newColorModel(colors.get(i)));
        }
        colorModels.add(ColorModel.newAddModel());
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Every cell is rebound so the old selection outline is cleared as well; 0 means no selection.
     */
    public void setSelectColor(int color) {
        adapter.setSelectedColor(color);
        adapter.notifyDataSetChanged();
    }


    public static class EditColorAdapter extends BaseListAdapter<ColorModel> {
        private OnClickListener clickListener;
        private int selectedColor;

        public void setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            // viewType 1 is the add cell; any other value gets a color cell.
            if (viewType == 1)
                return new ViewHolder4AddColor(view);
            else
                return new ViewHolder4ShowingColor(view);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).viewType;
        }

        @Override
        protected int getLayout(int viewType) {
            if (viewType == 1)
                return R.layout.palette_item_color_add;
            else
                return R.layout.palette_item_color;
        }

        public void setClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public class ViewHolder4ShowingColor extends ListItemViewHolder<ColorModel> {

            @BindView(R2.id.color)
            ColorItemView icon;

            public ViewHolder4ShowingColor(View containerView) {
                super(containerView, false, false);
            }

            /**
             * A cell is selected when its color equals selectedColor and selectedColor is not 0.
             * Selected cells get an outer ring of R.color.FF88B9FF, others a transparent one.
             * Near-white colors that are not selected get an extra stroke; selected ones do not.
             */
            @Override
            protected void bind(ColorModel model, int position) {
                icon.setInsideColor(model.color);
                int insideColor = ResUtil.getColor(R.color.FF88B9FF);
                int outColor = ResUtil.getColor(R.color.transparent);
                boolean selected = model.color == selectedColor && selectedColor != 0;
                boolean needNearWhiteStroke = UtilColor.isNearWhite(model.color) && !selected;
                icon.setOutColorStroke(selected ? insideColor : outColor, needNearWhiteStroke, needNearWhiteStroke ? ResUtil.getColor(R.color.ui_color_block_normal_style_2_stroke) :ResUtil.getColor(R.color.transparent));
            }

            @OnClick(R2.id.color)
            public void onClickEditColor() {
                // A tap too close after a previous one is dropped before the listener is
                // consulted.
                if (ClickUtil.instance.isRapidClick()) return;
                if (clickListener != null) clickListener.onClickApply(getItem(position).color);
            }
        }

        public class ViewHolder4AddColor extends ListItemViewHolder<ColorModel> {
            public ViewHolder4AddColor(View containerView) {
                super(containerView, false, false);
            }

            @Override
            protected void bind(ColorModel model, int position) {

            }

            @OnClick(R2.id.icon)
            public void onClickColorAdd() {
                if (ClickUtil.instance.isRapidClick()) return;
                if (clickListener != null) clickListener.onClickEdit();
            }
        }
    }

    public interface OnClickListener {
        void onClickApply(int color);

        void onClickEdit();
    }
}

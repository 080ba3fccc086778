/*
 * Shows a five-column color grid along with a color label, a gradual-change control and a save
 * button. On save, it stores extra colors from a listener together with the grid colors as a user
 * color set. Construction inflates the layout, binds the labelled views and the save click through
 * ButterKnife, and attaches a ShowingColorAdapter over the colors list, which getColors also
 * returns. updateControls chooses which controls show, setSaveColorsListener supplies the extra
 * colors read at save time, and setSku tags the analytics event. Saving requires a login token.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiyColorShowingV1 extends PercentRelativeLayout {
    /**
     * Passed to the adapter in initView. The same reference is returned by getColors and read by
     * onClickSaveColor, so changes a caller makes to it are what gets saved.
     */
    private final List<Integer> colors = new ArrayList<>();
    private ShowingColorAdapter adapter;
    private String sku;

    public ViewDiyColorShowingV1(Context context) {
        super(context);
        initView();
    }

    public ViewDiyColorShowingV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiyColorShowingV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come before ButterKnife.bind and findViewById, because the bound views and
     * the list exist only after the layout is attached to this view.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_color_showing_v1, this);
        ButterKnife.bind(this);
        colorList = (RecyclerView) findViewById(R.id.diy_color_list);
        adapter = new ShowingColorAdapter();
        adapter.setItems(colors);
        colorList.setAdapter(adapter);
        // The grid takes no part in nested scrolling and never takes focus; the layout manager
        // lays the swatches out in rows of five.
        colorList.setNestedScrollingEnabled(false);
        colorList.setFocusable(false);
        colorList.setFocusableInTouchMode(false);
        colorList.setLayoutManager(new GridLayoutManager(getContext(), 5));
    }

    RecyclerView colorList;

    @BindView(R2.id.gradual_change_controller)
    PercentRelativeLayout gradualController;
    @BindView(R2.id.iv_gradual_change)
    ImageView ivGradualChange;
    @BindView(R2.id.diy_color_label)
    TextView diyColor;
    @BindView(R2.id.tv_save_color)
    TextView tvSaveColor;

    /**
     * A null or empty color string leaves the label's current text unchanged. Hidden controls use
     * GONE, so they give up their layout space.
     */
    public void updateControls(String color, boolean gradual , boolean saveColor) {
        if (!TextUtils.isEmpty(color)) {
            diyColor.setText(color);
        }
        gradualController.setVisibility(gradual ? VISIBLE : GONE);
        tvSaveColor.setVisibility(saveColor ? VISIBLE : GONE);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Integer> getColors() {
        return colors;
    }

    @OnClick(R2.id.tv_save_color)
    public void onClickSaveColor() {
        // Returns early when ClickUtil reports a rapid click, before any other check runs.
        if (ClickUtil.instance.isRapidClick()) return;
        // Without a stored token the save is refused. Confirming the dialog launches LoginActivity
        // and cancelling does nothing; the colors are not saved in either case.
        if (!AccountConfig.read().isHadToken()) {
            ConfirmDialogV3.showWithTexts(getContext(), ResUtil.getString(R.string
                    .login_first_label), ResUtil.getString(R.string.cancel), ResUtil
                    .getString(R.string.to_login_now), new ConfirmDialogV3.DoneListener() {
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
        // Listener colors are fetched once per click. A null listener counts as no extra colors.
        List<Integer> addColorsInBottom = saveColorsListener != null ? saveColorsListener.getAddColors() : null;
        // Returns only when both sources are null or empty; either source alone is enough to save.
        if ((colors == null || colors.size() == 0) && (addColorsInBottom == null || addColorsInBottom.size() == 0)) {
            return;
        }
        if (!TextUtils.isEmpty(sku)) {
            AnalyticsRecorder.getInstance().recordTimes("use_count","my_color_save", ParamFixedValue.joinParams(sku,"diy"));
        }
        // Listener colors are added first, then grid colors. Warm colors in both are turned into
        // UtilColor.getWhite(), and duplicates are skipped across both sources. For example,
        // listener [blue, red] and grid [red, green] give [blue, red, green].
        List<Integer> saveColor = new ArrayList<>();
        if (addColorsInBottom != null && addColorsInBottom.size() != 0) {
            for (Integer color : addColorsInBottom) {
                color = Constant.warmColorList.contains(color) ? UtilColor.getWhite() : color;
                if (saveColor.contains(color)) {
                    continue;
                }
                saveColor.add(color);
            }
        }
        if (colors != null && colors.size() != 0) {
            for (Integer color : colors) {
                color = Constant.warmColorList.contains(color) ? UtilColor.getWhite() : color;
                if (saveColor.contains(color)) {
                    continue;
                }
                saveColor.add(color);
            }
        }
        ColorsM.instance.saveColorSet(getContext(), saveColor, null);
    }

    /**
     * Public as well as settable; while it is null, saving uses only the grid colors.
     */
    public OnSaveColorsListener saveColorsListener;

    public void setSaveColorsListener(OnSaveColorsListener listener) {
        saveColorsListener = listener;
    }

    /**
     * Asked for extra colors on each save click. It may return null or an empty list, and either
     * means no extras.
     */
    public interface OnSaveColorsListener {
        List<Integer> getAddColors();
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Every item uses the same item layout and the same holder type.
     */
    public static class ShowingColorAdapter extends BaseListAdapter<Integer> {
        @Override
        protected int getLayout(int viewType) {
            return R.layout.activity_edit_color_item;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ViewHolder4ShowingColor(view);
        }

        public class ViewHolder4ShowingColor extends ListItemViewHolder<Integer> {
            @BindView(R2.id.icon)
            ImageView icon;
            @BindView(R2.id.color_delete)
            View delete;

            public ViewHolder4ShowingColor(View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(Integer item, int position) {
                // The Integer is unboxed and compared by value with rgbToArgb(1, 1, 1); only that
                // value shows the fixed image instead of a tinted swatch.
                if (item == UtilColor.rgbToArgb(1, 1, 1)) {
                    icon.setImageResource(R.mipmap.new_diy_btn_bg_color_un);
                } else {
                    // Near-white colors use a different round drawable. mutate() returns this same
                    // drawable with its own state, so tinting it leaves other drawables loaded
                    // from the resource unchanged.
                    Drawable drawable =
                            UtilColor.isNearWhite(item) ? ResUtil.getDrawable(R.drawable.compoent_color_round_1) : ResUtil.getDrawable(R.drawable.compoent_color_round_2);
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable.mutate()).setColor(item);
                    }
                    icon.setImageDrawable(drawable);
                }
                // The delete control is disabled and hidden, but it still keeps its layout space
                // because it is INVISIBLE rather than GONE.
                delete.setEnabled(false);
                delete.setVisibility(View.INVISIBLE);
            }

        }
    }
}

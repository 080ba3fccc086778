/*
 * Shows a five-column grid of colors and, on a save click, stores those colors as a user color
 * set. Construction inflates the layout, binds the save click through ButterKnife and attaches a
 * ShowingColorAdapter backed by the colors list, so the adapter and the save handler read the same
 * list. Saving needs a login token; without one, a dialog offers to open the login screen. setSku
 * only tags the analytics event recorded on save.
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

public class ViewDiyColorShowing extends PercentRelativeLayout {
    /**
     * Passed to the adapter in initView and read again by onClickSaveColor.
     */
    private final List<Integer> colors = new ArrayList<>();
    private ShowingColorAdapter adapter;
    private String sku;

    public ViewDiyColorShowing(Context context) {
        super(context);
        initView();
    }

    public ViewDiyColorShowing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiyColorShowing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come before ButterKnife.bind and findViewById, because the save button and
     * the list exist only after the layout is attached to this view.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.b2light_layout_diy_color_showing, this);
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
        // An empty list saves nothing and records no analytics event.
        if (colors == null) return;
        if (colors.size() == 0) return;
        if (!TextUtils.isEmpty(sku)) {
            AnalyticsRecorder.getInstance().recordTimes("use_count","my_color_save", ParamFixedValue.joinParams(sku,"diy"));
        }
        // Any color in Constant.warmColorList is replaced by UtilColor.getWhite(), then duplicates
        // are skipped in first-seen order. For example, [red, w1, w2, red] with w1 and w2 both
        // warm becomes [red, white].
        List<Integer> saveColor = new ArrayList<>();
        for (Integer color : colors) {
            color = Constant.warmColorList.contains(color) ? UtilColor.getWhite() : color;
            if (saveColor.contains(color)) {
                continue;
            }
            saveColor.add(color);
        }
        ColorsM.instance.saveColorSet(getContext(), saveColor, null);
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
                    // Near-white colors use a different round drawable from other colors. mutate()
                    // gives this drawable its own state, so setColor tints only this swatch and
                    // not other drawables loaded from the same resource.
                    Drawable drawable =
                            UtilColor.isNearWhite(item) ? ResUtil.getDrawable(R.drawable.compoent_color_round_1) : ResUtil.getDrawable(R.drawable.compoent_color_round_2);
                    if (drawable instanceof GradientDrawable) {
                        drawable = drawable.mutate();
                        ((GradientDrawable) drawable).setColor(item);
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

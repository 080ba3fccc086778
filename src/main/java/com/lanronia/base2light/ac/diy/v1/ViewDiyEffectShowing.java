/*
 * Shows a read-only summary of a DIY lighting effect: an effect label, a sub-effect area, a
 * flowing list of mixed effects, and speed and sensitivity rows. initView inflates the layout,
 * looks up the child views and attaches MixAdapter to the list through a Flexbox layout manager.
 * MixAdapter picks one of two row layouts per item, depending on whether the MixEffect has a
 * sub-effect. Both row holders hide and disable the delete icon, so no row in this view can be
 * removed. The speed and sensitivity rows get their icons and labels once, at construction.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiyEffectShowing extends PercentRelativeLayout {
    RecyclerView mixEffectList;
    ViewDiyProgressShowing speedProgress;
    ViewDiyProgressShowing sensitivityProgress;
    /**
     * The same list instance is handed to the adapter in initView, so rows come only from entries
     * in this list.
     */
    private final List<MixEffect> mixEffects = new ArrayList<>();
    private MixAdapter mixAdapter;

    public ViewDiyEffectShowing(Context context) {
        super(context);
        initView();
    }

    public ViewDiyEffectShowing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiyEffectShowing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must be inflated into this view before any findViewById below; otherwise
        // every lookup returns null.
        View.inflate(getContext(), R.layout.b2light_layout_diy_effect_showing, this);
        TextView effectTv = findViewById(R.id.diy_effect);
        ViewDiySubEffect viewDiySubEffect = findViewById(R.id.diy_sub_effect_container);
        mixEffectList = findViewById(R.id.diy_sub_mix_effect_list);
        speedProgress = findViewById(R.id.diy_speed_container);
        sensitivityProgress = findViewById(R.id.diy_sensitivity_container);
        // ButterKnife.bind runs after the manual lookups; the fields used below are assigned by
        // findViewById, not by bind.
        ButterKnife.bind(this);
        mixAdapter = new MixAdapter();
        mixAdapter.setItems(mixEffects);
        mixEffectList.setAdapter(mixAdapter);
        // In FlexboxLayoutManager, 0 is FlexDirection.ROW and 0 is also FLEX_START for
        // justify-content and align-items, so chips flow left to right, wrap to new lines, and sit
        // at the start of each line.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), 0);
        layoutManager.setJustifyContent(0);
        layoutManager.setAlignItems(0);
        // Nested scrolling is turned off so the list does not scroll separately inside its parent.
        mixEffectList.setNestedScrollingEnabled(false);
        mixEffectList.setLayoutManager(layoutManager);
        mixEffectList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing scales with screen width, taking 375 as the base width: on a
                // 1080-pixel-wide screen the bottom gap is 12*1080/375 = 34 and the right gap is
                // 15*1080/375 = 43 after integer division.
                outRect.bottom = 12 * AppUtil.getScreenWidth() / 375;
                outRect.right = 15 * AppUtil.getScreenWidth() / 375;
            }
        });
        speedProgress.setIconRes(R.mipmap.new_light_diy_icon_auto_speed);
        speedProgress.setLabelText(R.string.b2light_diy_speed_label);
        sensitivityProgress.setIconRes(R.mipmap.new_control_icon_mini_sensitive);
        sensitivityProgress.setLabelText(R.string.b2light_sensitivity_label);
    }

    /**
     * Keeps view type, layout and holder class in step: type 1 always pairs the v2 layout with
     * ViewHolderV2, and any other type pairs the v1 layout with ViewHolderV1.
     */
    public static class MixAdapter extends BaseListAdapter<MixEffect> {

        @Override
        protected int getLayout(int viewType) {
            if (viewType == 1) {
                return R.layout.b2light_item_mix_effect_v2_1;
            }
            return R.layout.b2light_item_mix_effect_v1_1;
        }

        @Override
        public int getItemViewType(int position) {
            // Items with a sub-effect get view type 1, which selects the layout with the extra
            // sub-effect label.
            return getItem(position).hasSubEffect() ? 1 : 0;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View rootView, int viewType) {
            if (viewType == 1) {
                return new ViewHolderV2(rootView);
            }
            return new ViewHolderV1(rootView);
        }

        public class ViewHolderV1 extends ListItemViewHolder<MixEffect> {
            @BindView(R2.id.effect_tv)
            TextView effectTv;
            @BindView(R2.id.delete)
            ImageView deleteIv;

            public ViewHolderV1(@NonNull View itemView) {
                super(itemView, false, false);
            }

            @Override
            protected void bind(MixEffect item, int position) {
                effectTv.setText(item.effectRes);
                // The shared row layout has a delete icon, but here it is hidden (still taking
                // space) and disabled, so it can't be clicked.
                deleteIv.setVisibility(View.INVISIBLE);
                deleteIv.setEnabled(false);
            }
        }

        public class ViewHolderV2 extends ListItemViewHolder<MixEffect> {
            @BindView(R2.id.effect_tv)
            TextView effectTv;
            @BindView(R2.id.sub_effect_tv)
            TextView subEffectTv;
            @BindView(R2.id.delete)
            ImageView deleteIv;

            public ViewHolderV2(@NonNull View itemView) {
                super(itemView, true, false);
            }


            @Override
            protected void bind(MixEffect item, int position) {
                effectTv.setText(item.effectRes);
                // subEffectRes is passed to setText as a string resource id, so it must be a valid
                // id whenever hasSubEffect is true.
                subEffectTv.setText(item.subEffectRes);
                deleteIv.setVisibility(View.INVISIBLE);
                deleteIv.setEnabled(false);
            }
        }
    }

    private static class MixEffect {
        public int effectRes;
        public int subEffectRes;

        public boolean hasSubEffect() {
            // Only exactly -1 counts as having no sub-effect; a MixEffect whose subEffectRes was
            // never set holds 0, so it is treated as having one and gets the V2 row.
            return subEffectRes != -1;
        }
    }
}

/*
 * Builds a panel of selectable sub-effect buttons, one TextView per code, and groups them into
 * rows of one to three by their natural widths; the items in a row share its width equally. Sizes
 * scale with screen width on a 375-unit basis, and the row counts are also handed to the split
 * background so it matches the rows. The selected code lives in subEffectCode: populating sets it,
 * and a click on an item updates it and refreshes each item's selected state from the code stored
 * in its tag.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.SpiltBgView;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewDiySubEffect extends PercentRelativeLayout {
    SpiltBgView spiltBgView;
    PercentRelativeLayout effectContainer;
    private int subEffectCode;
    /**
     * One listener shared by every clickable item, so all clicks go through onItemClick.
     */
    private final OnClickListener itemClickListener = this::onItemClick;

    public ViewDiySubEffect(Context context) {
        super(context);
        initView();
    }

    public ViewDiySubEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiySubEffect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getSubEffectCode() {
        return subEffectCode;
    }

    public void setSubEffects(int[] subEffects, int[] subEffectNameIds, int selectEffect) {
        populateSubEffects(subEffects, subEffectNameIds, selectEffect, true);
    }

    public void populateSubEffects(int[] subEffects, int[] subEffectNameIds, int selectEffect, boolean clickable) {
        // With an empty array the method returns before removeAllViews, so earlier items stay on
        // screen while subEffectCode already holds the new selection.
        subEffectCode = selectEffect;
        int totalLines = subEffects.length;
        if (totalLines == 0) return;
        effectContainer.removeAllViews();

        //准备view
        TextView[] views = new TextView[totalLines];
        int[] widths = new int[totalLines];
        // Horizontal margin on each side is 4/375 of the screen width; on a 1080-pixel screen 4320
        // / 375 gives 11.
        int margin = ((AppUtil.getScreenWidth() * 4) / 375);
        int padding = ResUtil.getDimensionDp2Px(6f);
        for (int i = 0; i < totalLines; i++) {
            int code = subEffects[i];
            TextView view = new TextView(getContext());
            // The effect code is stored under this tag key, and onItemClick and selectSubEffect
            // read it back as an int.
            view.setTag(R.string.app_name, code);
            view.setText(subEffectNameIds[i]);
            // Ids start at 1 so they never equal the -1 that firstId and preId use to mean no
            // previous view.
            view.setId(i + 1);
            view.setPadding(padding, 0, padding, 0);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.setTextColor(ResUtil.getColorStateList(R.color.compoent_text_color_43_8_9));
            view.setBackground(ResUtil.getDrawable(clickable ? R.drawable.component_btn_bg : R.drawable.component_btn_bg_alpha_30));
            view.setSelected(code == selectEffect);
            if (clickable) view.setOnClickListener(itemClickListener);
            views[i] = view;
            widths[i] = measureWidth(view) + margin * 2;
        }
        //准备布局参数
        List<Integer> rowBreaks = computeRowBreaks(widths, ((AppUtil.getScreenWidth() * 299) / 375));
        int[] lines = computeRowCounts(rowBreaks, totalLines);
        spiltBgView.setSpiltNum(lines);//分割背景
        int itemHeight = ((AppUtil.getScreenWidth() * 36) / 375);
        //布局
        int offset = 0;//起始位置
        int firstId = -1;
        for (int line : lines) {
            // Every item in a row gets the same width: the row budget split by the item count,
            // minus both margins; with 1080 pixels and two items, 1080 * 299 / 2 / 375 = 430,
            // minus 22 gives 408.
            int width = ((AppUtil.getScreenWidth() * 299 / line) / 375 - margin * 2);
            // True for every row after the first, because firstId is only set once the first row
            // is placed; only that row's first item then gets the top gap and is placed below the
            // previous row's first item.
            boolean isSecondLine = firstId != -1;
            int preId = -1;
            for (int itemOffset = 0; itemOffset < line; itemOffset++) {
                TextView view = views[offset + itemOffset];
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((width), itemHeight);
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
                if (isSecondLine) {
                    params.topMargin = (AppUtil.getScreenWidth() * 8) / 375;
                    params.addRule(RelativeLayout.BELOW, firstId);
                    isSecondLine = false;
                }
                // Later items in a row sit just after the previous item and share its top.
                if (preId != -1) {
                    params.addRule(RelativeLayout.ALIGN_TOP, preId);
                    params.addRule(RelativeLayout.END_OF, preId);
                }
                effectContainer.addView(view, params);
                if (itemOffset == 0) firstId = view.getId();
                preId = view.getId();
            }
            offset += line;
        }
    }

    /**
     * Returns the start index of each row, walking the widths greedily against half and a third of
     * maxWidth. A width over half takes a row alone; one over a third pairs with the next if that
     * is at most half; a narrower one takes the next if at most half, and a third item only when
     * the second and third are both at most a third. For maxWidth 861 (half 430, third 287) and
     * widths 200, 250, 500, 300, 280, the starts are 0, 2, 3.
     */
    private List<Integer> computeRowBreaks(int[] widths, int maxWidth) {
        int halfMaxWidth = maxWidth / 2;
        int oneThirdMaxWidth = maxWidth / 3;
        List<Integer> rowBreaks = new ArrayList<>();
        for (int i = 0; i < widths.length; i++) {
            int width = widths[i];
            if (width > halfMaxWidth) {//大于父亲半宽
                rowBreaks.add(i);
            } else if (width > oneThirdMaxWidth) {//大于父亲1/3宽
                if (i == widths.length - 1) {//最后一个，自己独占一行
                    rowBreaks.add(i);
                } else if (i <= widths.length - 2) {
                    int next = widths[i + 1];
                    rowBreaks.add(i);//1 up
                    if (next <= halfMaxWidth) {//下一个同一行
                        i++;
                    }
                }
            } else {//小于等于父亲1/3宽
                if (i == widths.length - 1) {//最后一个，自己独占一行
                    rowBreaks.add(i);
                } else if (i == widths.length - 2) {
                    rowBreaks.add(i);
                    int next = widths[i + 1];
                    if (next <= halfMaxWidth) {//下一个同一行
                        i++;
                    }
                } else if (i <= widths.length - 3) {
                    rowBreaks.add(i);
                    int next = widths[i + 1];//第二个
                    if (next <= halfMaxWidth) {//不大于父亲半宽，可与自己同一行，再检查第三个
                        if (next > oneThirdMaxWidth) {
                            i++;//2up
                        } else {
                            int next2 = widths[i + 2];
                            if (next2 > oneThirdMaxWidth) {
                                i++;//2up
                            } else {
                                i += 2;//3up
                            }
                        }
                    }

                }
            }
        }
        return rowBreaks;
    }

    private void selectSubEffect(int effect) {
        subEffectCode = effect;
        int childCount = effectContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = effectContainer.getChildAt(i);
            view.setSelected(((int) view.getTag(R.string.app_name)) == effect);
        }
    }

    private void onItemClick(View view) {
        int effect = (int) view.getTag(R.string.app_name);
        selectSubEffect(effect);
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_sub_effect, this);
        spiltBgView = findViewById(R.id.diy_sub_effect_bg);
        effectContainer = findViewById(R.id.diy_sub_effect);
        ButterKnife.bind(this);
    }

    /**
     * Turns row starts into counts: each row runs to the next start and the last one to
     * totalLines, so starts 0, 2, 3 with 5 items give 2, 1, 2.
     */
    private int[] computeRowCounts(List<Integer> rowBreaks, int totalLines) {
        int len = rowBreaks.size();
        int[] lines = new int[len];
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                lines[i] = totalLines - rowBreaks.get(i);
            } else {
                lines[i] = rowBreaks.get(i + 1) - rowBreaks.get(i);
            }
        }
        return lines;
    }

    /**
     * Measuring with UNSPECIFIED specs yields the text's natural width including its padding,
     * before any layout params exist.
     */
    private int measureWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }
}

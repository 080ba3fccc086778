/*
 * Shows a color-picker dialog whose ViewPager holds an optional my-color page followed by solid,
 * mood and piece pages, along with a row of up to nine color swatches and a color seek bar.
 * Previews from the solid and mood pages and moves on the seek bar position an indicator and store
 * selectedColor. When their flag is set, a 200 ms animation runs, and then a main-thread handler
 * hides the indicators and hands that color to pickListener. Swatch clicks and piece choices also
 * go through listener wrappers that call the caller's listener once and then hide the dialog. The
 * current page is saved in four-page numbering, and show() restores it and may run a one-time
 * swipe guide.
 */
package com.lanronia.base2home.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.guide.GuideDialog;
import com.lanronia.base2home.sku.ColorsM;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.ac.MyColorEditAc;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.ui.component.ColorSeekbarV1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaletteDialogV2 extends BaseEventDialog {
    /**
     * Wrapper that calls the caller's listener and then hides the dialog; PiecePage receives it,
     * and hide() clears it to null.
     */
    private ColorChooseListener chooseListener;
    /**
     * Wrapper with the same behaviour as chooseListener, used by swatch clicks and by the delayed
     * MSG_HIDE delivery; null once hide() has run.
     */
    private ColorChooseListener pickListener;
    @BindView(R2.id.indicator_list)
    CodeBanner indicatorList;
    @BindView(R2.id.colorList)
    ViewPager colorList;
    @BindView(R2.id.arrow_left)
    View arrowLeft;
    @BindView(R2.id.arrow_right)
    View arrowRight;
    /**
     * Nine swatch views in layout order; index 8 is shown only when showExtraColor is set, and
     * onClickColorPiece ignores it otherwise.
     */
    @BindViews({R2.id.color_1,
            R2.id.color_2,
            R2.id.color_3,
            R2.id.color_4,
            R2.id.color_5,
            R2.id.color_6,
            R2.id.color_7,
            R2.id.color_8,
            R2.id.color_9})
    ColorItemView[] colorItemViews;
    @BindView(R2.id.colorSeekbar)
    ColorSeekbarV1 colorSeekbarV1;
    @BindView(R2.id.animColorIndicator)
    View animColorIndicator;
    @BindView(R2.id.colorShowingIndicator)
    View colorShowingIndicator;
    @BindView(R2.id.colorShowingContainer)
    View colorShowingContainer;
    @BindView(R2.id.colorShowingTv)
    TextView colorShowingTv;
    private boolean showExtraColor;
    private boolean myColorEnabled;
    /**
     * Caches the alpha last applied to the swatches and seek bar so setItemAlpha can skip repeat
     * calls; it starts at full opacity.
     */
    private float alpha = 1f;
    /**
     * Color recorded by the last committing preview or seek-bar move, delivered when MSG_HIDE
     * fires.
     */
    private int selectedColor;
    /**
     * Number of ViewPager pages, either 3 or 4; page indexing in updatePageIndicator and
     * getSavedPos depends on it.
     */
    private int pageCount;
    private static final int MSG_HIDE = 1000;
    /**
     * Runs on the main looper. MSG_HIDE hides both indicator views, whichever one was animated,
     * and then passes selectedColor as a one-element array to pickListener, which closes the
     * dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE) {
                animColorIndicator.setVisibility(View.INVISIBLE);
                colorShowingContainer.setVisibility(View.INVISIBLE);
                if (pickListener != null) {
                    pickListener.chooseColor(selectedColor);
                }
            }
        }
    };
    /**
     * These field initializers run before the constructor body, so buildPages can hand them to
     * SolidPage and MoodPage.
     */
    final private Palette4SolidViewV2.ColorListener solidColorListener = (int x, int y, int color, boolean isTouching) -> onSolidColorPreview(x, y, color, isTouching);
    final private Palette4MoodViewV2.ColorListener moodColorListener = (int x, int y, int color, boolean finger, int[] moodColor) -> onMoodColorPreview(x, y, color, finger, moodColor);
    /**
     * Assigned in the constructor before buildPages runs, because MyColorPage captures it at
     * construction.
     */
    final private Palette4MyColorViewV2.OnClickListener myColorClickListener;


    protected PaletteDialogV2(Context context, boolean showPieceStyle, int color, boolean showExtraColor, boolean showMyColor, final String sku, ColorChooseListener chooseListener) {
        super(context);
        immersionMode();
        // The parameter chooseListener shadows the field, so both lambdas forward to the caller's
        // listener rather than back to themselves.
        this.chooseListener = (colors) -> dispatchFirstChoice(chooseListener, colors);
        this.pickListener = (colors) -> dispatchSecondChoice(chooseListener, colors);
        this.showExtraColor = showExtraColor;
        this.myColorEnabled = showMyColor;
        // The ninth swatch is removed from layout with GONE unless the extra color is enabled.
        this.colorItemViews[8].setVisibility(this.showExtraColor ? View.VISIBLE : View.GONE);
        colorSeekbarV1.setListener((color1, x, y) -> moveColorIndicator(color1, x, y));
        myColorClickListener = new Palette4MyColorViewV2.OnClickListener() {
            @Override
            public void onClickApply(int color) {
                if (chooseListener != null) {
                    AnalyticsRecorder.getInstance().recordTimes("use_count", "my_color", "apply");
                    chooseListener.chooseColor(color);
                }
                hide();
            }

            @Override
            public void onClickEdit() {
                MyColorEditAc.launch(context, sku);
                hide();
            }
        };
        // Each page builds its view once; the adapter reuses those views, and an offscreen limit
        // of 1 keeps neighbours attached.
        Adapter adapter = new Adapter();
        List<Page> pages = buildPages(showPieceStyle, color);
        adapter.setPages(pages);
        colorList.setOffscreenPageLimit(1);
        colorList.setAdapter(adapter);
        colorList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(position);
                // pagecount<4页面起始从我的颜色开始
                int index = pages.size() < 4 ? position + 1 : position;
                // The saved index always uses four-page numbering, where 0 is my color, 1 solid, 2
                // mood and 3 piece. Without the my-color page, position 1 (mood) is saved as 2.
                saveSelectPos(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Arrows hide while the user drags and are restored for the settled page once
                // scrolling goes idle.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    hideArrows();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int position = colorList.getCurrentItem();
                    updatePageIndicator(position);
                }
            }
        });
        // pageCount must be set before updatePageIndicator and before show() calls getSavedPos.
        pageCount = pages.size();
        indicatorList.setNum(pages.size());
        updatePageIndicator(0);
        initSelectedColor(color);
    }

    /**
     * Outlines the matching swatch, moves the seek bar to the color and hides the seek-bar
     * indicator, which only shows once the user moves the bar.
     */
    private void initSelectedColor(int color) {
        selectColorItem(color);
        colorSeekbarV1.setColor(color);
        animColorIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Solid previews show no name. Only when the flag is set is the color committed and the
     * delayed delivery started.
     */
    private void onSolidColorPreview(int x, int y, int color, boolean finger) {
        if (!isViewOk()) {
            return;
        }
        showColorPreview(x, color, "");
        if (finger) {
            selectedColor = color;
            // On a 1080 px screen, 1080*62/375 is 178 in integer math, so the preview container
            // animates down by 178 + y pixels.
            int translation = AppUtil.getScreenWidth() * 62 / 375 + y;
            startIndicatorAnimation(BaseApplication.getContext(), colorShowingContainer, translation);
        }
    }

    private void setItemAlpha(float targetAlpha) {
        if (!isViewOk()) {
            return;
        }
        // 记全局透明度
        if (alpha == targetAlpha) {
            return;
        }
        // Applying the value to all nine swatches and the seek bar only when it changes avoids
        // repeating setAlpha on every preview event.
        alpha = targetAlpha;
        for (ColorItemView itemView : colorItemViews) {
            itemView.setAlpha(targetAlpha);
        }
        colorSeekbarV1.setAlpha(targetAlpha);
    }

    /**
     * Selects the dot for the position and shows arrows only where a neighbouring page exists. The
     * right arrow hides on pageCount - 1 and the left one on 0.
     */
    private void updatePageIndicator(int position) {
        if (!isViewOk()) {
            return;
        }
        indicatorList.setSelectedPos(position);
        arrowRight.setVisibility(position != pageCount - 1 ? View.VISIBLE : View.GONE);
        arrowLeft.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        // Leaving the mood page restores full alpha for the items and seek bar.
        if (position != (pageCount < 4 ? 1 : 2)) {
            setItemAlpha(1f);
        }
    }

    /**
     * Called when a drag starts; updatePageIndicator brings the arrows back when scrolling stops.
     */
    private void hideArrows() {
        if (!isViewOk()) {
            return;
        }
        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);
    }

    /**
     * Called by the seek bar for every move. The indicator dot is tinted with the color and slid
     * horizontally to follow x.
     */
    private void moveColorIndicator(int color, int x, int y) {
        animColorIndicator.setVisibility(View.VISIBLE);
        GradientDrawable drawable = (GradientDrawable) animColorIndicator.getBackground();
        drawable.setColor(color);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) animColorIndicator.getLayoutParams();
        // 圆点本来在控件左边
        int width = animColorIndicator.getWidth();
        // 圆点中心对准滑动点
        x = x - width + width / 8;
        // 防裁剪
        int start = Math.min(Math.max(AppUtil.getScreenWidth() * 27 / 750, x), AppUtil.getScreenWidth() * 613 / 750);
        // For an 80 px wide dot and x = 500, the offset is 500 - 80 + 10 = 430. On a 1080 px
        // screen the clamp keeps it between 38 and 882. Both the start and left margins are set so
        // either layout direction uses it.
        params.setMarginStart(start);
        params.leftMargin = start;
        animColorIndicator.setLayoutParams(params);
        // Only y equal to 1 commits the color and starts the drop animation. On a 1080 px screen
        // that animation travels 1080*164/750 = 236 px.
        if (y == 1) {
            selectedColor = color;
            // 给一个接近点的终点
            int translation = AppUtil.getScreenWidth() * 164 / 750;
            startIndicatorAnimation(BaseApplication.getContext(), animColorIndicator, translation);
        }
    }

    private void selectColorItem(int color) {
        // 根据颜色找到位置
        int selectPos = Arrays.asList(UtilColor.colors).indexOf(color);
        // indexOf returns -1 when the color is not in UtilColor.colors, and then no swatch gets
        // the checked outline.
        final int size = colorItemViews.length;
        int checkedColor = ResUtil.getColor(R.color.ui_color_block_normal_style_1);
        int unCheckedColor = ResUtil.getColor(R.color.transparent);
        for (int i = 0; i < size; i++) {
            boolean selected = i == selectPos;
            int outlineColor = selected ? checkedColor : unCheckedColor;
            // The second-to-last swatch (index 7 of 9) is passed true unless it is the selected
            // one.
            final boolean isEditPos = i == (size - 2) && !selected;
            colorItemViews[i].setOutColor(outlineColor, isEditPos);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_dialog_palette_v2;
    }

    /**
     * The dialog is 335/375 of the screen width, for example 964 px on a 1080 px screen.
     */
    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    public static PaletteDialogV2 create(Context context, boolean showPieceStyle, int color, boolean showExtraColor, boolean showMyColor, String sku, ColorChooseListener chooseListener) {
        return new PaletteDialogV2(context, showPieceStyle, color, showExtraColor, showMyColor, sku, chooseListener);
    }

    /**
     * Clearing both wrappers means a MSG_HIDE still pending, or a later swatch click, delivers
     * nothing after the dialog hides.
     */
    @Override
    public void hide() {
        chooseListener = null;
        pickListener = null;
        super.hide();
    }

    private void startIndicatorAnimation(Context context, View indicator, float translation) {
        // Dropping any pending MSG_HIDE restarts the 200 ms delay, so quick successive commits
        // deliver only the last selectedColor.
        handler.removeMessages(MSG_HIDE);
        indicator.clearAnimation();
        // 动画200毫秒，延迟200毫秒后隐藏
        AnimationSet set = new AnimationSet(true);
        // The scale from R.anim and a vertical translate by the given distance share one 200 ms
        // duration and an anticipate-overshoot interpolator.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, translation);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.palette_dialog_scale_indicator);
        set.setDuration(200);
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.addAnimation(animation);
        set.addAnimation(translateAnimation);
        indicator.startAnimation(set);
        // The delay matches the animation length, so the indicator hides and the color is
        // delivered as the animation ends.
        handler.sendEmptyMessageDelayed(MSG_HIDE, 200);
    }

    /**
     * Page order is [my color], solid, mood, piece. The my-color page appears only when enabled, a
     * token exists and ColorsM returns at least one color, giving four pages or three.
     */
    private List<Page> buildPages(boolean showPieceStyle, int color) {
        List<Page> pages = new ArrayList<>();
        boolean hasColors = AccountConfig.read().isHadToken() && ColorsM.instance.fetchColors(false).size() > 0;
        if (myColorEnabled && hasColors) {
            pages.add(new MyColorPage(context, color, myColorClickListener));
        }
        pages.add(new SolidPage(context, solidColorListener));
        pages.add(new MoodPage(context, moodColorListener));
        // PiecePage keeps the chooseListener wrapper that exists now, so its later choices still
        // go through dispatchFirstChoice.
        pages.add(new PiecePage(context, showPieceStyle, color, chooseListener));
        return pages;
    }

    /**
     * Writing false stops shouldShowGuide, which defaults to true, from showing the guide again.
     */
    private void markGuideShown() {
        SharedPreManager.getInstance().saveBoolean("sp_key_4_guide_palette_dialog_v2", false);
    }

    /**
     * Broadcasts the base dialog hide event keyed by this class's fully qualified name.
     */
    public static void postDialogHideEvent() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(PaletteDialogV2.class.getName());
    }

    /**
     * Places the preview bubble so it is centred on x, shifted right by 55/750 of the screen
     * width. An empty name leaves the label blank.
     */
    private void showColorPreview(int x, int color, String colorName) {
        colorShowingContainer.setVisibility(View.VISIBLE);
        Drawable bg = colorShowingIndicator.getBackground();
        ((GradientDrawable) bg).setColor(color);
        colorShowingTv.setText(colorName);
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) colorShowingContainer.getLayoutParams();
        // When the container has no layout params, only its color and text change and its position
        // stays as it was.
        if (params != null) {
            int halfWidth = colorShowingContainer.getWidth() / 2;
            // With x = 400 on a 1080 px screen and a 120 px wide container, left is 400 + 79 - 60
            // = 419. Negative results are raised to 0.
            int left = x + AppUtil.getScreenWidth() * 55 / 750 - halfWidth;
            left = Math.max(0, left);
            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
            // The percent layout takes a fraction of screen width, so 319 px on 1080 becomes about
            // 0.295. That value goes into both info.leftMarginPercent.percent and info.startMarginPercent.percent.
            float leftPercent = (left * 1f) / AppUtil.getScreenWidth();
            info.leftMarginPercent.percent = leftPercent;
            info.startMarginPercent.percent = leftPercent;
            colorShowingContainer.setLayoutParams(params);
        }
    }

    /**
     * Forwards to the caller's listener when there is one, and hides the dialog even when there is
     * not.
     */
    private void dispatchFirstChoice(ColorChooseListener chooseListener, int[] colors) {
        if (chooseListener != null) {
            chooseListener.chooseColor(colors);
        }
        hide();
    }

    private void dispatchSecondChoice(ColorChooseListener chooseListener, int[] colors) {
        if (chooseListener != null) {
            chooseListener.chooseColor(colors);
        }
        hide();
    }

    /**
     * Mood previews label the bubble with a name and otherwise commit the same way solid previews
     * do.
     */
    private void onMoodColorPreview(int x, int y, int color, boolean finger, int[] moodColor) {
        if (!isViewOk()) {
            return;
        }
        // Mood previews dim the color items and seek bar to 0.1. updatePageIndicator restores full
        // alpha on any position other than the mood page.
        setItemAlpha(0.1f);
        // moodColor[0] is a string resource id and moodColor[1] a number, with -1 meaning absent.
        // A resource string S with 3 yields "S 3", and with -1 in the second slot yields just "S".
        String name = "";
        if (moodColor[0] != -1) {
            name = ResUtil.getString(moodColor[0]);
            if (moodColor[1] != -1) {
                name = name + " " + moodColor[1];
            }
        }
        showColorPreview(x, color, name);
        if (finger) {
            selectedColor = color;
            int translation = AppUtil.getScreenWidth() * 62 / 375 + y;
            startIndicatorAnimation(BaseApplication.getContext(), colorShowingContainer, translation);
        }
    }

    private boolean shouldShowGuide() {
        return SharedPreManager.getInstance().getBoolean("sp_key_4_guide_palette_dialog_v2", true);
    }

    /**
     * Rapid repeat clicks are ignored, and the pager does not move when already on the first page.
     */
    @OnClick(R2.id.arrow_left)
    public void onClickArrowLeft() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int current = colorList.getCurrentItem();
        int pos = Math.max(0, current - 1);
        if (pos == current) {
            return;
        }
        colorList.setCurrentItem(pos);
    }

    @OnClick(R2.id.arrow_right)
    public void onClickArrowRight() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int current = colorList.getCurrentItem();
        // The right arrow is hidden on the last page, so this only runs while a next page exists.
        int pos = Math.max(0, current + 1);
        if (pos == current) {
            return;
        }
        colorList.setCurrentItem(pos);
    }

    /**
     * Maps the clicked view id to its swatch index. color_1, and any id not listed, fall through
     * to index 0.
     */
    @OnClick({R2.id.color_1,
            R2.id.color_2,
            R2.id.color_3,
            R2.id.color_4,
            R2.id.color_5,
            R2.id.color_6,
            R2.id.color_7,
            R2.id.color_8,
            R2.id.color_9})
    public void onClickColorPiece(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int id = view.getId();
        int index = 0;
        if (id == R.id.color_2) {
            index = 1;
        } else if (id == R.id.color_3) {
            index = 2;
        } else if (id == R.id.color_4) {
            index = 3;
        } else if (id == R.id.color_5) {
            index = 4;
        } else if (id == R.id.color_6) {
            index = 5;
        } else if (id == R.id.color_7) {
            index = 6;
        } else if (id == R.id.color_8) {
            index = 7;
        } else if (id == R.id.color_9) {
            // A click on the ninth swatch does nothing while it is hidden.
            if (!showExtraColor) {
                return;
            }
            index = 8;
        }
        // Delivers that swatch's color through pickListener, which also closes the dialog.
        if (pickListener != null) {
            pickListener.chooseColor(colorItemViews[index].getColor());
        }
    }

    @Override
    public void show() {
        super.show();
        // Restores the page saved by onPageSelected, converted back by getSavedPos to this
        // dialog's page count.
        colorList.setCurrentItem(getSavedPos());
        if (shouldShowGuide()) {
            BaseApplication application = BaseApplication.getBaseApplication();
            Activity activity = application.getTopActivity();
            // The guide is sized to the full screen reported by an AbsActivity at the top; with
            // any other top activity no guide is shown and the flag stays set.
            if (activity instanceof AbsActivity) {
                AbsActivity absActivity = (AbsActivity) activity;
                Point point = absActivity.getFullScreenSize();
                ViewGroup guide = (ViewGroup) View.inflate(context, R.layout.layout_guide_palette_v2, null);
                final View guideFinger = guide.findViewById(R.id.guide_finger);
                // Each cycle the finger slides left by 117/750 of the screen width (about 168 px
                // on 1080) while fading from 1 to 0 over 1000 ms, restarting indefinitely.
                ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(guideFinger, "translationX", 0f, -1f * AppUtil.getScreenWidth() * 117f / 750);
                slideAnimator.setRepeatCount(ValueAnimator.INFINITE);
                slideAnimator.setRepeatMode(ValueAnimator.RESTART);
                slideAnimator.setDuration(1000);

                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(guideFinger, "alpha", 1.0f, 0.0f);
                alphaAnimator.setDuration(1000);
                alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(slideAnimator, alphaAnimator);
                // The finger animation starts and stops with the guide's own animation callbacks,
                // and the completion callback calls markGuideShown.
                GuideDialog.showGuide(context, new View[]{guide}, new int[]{-1}, new int[]{point.x, point.y}, -1, new int[]{R.id.guide_finger}, new GuideDialog.GuideAnimListener() {
                    @Override
                    public void animStart(View view) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("PaletteDialogV2", "animStart()");
                        }
                        animatorSet.start();
                    }

                    @Override
                    public void animEnd(View view) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("PaletteDialogV2", "animEnd()");
                        }
                        animatorSet.cancel();
                    }
                }, () -> markGuideShown());
            }
        }
    }

    /**
     * A pager page that owns one prebuilt view. onBind runs every time the adapter instantiates
     * it.
     */
    private interface Page {
        ViewGroup getView();

        void onBind();
    }

    /**
     * Page views are created once and reused. isViewFromObject compares by identity because
     * instantiateItem returns the view itself.
     */
    private static class Adapter extends PagerAdapter {
        private List<Page> pages = new ArrayList<>();

        public void setPages(List<Page> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Page page = pages.get(position);
            ViewGroup view = page.getView();
            // Skips addView when the view is already a child of the container, since the same view
            // instance returns on every instantiation.
            if (!container.equals(view.getParent())) {
                container.addView(view);
            }
            // Rebinding happens on each instantiation, so a page scrolled out beyond the offscreen
            // limit refreshes its data when it comes back.
            page.onBind();
            return view;
        }
    }

    /**
     * Wraps the my-color view. onBind reloads its colors so edits made elsewhere show when the
     * page is instantiated again.
     */
    private static class MyColorPage implements Page {
        Palette4MyColorViewV2 myColorView;

        public MyColorPage(Context context, int selectedColor, Palette4MyColorViewV2.OnClickListener clickListener) {
            myColorView = new Palette4MyColorViewV2(context);
            myColorView.setSelectColor(selectedColor);
            myColorView.setClickListener(clickListener);
        }

        @Override
        public ViewGroup getView() {
            return myColorView;
        }

        @Override
        public void onBind() {
            myColorView.reloadColors();
        }
    }

    /**
     * Wraps the solid view. Its previews reach the dialog only through the listener, so rebinding
     * needs no work.
     */
    private static class SolidPage implements Page {
        Palette4SolidViewV2 solidView;

        SolidPage(Context context, Palette4SolidViewV2.ColorListener colorListener) {
            solidView = new Palette4SolidViewV2(context);
            solidView.setColorListener(colorListener);
        }

        @Override
        public ViewGroup getView() {
            return solidView;
        }

        @Override
        public void onBind() {
        }
    }

    /**
     * Wraps the mood view, which also needs nothing on rebind.
     */
    private static class MoodPage implements Page {
        Palette4MoodViewV2 moodView;

        MoodPage(Context context, Palette4MoodViewV2.ColorListener colorListener) {
            moodView = new Palette4MoodViewV2(context);
            moodView.setColorListener(colorListener);
        }

        @Override
        public ViewGroup getView() {
            return moodView;
        }

        @Override
        public void onBind() {
        }
    }

    private static class PiecePage implements Page {
        Palette4PieceViewV2 pieceView;

        PiecePage(Context context, boolean showPieceStyle, int color, ColorChooseListener chooseListener) {
            pieceView = new Palette4PieceViewV2(context);
            // Choices from the piece view go to the wrapper passed in, and are skipped when that
            // is null.
            pieceView.setPieceData(showPieceStyle, color, (colors) -> {
                if (chooseListener != null) {
                    chooseListener.chooseColor(colors);
                }
            });
        }

        @Override
        public ViewGroup getView() {
            return pieceView;
        }

        @Override
        public void onBind() {
            pieceView.refresh();
        }
    }

    /**
     * Varargs lets callers receive either a single color or several colors in one call.
     */
    public interface ColorChooseListener {
        void chooseColor(int... colors);
    }

    /**
     * Converts the stored four-page index back to a pager position. With three pages, 0 (my color)
     * and 1 (solid) both map to 0, and 3 (piece) maps to 2.
     */
    public int getSavedPos() {
        int index = SharedPreManager.getInstance().getInt("sp_key_palette_v2", 0);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("PaletteDialogV2", "getSelectPos:" + index);
        }
        // 数量不足4
        if (pageCount < 4) {
            return index == 0 ? 0 : index - 1;
        }
        return index;
    }

    /**
     * Stores the index given by onPageSelected as is; callers pass four-page numbering.
     */
    public void saveSelectPos(int position) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("PaletteDialogV2", "saveSelectPos" + position);
        }
        SharedPreManager.getInstance().saveInt("sp_key_palette_v2", position);
    }
}

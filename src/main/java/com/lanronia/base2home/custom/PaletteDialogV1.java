/*
 * Shows a full-screen dialog in which the user swipes across three palette pages (solid, mood,
 * piece) held in a ViewPager and picks a color, which is forwarded to the caller's
 * ColorChooseListener. The pager, the arrow buttons and the page indicator are kept in step: each
 * page selection updates the arrows and the indicator and stores the page index in shared
 * preferences, and show() restores that index. A click on a page's own view goes through
 * ClickOutSideListener and hides the dialog. While a shared-preferences flag is still unset,
 * show() also displays a guide overlay with a looping finger animation.
 */
package com.lanronia.base2home.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.guide.GuideDialog;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class PaletteDialogV1 extends BaseEventDialog {
    /**
     * Flag read by needsGuide, which defaults to true when it is absent, and set to false by
     * markGuideShown, so the guide keeps appearing until the guide dialog calls back.
     */
    private static final String KEY = "sp_key_4_guide_palette_dialog_v1";

    /**
     * selectPos goes only to the piece page as its initial selection.
     */
    public static PaletteDialogV1 create(Context context, int selectPos, ColorChooseListener colorChooseListener) {
        return new PaletteDialogV1(context, selectPos, colorChooseListener);
    }

    @BindView(R2.id.color_list)
    ViewPager colorList;
    @BindView(R2.id.arrow_left)
    View arrowLeft;
    @BindView(R2.id.arrow_right)
    View arrowRight;
    @BindView(R2.id.indicator_list)
    CodeBanner indicatorList;
    /**
     * Holds a wrapper that null-checks the caller's listener; the three pages capture this wrapper
     * when they are built.
     */
    private ColorChooseListener colorChooseListener;
    private ClickOutSideListener clickOutSideListener;

    /**
     * Steps run in order: listeners, pages, pager, window, then arrows. colorList and
     * indicatorList are used directly here, so the views must already be bound when super returns.
     */
    protected PaletteDialogV1(Context context, int selectPos, ColorChooseListener listener) {
        super(context);
        immersionMode();
        // Both listeners are assigned before createPages runs, because each page keeps the value
        // it is handed, and a null here would silently disable that page's callbacks.
        this.clickOutSideListener = () -> onClickOutSide();

        this.colorChooseListener = (color) -> {
            if (listener != null) {
                listener.chooseColor(color);
            }
        };

        Adapter adapter = new Adapter();
        List<Page> pageList = createPages(selectPos);
        adapter.setPages(pageList);
        // With three pages, a limit of 1 keeps neighbours alive: from the middle page all three
        // stay instantiated, while from page 0, page 2 can be destroyed and later re-added.
        colorList.setOffscreenPageLimit(1);
        colorList.setAdapter(adapter);
        colorList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateArrows(position);
                // Stores the index so the next show() reopens on the same page.
                saveSelectedPos(colorList.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The arrows vanish while the user drags and return for the settled page once
                // scrolling goes idle.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    hideArrows();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateArrows(colorList.getCurrentItem());
                }
            }
        });
        // The indicator count comes from the page list, while updateArrows assumes that index 2 is
        // the last page.
        indicatorList.setNum(pageList.size());
        // Stretches the window to fill the screen with no decor padding, so the background colour
        // set below covers the whole display.
        Window window = dialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.horizontalMargin = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            decorView.setBackgroundColor(ResUtil.getColor(R.color.FF000000_80));
        }
        // Starts in the page-0 state, with the left arrow hidden, until show() moves to the saved
        // page.
        updateArrows(0);
    }

    /**
     * The order of the pages fixes their pager indices: 0 solid, 1 mood, 2 piece. updateArrows and
     * the saved index rely on this order.
     */
    private List<Page> createPages(int selectPos) {
        List<Page> pageList = new ArrayList<>();
        Page solidPage = new SolidPage(context, colorChooseListener, clickOutSideListener);
        Page moodPage = new MoodPage(context, colorChooseListener, clickOutSideListener);
        Page piecePage = new PiecePage(context, selectPos, colorChooseListener, clickOutSideListener);
        pageList.add(solidPage);
        pageList.add(moodPage);
        pageList.add(piecePage);
        return pageList;
    }

    /**
     * Hands out prebuilt Page views instead of creating them, so each page keeps its state across
     * destroy and re-instantiate.
     */
    private static class Adapter extends PagerAdapter {
        private List<Page> pageList = new ArrayList<>();

        public void setPages(List<Page> list) {
            this.pageList = list;
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Page page = pageList.get(position);
            View itemView = page.getView();
            // A page view may still sit in this container, and adding a view that already has a
            // parent throws, so the view is added only when it is not already there.
            if (!container.equals(itemView.getParent())) {
                container.addView(itemView);
            }
            // Runs on every instantiation, not just the first, so PiecePage refreshes its adapter
            // each time the pager brings it back.
            page.onAttached();
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the Page keeps it for later reuse.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * Storing false makes needsGuide return false on every later show.
     */
    private void markGuideShown() {
        SharedPreManager.getInstance().saveBoolean(KEY, false);
    }

    /**
     * Tags the hide event with the class name, which hideDialog also uses when its tag is null or
     * empty.
     */
    public static void hideAll() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(PaletteDialogV1.class.getName());
    }

    public static void hideDialog(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = PaletteDialogV1.class.getName();
        }
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(tag);
    }

    /**
     * Reached from the click listener on any page's own view, through clickOutSideListener.
     */
    private void onClickOutSide() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "clickOutSide()");
        }
        hide();
    }

    private boolean needsGuide() {
        return SharedPreManager.getInstance().getBoolean(KEY, true);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogFullScreen80Black;
    }

    @Override
    protected int getHeight() {
        return AppUtil.getScreenHeight();
    }

    /**
     * For example, current 0 hides the left arrow and shows the right one, 1 shows both, and 2
     * hides the right one. Nothing changes while isViewOk reports false.
     */
    private void updateArrows(int current) {
        if (!isViewOk()) {
            return;
        }
        indicatorList.setSelectedPos(current);
        arrowRight.setVisibility(current == 2 ? View.GONE : View.VISIBLE);
        arrowLeft.setVisibility(current == 0 ? View.GONE : View.VISIBLE);
    }

    private void hideArrows() {
        if (!isViewOk()) {
            return;
        }
        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_palette_layout_v1;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    /**
     * The pages keep the listener references they captured at construction; only the dialog's own
     * fields are cleared here.
     */
    @Override
    public void hide() {
        this.clickOutSideListener = null;
        this.colorChooseListener = null;
        super.hide();
    }

    interface ClickOutSideListener {
        void clickOutSide();
    }

    /**
     * Reads the index stored by saveSelectedPos and falls back to 0, the solid page, when nothing
     * is saved.
     */
    public int getSelectedPos() {
        int resultSelectPos = SharedPreManager.getInstance().getInt("sp_key_palette_v1", 0);
        LogInfra.Log.e(TAG, "getSelectPos:" + resultSelectPos);
        return resultSelectPos;
    }

    /**
     * Ignored during rapid clicks. On page 0, newItem is also 0, so the method returns without
     * moving.
     */
    @OnClick(R2.id.arrow_left)
    public void onClickArrowLeft() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int currentItem = colorList.getCurrentItem();
        int newItem = Math.max(0, currentItem - 1);
        if (newItem == currentItem) {
            return;
        }
        colorList.setCurrentItem(newItem);
    }

    /**
     * Moves one page to the right. ViewPager clamps an index past the last page, so at page 2 the
     * pager stays where it is.
     */
    @OnClick(R2.id.arrow_right)
    public void onClickArrowRight() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int currentItem = colorList.getCurrentItem();
        int newItem = Math.max(0, currentItem + 1);
        colorList.setCurrentItem(newItem);
    }

    /**
     * Called from onPageSelected with the pager's current item; getSelectedPos reads the same key.
     */
    public void saveSelectedPos(int pos) {
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "saveSelectPos" + pos);
        }
        SharedPreManager.getInstance().saveInt("sp_key_palette_v1", pos);
    }

    /**
     * Shows the dialog and restores the saved page. Then, if the guide flag is still unset and the
     * top activity is an AbsActivity, it builds and shows the guide overlay.
     */
    @Override
    public void show() {
        super.show();
        // When the saved page differs from the current one, this fires onPageSelected, which
        // updates the arrows and stores the index again.
        colorList.setCurrentItem(getSelectedPos());
        if (needsGuide()) {
            final Activity activity = BaseApplication.getBaseApplication().getTopActivity();
            if (activity instanceof AbsActivity) {
                AbsActivity absActivity = (AbsActivity) activity;
                Point point = absActivity.getFullScreenSize();
                View layout = View.inflate(context, R.layout.layout_guide_palette_v1, null);
                int viewId = R.id.guide_finger;
                View finger = layout.findViewById(viewId);
                // The finger slides left by 117/750 of the screen width each second; on a screen
                // 1080 px wide that is 1080 * 117 / 750 = 168.48 px.
                ObjectAnimator translation = ObjectAnimator.ofFloat(finger, "translationX", 0, -AppUtil.getScreenWidth() * 117f / 750f);
                translation.setRepeatCount(ValueAnimator.INFINITE);
                translation.setRepeatMode(ValueAnimator.RESTART);
                translation.setDuration(1000);

                // Fades out over the same one-second period, so the slide and the fade restart
                // together.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(finger, "alpha", 1f, 0f);
                fadeOut.setDuration(1000);
                fadeOut.setRepeatMode(ValueAnimator.RESTART);
                fadeOut.setRepeatCount(ValueAnimator.INFINITE);
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(translation, fadeOut);
                // The guide is sized to the activity's full-screen point. animStart starts the
                // looping set and animEnd cancels it, because infinite repeats never stop on their
                // own. The last callback clears the guide flag.
                GuideDialog.showGuide(context, new View[]{layout}, new int[]{-1}, new int[]{point.x, point.y}, -1, new int[]{viewId}, new GuideDialog.GuideAnimListener() {
                    @Override
                    public void animStart(View view) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(TAG, "animStart()");
                        }
                        animSet.start();
                    }

                    @Override
                    public void animEnd(View view) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(TAG, "animEnd()");
                        }
                        animSet.cancel();
                    }
                }, () -> markGuideShown());

            }
        }
    }

    public interface ColorChooseListener {
        void chooseColor(int color);
    }

    /**
     * Each page owns one palette view, built once in its constructor; the adapter calls onAttached
     * every time it instantiates the page.
     */
    private static abstract class Page {
        abstract ViewGroup getView();

        abstract void onAttached();
    }

    /**
     * Forwards colours picked in the solid view to the dialog's listener. A click on the view
     * itself, unless it follows another too quickly, counts as a click outside.
     */
    private static class SolidPage extends Page {
        private Palette4SolidView solidView;

        public SolidPage(Context context, ColorChooseListener listener, ClickOutSideListener clickOutSideListener) {
            solidView = new Palette4SolidView(context);
            solidView.setColorListener((color) -> {
                if (listener != null) {
                    listener.chooseColor(color);
                }
            });
            solidView.setOnClickListener((v) -> {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (clickOutSideListener != null) {
                    clickOutSideListener.clickOutSide();
                }
            });
        }

        @Override
        ViewGroup getView() {
            return solidView;
        }

        @Override
        void onAttached() {

        }
    }

    /**
     * Same wiring as SolidPage, applied to the mood view.
     */
    private static class MoodPage extends Page {
        Palette4MoodView moodView;

        public MoodPage(Context context, ColorChooseListener listener, ClickOutSideListener clickOutSideListener) {
            moodView = new Palette4MoodView(context);
            moodView.setColorListener((color) -> {
                if (listener != null) {
                    listener.chooseColor(color);
                }
            });
            moodView.setOnClickListener((v) -> {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (clickOutSideListener != null) {
                    clickOutSideListener.clickOutSide();
                }
            });
        }

        @Override
        ViewGroup getView() {
            return moodView;
        }

        @Override
        void onAttached() {

        }
    }

    private static class PiecePage extends Page {
        Palette4PieceView pieceView;

        /**
         * The dialog's selectPos arrives here as selectedColor and is passed to the piece view
         * together with the colour callback.
         */
        public PiecePage(Context context, int selectedColor, ColorChooseListener listener, ClickOutSideListener clickOutSideListener) {
            pieceView = new Palette4PieceView(context);
            pieceView.setSelectedColor(selectedColor, (color) -> {
                if (listener != null) {
                    listener.chooseColor(color);
                }
            });
            pieceView.setOnClickListener((v) -> {
                if (ClickUtil.instance.isRapidClick()) {
                    return;
                }
                if (clickOutSideListener != null) {
                    clickOutSideListener.clickOutSide();
                }
            });
        }

        @Override
        ViewGroup getView() {
            return pieceView;
        }

        /**
         * Refreshes the piece view's adapter whenever the pager re-instantiates this page.
         */
        @Override
        void onAttached() {
            pieceView.refreshAdapter();
        }
    }
}

/*
 * Shows a full-screen guide made of pages. Each supplied view becomes one child of a container,
 * and only the child at currentIndex is visible. A click on a page's target moves to the next
 * page, or on the last page reports completion and hides the dialog. The static show methods build
 * the dialog and can give it a "GUIDE_"-prefixed event key that matches what dispatchHideEvent
 * sends. GuideAnimListener gets animStart for the page being shown and animEnd for each page with
 * an animation id when the dialog hides. A HeightChangeEvent resizes the content height.
 */
package com.lanronia.base2home.guide;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 指引弹窗: 依次展示views, 点击进入下一个, 最后一个点击后关闭;
 * 可通过 dispatchHideEvent(key) 关闭
 */
public class GuideDialog extends BaseEventDialog {
    /**
     * Every page view is added here at full size, in order, so child i is views[i].
     */
    @BindView(R.id.guide_content_container)
    FrameLayout contentContainer;

    /**
     * The index of the visible page. It starts at 0 and is only raised by nextClickListener.
     */
    private int currentIndex;
    /**
     * Receives the view found under a page's animation id. hide() clears it only after the end
     * callbacks have run.
     */
    private GuideAnimListener animListener;
    private GuideShowFinishListener showFinishListener;
    /**
     * animViewIds[i] is the animated view's id inside page i, or -1 for none. It is indexed by
     * child position, so it needs an entry for every page.
     */
    private int[] drawableViewIds, animViewIds;

    public interface GuideShowFinishListener {
        void guideShowFinish();
    }

    public interface GuideAnimListener{
        void animStart(View v);
        void animEnd(View v);
    }


    /**
     * @param views            需要指引到的views
     * @param clickIds         视图中的点击执行下一个的viewId, 对应索引中的key
     *                         -1时默认点击了指引整个
     * @param acSize           [0]:acWidth,[1]:acHeight
     * @param topPadding       视图距离顶部端的高度 PS(滞空状态栏高度)
     * @param animViewIds      动画控件id
     */
    private GuideDialog(Context context, View[] views,
                        int[] clickIds, int[] acSize,
                        int topPadding, int[] animViewIds, GuideAnimListener listener,
                        GuideShowFinishListener showFinishListener, int resId) {
        // contentContainer is used right after this call, so the base constructor must already
        // have inflated and bound the layout.
        super(context);
        this.showFinishListener=showFinishListener;
        this.animListener=listener;
        immersionMode();
        ignoreBackPressed();
        changeDialogOutside(false);
        // Zero or a negative value leaves the container's padding as it is.
        if (topPadding > 0) {
            contentContainer.setPadding(0, topPadding, 0, 0);
        }

        // -1 means no custom background. showGuide and showGuideWithKey always pass -1.
        if(resId!=-1){
            contentContainer.setBackgroundResource(resId);
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i("GuideDialog", "GuideDialog() applyDisplayCutout = " + topPadding);
        }

        // Pages must exist before startAnimations, which walks the container's children.
        bindClickListeners(views, clickIds,topPadding);
        setCurrentIndex(0);
        // This is assigned before startAnimations, which reads it to find the current page's
        // animated view.
        this.animViewIds = animViewIds;
        int statusBarHeight = AppUtil.getStatusBarHeight(context);
        // Passes the negated status bar height with top gravity. A 72 px bar gives -72, and no bar
        // gives 0.
        updatePosition(0, statusBarHeight!=0?-statusBarHeight:0, Gravity.TOP);
        startAnimations();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GuideDialog", "GuideDialog() acHeight = " + acSize[1] + " ; acWidth = " + acSize[0] + " ; statusBarHeight = " + statusBarHeight);
        }
        // acSize needs at least two entries: index 0 is applied as the width and index 1 as the
        // height.
        updateContentViewLayoutParams(true, acSize[0], true, acSize[1]);
    }

    private void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public static void dispatchHideEvent(String key) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GuideDialog", "hideDialog() eventKey = " + key);
        }
        // An empty or null key sends the class name. Otherwise it sends "GUIDE_" + key, the same
        // string showGuideWithKey gives setEventKey; for example "tip" becomes "GUIDE_tip" in both
        // places.
        DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(key) ? GuideDialog.class.getName() : "GUIDE_" + key);
    }

    /**
     * Adds all views first so child positions match indexes, then wires clicks from clickIds. An
     * entry of -1 makes the whole page the target. Any other id is looked up with findViewById
     * over the whole container, which returns the first match in tree order. The last entry gets
     * finishClickListener and every earlier one gets nextClickListener. For example, {-1, R.id.ok}
     * makes any tap on page 0 advance, and the ok view on page 1 finish. A -1 entry beyond the
     * page count finds no child.
     */
    private void bindClickListeners(View[] views, int[] clickIds,int topPadding) {
        for (View child : views) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT );
            contentContainer.addView(child, layoutParams);
        }
        int size = clickIds.length;
        for (int i = 0; i < size; i++) {

            if (i == size - 1) {
                if(clickIds[i]==-1){
                    contentContainer.getChildAt(i).setOnClickListener(finishClickListener);
                }else {
                    contentContainer.findViewById(clickIds[i]).setOnClickListener(finishClickListener);
                }

            } else {
                if(clickIds[i]==-1){
                    contentContainer.getChildAt(i).setOnClickListener(nextClickListener);
                }else {
                    contentContainer.findViewById(clickIds[i]).setOnClickListener(nextClickListener);
                }

            }
        }
    }


    /**
     * hide() calls this; a null container means there is nothing to stop.
     */
    private void stopAnimations() {
        if(contentContainer == null) {
            return;
        }
        // Any exception here is printed and swallowed, so hide() still reaches super.hide().
        try {
            int size = contentContainer.getChildCount();
            // Visits every page, not only the current one. animEnd is therefore reported for each
            // page with an animation id, even one that was never started.
            for(int i = 0; i < size; i++) {
                View child = contentContainer.getChildAt(i);
                if(child != null){
                    // 先停掉动画, 剥离引用关系, 否则可能内存泄露;
                    if(drawableViewIds != null){
                        int drawableViewId = drawableViewIds[i];
                        if(drawableViewId != -1){
                            View drawableView = child.findViewById(drawableViewId);
                            if(drawableView instanceof ImageView){
                                Drawable background = ((ImageView) drawableView).getDrawable();
                                if(background instanceof AnimationDrawable){
                                    ((AnimationDrawable) background).stop();
                                }
                            }
                        }
                    }
                    if(animViewIds != null){
                        int animViewId = animViewIds[i];
                        if(animViewId != -1){
                            View animView = child.findViewById(animViewId);
                            if(animListener != null){
                                animListener.animEnd(animView);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes only the page at currentIndex VISIBLE and all others GONE, then starts its drawable
     * animation and calls animStart for its animated view. When currentIndex is past the last
     * page, nothing changes and the previous page stays shown.
     */
    private void startAnimations() {
        int size = contentContainer.getChildCount();
        if(size > 0 && currentIndex < size) {
            for(int i = 0; i < size; i++) {
                View child = contentContainer.getChildAt(i);
                boolean isCurrent = i == currentIndex;
                child.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
                if(isCurrent) {
                    if(drawableViewIds != null){
                        int drawableViewId = drawableViewIds[i];
                        if(drawableViewId != -1){
                            View drawableView = child.findViewById(drawableViewId);
                            if(drawableView instanceof ImageView){
                                Drawable drawable = ((ImageView) drawableView).getDrawable();
                                if(drawable instanceof AnimationDrawable){
                                    ((AnimationDrawable) drawable).start();
                                }
                            }
                        }
                    }
                    if(animViewIds != null){
                        int animViewId = animViewIds[i];
                        if(animViewId != -1){
                            View animView = child.findViewById(animViewId);
                            if(animListener != null){
                                animListener.animStart(animView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 此情况默认不携带数据, 不用每次判断, 空则不传即可
     *
     * @param views       需要指引到的views
     * @param clickIds    视图中的点击执行下一个的viewId, 对应索引中的key
     *                    -1时默认点击了指引整个
     * @param acSize      [0]:acWidth,[1]:acHeight
     * @param topPadding  视图距离顶部端的高度 PS(滞空状态栏高度)
     * @param animViewIds 动画控件id
     */
    public static void showGuide(Context context, View[] views, int[] clickIds,
                                 int[] acSize, int topPadding, int[] animViewIds,
                                 GuideAnimListener listener, GuideShowFinishListener showFinishListener) {
        // Passes -1 as the background and sets no event key.
        new GuideDialog(context, views, clickIds, acSize, topPadding, animViewIds,listener,showFinishListener, -1).show();
    }

    public static void showGuideWithKey(Context context, View[] views, int[] clickIds,
                                        int[] acSize,
                                        int topPadding, int[] animViewIds, GuideAnimListener listener,
                                        GuideShowFinishListener showFinishListener, String key) {
        // An empty key leaves the event key empty; otherwise it takes the "GUIDE_" form that
        // dispatchHideEvent sends.
        String eventKey = TextUtils.isEmpty(key) ? "" : "GUIDE_" + key;
        new GuideDialog(context, views, clickIds, acSize, topPadding, animViewIds,listener,showFinishListener, -1).setEventKey(eventKey).show();
    }

    public static void showGuideWithKeyAndStyle(Context context, View[] views, int[] clickIds,
                                        int[] acSize,
                                        int topPadding, int[] animViewIds, GuideAnimListener listener,
                                        GuideShowFinishListener showFinishListener, String key,int resId) {
        String eventKey = TextUtils.isEmpty(key) ? "" : "GUIDE_" + key;
        // Works like showGuideWithKey, but resId sets the page container's background; -1 keeps
        // the default.
        new GuideDialog(context, views, clickIds, acSize, topPadding, animViewIds,listener,showFinishListener, resId).setEventKey(eventKey).show();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDimFullScreen;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_guide;
    }

    @Override
    public void hide() {
        // Order matters here. The finish listener is dropped first so it cannot fire again.
        // stopAnimations runs while animListener is still set, so animEnd reaches it. animListener
        // is cleared only after super.hide().
        this.showFinishListener = null;
        stopAnimations();
        super.hide();
        animListener=null;
    }

    @Override
    public void onDialogHideEvent(DialogHideEvent event) {
        // Adds only logging to the base handling of the hide event.
        super.onDialogHideEvent(event);
        if (LogInfra.openLog()) {
            LogInfra.Log.w("GuideDialog", "onDialogHideEvent() event.key = " + event.key);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeightChangeEvent(HeightChangeEvent event) {
        int newHeight = event.getHeight();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GuideDialog", "onHeightChangeEvent() newHeight = " + newHeight);
        }
        // Only the height changes; the width flag is false, so the 0 width is not applied.
        updateContentViewLayoutParams(false, 0, true, newHeight);
    }

    /**
     * Moves to the next page and returns early when clickQuick() is true. Only pages before the
     * last carry this listener, so the index stays within the pages. The page being left gets no
     * animEnd; that callback comes only from hide().
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickQuick()) {
                return;
            }
            currentIndex++;
            setCurrentIndex(currentIndex);
            startAnimations();
        }
    };

    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickQuick()) {
                return;
            }
            // Completion is reported before hide(), which then clears this listener.
            if (showFinishListener != null) {
                showFinishListener.guideShowFinish();
            }
            hide();
        }
    };
}

/*
 * Shows a theme card with a title, a description and clickable hot-spot regions over a background
 * image, each region standing for a filter id. setTheme fills the texts, stores the
 * filter-to-image-URL map and adds one transparent child view per filter, placed from two
 * percentage points. It then switches to the loading state and preloads every image on a thread
 * pool. The worker posts failure or success back to the main looper. Only after success do region
 * taps toggle the selected filter, swap the background image and report the new selection through
 * OnFilterListener.
 */
package com.lanronia.home.main.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.home.R;
import com.lanronia.home.main.square.net.ThemeVideoResponse;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class SquareThemeView extends PercentRelativeLayout implements View.OnClickListener {
    private final static String TAG = SquareThemeView.class.getSimpleName();
    /**
     * View states kept in state; apart from choosing which views are visible, only onClick checks
     * it again, letting region taps through in STATE_SUCCESS.
     */
    private static final int STATE_LOADING = 101;
    private static final int STATE_SUCCESS = 102;
    private static final int STATE_FAILURE = 103;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.load_fail)
    PercentRelativeLayout headerFail;
    @BindView(R.id.loading)
    ProgressBar loading;


    private int state;
    /**
     * -1 means no filter is selected; onClick keeps either this value or a positive filter id
     * here.
     */
    private int selectedFilterId = -1;
    /**
     * Filter id to background image URL; filled once by setTheme and read by both the preload
     * worker and the click handler.
     */
    private final Map<Integer, String> filterColors = new HashMap<>();
    /**
     * Results of the worker thread are posted here because Android views may only be changed on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnFilterListener filterListener;

    public SquareThemeView(Context context) {
        super(context);
        initView();
    }

    public SquareThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SquareThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Places a child by top and left margins inside this layout, so each hot-spot sits at a fixed
     * offset from the top-left corner.
     */
    private void addThemePoint(View view, int width, int height, int topMargin, int leftMargin) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        addView(view, layoutParams);
    }

    /**
     * Blocks on the Glide future until the bitmap is ready, so it must run off the main thread;
     * any failure or interruption prints the stack trace and returns false.
     */
    private boolean preloadBitmap(String url) {
        Future<Bitmap> submit = Glide.with(BaseApplication.getContext())
                .asBitmap()
                .load(url)
                .submit();
        try {
            Bitmap bitmap = submit.get();
            if (LogInfra.openLog())
                LogInfra.Log.w(TAG, "bitmap:" + bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each constructor ends here: the layout is inflated into this view before ButterKnife.bind
     * looks up the bound children, and both this view and the failure panel route taps to onClick.
     */
    private void initView() {
        inflate(getContext(), R.layout.app_square_view, this);
        ButterKnife.bind(this);
        setOnClickListener(this);
        headerFail.setOnClickListener(this);
    }

    public void setFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    private boolean hasFilterColors() {
        return filterColors != null && !filterColors.isEmpty();
    }

    /**
     * Loads each non-empty URL in turn on a pool thread; the first failure posts STATE_FAILURE and
     * returns, so later URLs are not tried. When every load succeeds, the success state is set and
     * the background is drawn for the current selection.
     */
    private void loadThemeImages() {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                for (Integer filterId : filterColors.keySet()) {
                    String imageUrl = filterColors.get(filterId);
                    if (TextUtils.isEmpty(imageUrl))
                        continue;
                    if (!preloadBitmap(imageUrl)) {
                        //有一个加载失败就显示失败
                        mainHandler.post(new CaughtRunnable() {
                            @Override
                            protected void runSafe() {
                                setViewState(STATE_FAILURE);
                            }
                        });
                        return;
                    }
                }
                mainHandler.post(new CaughtRunnable() {
                    @Override
                    protected void runSafe() {
                        setViewState(STATE_SUCCESS);
                        loadBackgroundImage();
                    }
                });
            }
        });
    }

    /**
     * Looks up the URL for selectedFilterId, which is -1 while nothing is selected, and hands it
     * to Glide for ivBg.
     */
    private void loadBackgroundImage() {
        String imageUrl = filterColors.get(selectedFilterId);
        Glide.with(this).load(imageUrl).into(ivBg);
    }

    /**
     * Stores the state and shows exactly one of: title with description, the progress bar, or the
     * failure panel; any other value only updates the field.
     */
    private void setViewState(int state) {
        this.state = state;
        switch (state) {
            case STATE_SUCCESS:
                tvTitle.setVisibility(VISIBLE);
                tvDes.setVisibility(VISIBLE);
                headerFail.setVisibility(GONE);
                loading.setVisibility(GONE);
                break;
            case STATE_LOADING:
                tvTitle.setVisibility(GONE);
                tvDes.setVisibility(GONE);
                headerFail.setVisibility(GONE);
                loading.setVisibility(VISIBLE);
                break;

            case STATE_FAILURE:
                tvTitle.setVisibility(GONE);
                tvDes.setVisibility(GONE);
                headerFail.setVisibility(VISIBLE);
                loading.setVisibility(GONE);
                break;
        }
    }

    /**
     * Only the first call with non-empty colours takes effect; later calls are logged and ignored
     * while filterColors is non-empty. Each list in allPoints needs at least two points: point 0
     * gives the margins and its gap to point 1 gives the size.
     */
    public void setTheme(String title, String des, Map<Integer, List<ThemeVideoResponse.Point>> allPoints, Map<Integer, String> colors) {
        if (hasFilterColors()) {
            if (LogInfra.openLog())
                LogInfra.Log.e(TAG, "isInit");
            return;
        }
        tvTitle.setText(title);
        tvDes.setText(des);
        filterColors.clear();
        filterColors.putAll(colors);
        for (Integer filterId : allPoints.keySet()) {
            List<ThemeVideoResponse.Point> pointGroup = allPoints.get(filterId);
            //按屏幕宽度的百分比计算
            int width = AppUtil.getScreenWidth() * Math.abs(pointGroup.get(1).offsetX - pointGroup.get(0).offsetX) / 100;
            // Both axes scale by screen width, not height. Example: width 1080 with points (10,20)
            // and (40,50) gives a 324 x 324 region at left 108, top 216, using integer division.
            int height = AppUtil.getScreenWidth() * Math.abs(pointGroup.get(1).offsetY - pointGroup.get(0).offsetY) / 100;
            int marginLeft = AppUtil.getScreenWidth() * pointGroup.get(0).offsetX / 100;
            int marginTop = AppUtil.getScreenWidth() * pointGroup.get(0).offsetY / 100;
            View view = new View(getContext());
            // onClick reads this tag back to know which filter was tapped.
            view.setTag(filterId);
            view.setOnClickListener(this);
            addThemePoint(view, width, height, marginTop, marginLeft);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
        // The loading state lasts until the worker posts its result.
        setViewState(STATE_LOADING);
        loadThemeImages();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too rapid are dropped before any other handling.
        if (ClickUtil.instance.isRapidClick())
            return;
        // The failure panel restarts the preload whatever the current state.
        if (v.getId() == R.id.load_fail) {
            loadThemeImages();
            return;
        }
        if (state != STATE_SUCCESS)
            return;
        // Taps on this view itself carry no tag and become -1, so they stop here; only positive
        // ids go on.
        int filterId = v.getTag() == null ? -1 : (int) v.getTag();
        if (filterId <= 0)
            return;
        String imageUrl = filterColors.get(filterId);
        // A filter with no image URL clears the selection, since -1 toggles to -1 either way.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl))
            filterId = -1;
        if (LogInfra.openLog())
            LogInfra.Log.w(TAG, "onClick filterId:" + filterId);
        //再次点击已选中的滤镜则取消选中
        selectedFilterId = selectedFilterId == filterId ? -1 : filterId;
        // The background and the listener both get the new selection; e.g. with 3 selected,
        // tapping 3 gives -1 and tapping 5 gives 5.
        loadBackgroundImage();
        if (filterListener != null)
            filterListener.onFilter(selectedFilterId);
    }

    /**
     * Receives the selected filter id after each handled region tap, or -1 when the selection was
     * cleared.
     */
    public interface OnFilterListener {
        void onFilter(int filterId);
    }

}

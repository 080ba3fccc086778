/*
 * Shows a horizontally paged, endlessly looping carousel of banner images that advances on its own
 * every four seconds and opens each banner's link on tap. updateBanners2 turns the banner list
 * into repeated Ad pages for AdAdapter, which maps a huge virtual page count back onto them by
 * modulo. A main-thread Handler carries a single repeating message (what 100) that drives the
 * auto-advance; it pauses while the user drags and is cleared when the view leaves the window.
 * Clicks flow from each Ad's image through clickListener into onAdClick, which records the tap and
 * opens either the browser or an in-app web page.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.post.AdBanner;
import com.lanronia.base2home.custom.CodeBanner;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UIUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AdView extends PercentRelativeLayout {

    private ViewPager adPager;
    private CodeBanner indicator;
    private AdAdapter adapter;
    /**
     * Shared by every Ad this view creates; it points at onAdClick.
     */
    private AdClickListener clickListener = this::onAdClick;
    /**
     * Set by both scroll callbacks in initView and exposed through isScrolling.
     */
    private boolean scrolling;
    private Handler handler;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bound to the main looper so the auto-advance always touches the pager on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                handleAutoScroll(what);
            }
        };
        initView();
    }

    private void scheduleAutoScroll(long delay) {
        // Removing first keeps at most one tick pending, whatever the caller's timing.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, delay);
    }

    private void handleAutoScroll(int what) {
        if (what == 100) {
            // Clears duplicate ticks, such as one queued by the idle-state callback on top of one
            // already scheduled, so the loop keeps a single pending message.
            handler.removeMessages(100);
            int count = adapter.getCount();
            // With zero or one page the loop ends here until something schedules it again.
            if (count > 1) {
                // An off-screen carousel does not advance but keeps ticking, so it resumes once it
                // is back in view.
                if (UIUtil.isViewVisibleOnScreen(adPager)) {
                    // count is the virtual count, 67108863 for two or more Ads, so the modulo
                    // wraps only at the far end.
                    int nextItem = (adPager.getCurrentItem() + 1) % count;
                    adPager.setCurrentItem(nextItem, true);
                }
                handler.sendEmptyMessageDelayed(100, 4000);
            }
        }
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_ad_view_pager, this);
        ButterKnife.bind(this);
        adPager = findViewById(R.id.ad_list);
        indicator = findViewById(R.id.indicator_list);
        adapter = new AdAdapter();
        adPager.setAdapter(adapter);
        // One page stays instantiated on each side, so up to three Ad views sit in the pager at
        // once.
        adPager.setOffscreenPageLimit(1);
        adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any non-zero pixel offset means a page is between positions.
                scrolling = positionOffsetPixels != 0;
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setSelectedPos(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging cancels the pending advance, and returning to idle queues a fresh
                // four-second wait, so a manual swipe delays the next automatic one.
                scrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeMessages(100);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    handler.sendEmptyMessageDelayed(100, 4000);
                }
            }
        });
        UIUtil.setPagerScrollFactor(getContext(), adPager, 5);
    }

    /**
     * Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required. An empty url is ignored, and failures such as no app being able to open the link
     * are caught and printed.
     */
    private static void openUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banners without skip info ignore the tap and are not counted. Any skipWay other than browser
     * or webview is counted but opens nothing.
     */
    private void onAdClick(AdBanner banner) {
        AdBanner.AdSkip adSkip = banner.skipInfo;
        if (adSkip != null) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "post_banner_click", String.valueOf(banner.bannerId));
            String skipType = adSkip.skipWay;
            if ("browser".equals(skipType)) {
                openUrl(adSkip.redirectUrl);
            } else if ("webview".equals(skipType)) {
                WebActivity.start(getContext(), adSkip.title, adSkip.redirectUrl);
            }
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * Rebuilds every page from scratch; a null or empty list yields zero pages and an indicator
     * count of zero.
     */
    public void updateBanners2(List<AdBanner> banners) {
        // The old position and page count are read before the adapter's list is replaced, because
        // they choose the restart behaviour below.
        int currentItem = adPager.getCurrentItem();
        int count = adapter.getCount();
        List<Ad> newAds = new ArrayList<>();
        int indicatorNum = 0;
        if (banners != null && !banners.isEmpty()) {
            indicatorNum = banners.size();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdView", "updateBanners() indicatorNum = " + indicatorNum);
            }
            // Each banner appears repeatCount times, e.g. three banners become twelve Ads. This
            // way neighbouring pages map to different Ad objects, since each Ad's single view can
            // sit in the pager only once.
            int repeatCount = getRepeatCount(banners.size());
            for (int i = 0; i < repeatCount; i++) {
                for (AdBanner banner : banners) {
                    Ad ad = new Ad(getContext(), banner);
                    ad.clickListener = clickListener;
                    newAds.add(ad);
                }
            }
        }
        // The indicator gets the real banner count, not the repeated page count.
        indicator.setNum(indicatorNum);
        adapter.setAds(newAds);
        adapter.notifyDataSetChanged();
        // Already past the first page: keep the position and advance soon.
        if (currentItem > 0) {
            scheduleAutoScroll(300);
        } else if (count == 1) {
            if (indicatorNum > 0 && newAds.size() > 1) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AdView", "updateBanners()1-" + indicatorNum);
                }
                adPager.setCurrentItem(indicatorNum * 2, true);
            }
            scheduleAutoScroll(300);
        } else {
            // Otherwise, e.g. a first fill at position 0, wait the normal four seconds.
            scheduleAutoScroll(4000);
        }
        // A single page is forced back to item 0, the only valid index when getCount is 1.
        if (newAds.size() == 1) {
            adPager.setCurrentItem(0, true);
        }
    }

    /**
     * One banner is never repeated; two to four banners are repeated four times, and five or more
     * twice. For example, 2 banners give 8 Ads and 6 banners give 12.
     */
    private int getRepeatCount(int size) {
        if (size < 2) {
            return 1;
        } else if (size < 5) {
            return 4;
        } else {
            return 2;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending tick so no advance is posted to a detached pager.
        handler.removeCallbacksAndMessages(null);
    }

    public interface AdClickListener {
        void clickAd(AdBanner banner);
    }

    private static class AdAdapter extends PagerAdapter {

        private List<Ad> ads = new ArrayList<>();
        /**
         * The Ad most recently instantiated; with a single page this is the one on screen.
         */
        private Ad currentAd;

        /**
         * Copies the new banner into the page already shown and reloads its image. PagerAdapter's
         * default getItemPosition keeps existing pages in place, so otherwise the old banner would
         * stay visible.
         */
        private void syncCurrentAd() {
            try {
                if (currentAd != null) {
                    if (ads.size() == 1) {
                        Ad ad = ads.get(0);
                        currentAd.banner = ad.banner;
                        currentAd.load();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setAds(List<Ad> ads) {
            this.ads = ads;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Folds the virtual position onto a real Ad, e.g. position 30 with 12 Ads gives Ad 6.
            // getCount is 0 for an empty list, so ads.size() is not zero here.
            int pos = position % ads.size();
            Ad ad = ads.get(pos);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdView", "instantiateItem() pos = " + pos);
            }
            View view = ad.getView();
            // The view may still be attached from earlier, so it is added only when this container
            // is not already its parent.
            if (!container.equals(view.getParent())) {
                container.addView(view);
            }
            // Reloads on every instantiate, so a page coming back on screen requests its image
            // again.
            ad.load();
            currentAd = ad;
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AdView", "destroyItem() position = " + position);
            }
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            if (ads.isEmpty()) {
                return 0;
            }
            if (ads.size() < 2) {
                return ads.size();
            }
            // large virtual page count so the banners loop endlessly
            return Integer.MAX_VALUE / 32;
        }

        @Override
        public void notifyDataSetChanged() {
            if (ads.size() == 1) {
                syncCurrentAd();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by the view object itself, which is what instantiateItem returns.
            return view == object;
        }
    }

    private static class Ad {
        AdBanner banner;
        View view;
        ImageView imageView;
        AdClickListener clickListener;
        RequestOptions options;

        Ad(Context context, AdBanner banner) {
            this.banner = banner;
            view = LayoutInflater.from(context).inflate(R.layout.layout_ad_banner, null, false);
            imageView = view.findViewById(R.id.ad_showing_iv);
            // The placeholder is a square sized to 53/375 of the screen width, e.g. 1080px gives
            // 152px after integer division.
            int width = AppUtil.getScreenWidth() * 53 / 375;
            PlaceholderDrawable drawable = new PlaceholderDrawable(width, width, ResUtil.getColor(R.color.ui_bg_style_22), R.mipmap.new_pics_lanronia_defualt_01);
            options = new RequestOptions()
                    .error(drawable)
                    .placeholder(drawable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The lambda reads this.banner at click time, so a banner swapped in by syncCurrentAd
            // is the one reported.
            imageView.setOnClickListener((v) -> onClick(this.banner, v));
        }

        /**
         * Prefers the gif URL when one is set; with no banner an empty string is loaded.
         */
        private String getImageUrl() {
            if (banner == null) {
                return "";
            }
            if (!TextUtils.isEmpty(banner.gifUrl)) {
                return banner.gifUrl;
            } else {
                return banner.imgUrl;
            }
        }

        private void onClick(AdBanner banner, View v) {
            // A tap inside the rapid-click window is ignored.
            if (ClickUtil.instance.isRapidClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.clickAd(banner);
            }
        }

        View getView() {
            return view;
        }

        /**
         * Each call starts a new Glide request into the same ImageView, replacing any earlier one
         * for it.
         */
        void load() {
            String url = getImageUrl();
            Glide.with(view.getContext())
                    .load(url)
                    .apply(options)
                    .into(imageView);

        }
    }
}

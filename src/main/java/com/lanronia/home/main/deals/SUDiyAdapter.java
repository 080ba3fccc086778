/*
 * Feeds a RecyclerView with SubDiy items, shown either as horizontal icons or as vertical cards
 * with a countdown, and reports user actions to an ISubDiyOpClickListener. layoutType picks both
 * the layout and the holder class, so it must be set before holders are created. Vertical items
 * that have not ended register their position with a main-thread handler. Every second the handler
 * marks those positions changed, and each rebind redraws the start time or countdown and registers
 * the position again. Once an item's end time passes, its bind removes the position and reports
 * op_type_act_end; cancelAllTimers stops the whole cycle.
 */
package com.lanronia.home.main.deals;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.base2home.main.user.SubDiy;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.home.R;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

public class SUDiyAdapter extends BaseListAdapter<SubDiy> {
    private static final String TAG = "SUDiyAdapter";
    /**
     * May be null, in which case clicks and end-of-activity events are dropped.
     */
    private ISubDiyOpClickListener opClickListener;
    /**
     * 1 selects the horizontal layout; any other value, including the default 0, selects the
     * vertical one.
     */
    private int layoutType;
    /**
     * Adapter positions that the one-second refresh redraws. An entry is added on each bind of a
     * live item and removed once its end time has passed.
     */
    private SparseArray<SubDiy> timedItems = new SparseArray<>();
    /**
     * Bound to the main looper so refreshes, and the notifyItemChanged calls they make, run on the
     * UI thread. Message 101 is the only one it acts on.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                refreshCountdowns();
            }
        }
    };

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        RecyclerView.ViewHolder holder;
        // Must agree with getLayout, which makes the same choice, or a holder would bind against
        // the other layout's ids.
        if (layoutType == 1) {
            holder = new HorizontalHolder(view);
        } else {
            holder = new VerticalHolder(view);
        }
        return holder;
    }

    @Override
    protected int getLayout(int viewType) {
        if (layoutType == 1) {
            return R.layout.app_su_item_horizontal;
        }
        return R.layout.app_su_item_vertical;
    }

    /**
     * Drops every tracked position and every pending refresh message; a later bind of a live item
     * starts the cycle again.
     */
    void cancelAllTimers() {
        LogInfra.Log.e(TAG, "cancelAllTimer");
        timedItems.clear();
        timerHandler.removeCallbacksAndMessages(null);
    }

    void setOpClickListener(ISubDiyOpClickListener opClickListener) {
        this.opClickListener = opClickListener;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public class VerticalHolder extends BaseListAdapter<SubDiy>.ListItemViewHolder<SubDiy> {
        @BindView(R.id.iv_img)
        ShapeImageView ivImg;
        @BindView(R.id.remind)
        ImageView remind;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.code_container)
        PercentLinearLayout codeController;
        @BindView(R.id.code_value)
        TextView codeValue;
        @BindView(R.id.code_flag)
        TextView codeFlag;
        @BindView(R.id.code_copy)
        ImageView codeCopy;
        @BindView(R.id.code_apply)
        TextView codeApply;

        VerticalHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(SubDiy subDiy, int position) {
            // A non-empty GIF URL takes priority over the static URL.
            String image = TextUtils.isEmpty(subDiy.getGifUrl()) ? subDiy.getUrl() : subDiy.getGifUrl();
            Glide.with(itemView.getContext())
                    .load(image)
                    .apply(buildImageOptions())
                    .into(ivImg);
            long currentTime = System.currentTimeMillis();
            // Past the end, this position stops refreshing and the listener handles the ended
            // item; no views are updated in this case.
            if (currentTime > subDiy.getEndTime()) {//过了结束时间
                removeTimer(position);
                if (opClickListener != null)
                    opClickListener.clickSubDiyOp(subDiy, ISubDiyOpClickListener.op_type_act_end);
            } else {
                // Running: shows the time left until the end and hides the start time and remind
                // button.
                if (currentTime > subDiy.getStartTime()) {
                    tvDes.setText(ResUtil.getStringFormat(R.string.app_activity_end_hint, formatCountdown(subDiy.getEndTime())));
                    tvTime.setVisibility(View.GONE);
                    remind.setVisibility(View.GONE);
                    // When a code is required, an empty code shows the apply button and a blank
                    // value. A received code shows the value, its flag and the copy button.
                    if (subDiy.needGetCode()) {
                        codeController.setVisibility(View.VISIBLE);
                        String code = subDiy.getCode();
                        if (TextUtils.isEmpty(code)) {
                            codeApply.setVisibility(View.VISIBLE);
                            codeFlag.setVisibility(View.GONE);
                            codeValue.setVisibility(View.VISIBLE);
                            codeValue.setText("");
                            codeCopy.setVisibility(View.GONE);
                        } else {
                            codeApply.setVisibility(View.GONE);
                            codeFlag.setVisibility(View.VISIBLE);
                            codeValue.setText(code);
                            codeValue.setVisibility(View.VISIBLE);
                            codeCopy.setVisibility(View.VISIBLE);
                        }
                    } else {
                        codeController.setVisibility(View.GONE);
                    }
                    // Re-registering keeps this position in the one-second refresh, which rebinds
                    // it and so moves the countdown on.
                    scheduleTimer(position, subDiy);
                } else {
                    // Not started: shows the formatted start time. The refresh scheduled below
                    // rebinds every second, so the card switches to the running state once the
                    // start time passes.
                    tvDes.setText(formatStartTime(subDiy.getStartTime()));
                    tvTime.setVisibility(View.GONE);
                    // The remind icon shows the cancel image when a reminder is already set.
                    int remindValue = subDiy.isRemind() ? R.drawable.app_btn_del_cancel_remind : R.drawable.app_btn_deal_remind;
                    remind.setImageResource(remindValue);
                    // 距开始不足5分钟时隐藏提醒按钮
                    boolean showRemind = (subDiy.getStartTime() - System.currentTimeMillis()) > 5 * 60 * 1000;
                    remind.setVisibility(showRemind ? View.VISIBLE : View.GONE);
                    codeController.setVisibility(View.GONE);
                    scheduleTimer(position, subDiy);
                }
            }
        }

        @OnClick({R.id.iv_img, R.id.remind, R.id.code_copy, R.id.code_apply})
        public void onSubVerticalClick(View v) {
            SubDiy subDiy = getItem(position);
            int type = -1;
            int vid = v.getId();
            if (vid == R.id.iv_img)
                type = ISubDiyOpClickListener.op_type_skip;
            else if (vid == R.id.remind)
                type = ISubDiyOpClickListener.op_type_remind;
            else if (vid == R.id.code_copy)
                type = ISubDiyOpClickListener.op_type_copy_code;
            else if (vid == R.id.code_apply)
                type = ISubDiyOpClickListener.op_type_apply_code;
            // Tapping the image before the start time only shows a toast; remind and code taps
            // still go through.
            if (vid == R.id.iv_img && subDiy.getStartTime() > System.currentTimeMillis()) {
                ToastUtil.getInstance().toast(R.string.app_activity_no_start);
                return;
            }
            // type stays -1 for an id not listed above, and such a click is ignored. Exceptions
            // from the listener are caught and printed, so they do not propagate out of the click.
            if (type > 0 && opClickListener != null) {
                try {
                    opClickListener.clickSubDiyOp(subDiy, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class HorizontalHolder extends BaseListAdapter<SubDiy>.ListItemViewHolder<SubDiy> {
        @BindView(R.id.sub_horizontal_icon)
        ShapeImageView icon;
        @BindView(R.id.sub_horizontal_play)
        ImageView ivPlay;

        HorizontalHolder(View itemView) {
            super(itemView, false, false);
        }

        @Override
        protected void bind(SubDiy subHorizontal, int position) {
            String image = TextUtils.isEmpty(subHorizontal.getGifUrl()) ? subHorizontal.getUrl() : subHorizontal.getGifUrl();
            Glide.with(itemView.getContext())
                    .load(image)
                    .apply(buildImageOptions())
                    .into(icon);
            // The play overlay appears only when the item has a video URL.
            ivPlay.setVisibility(TextUtils.isEmpty(subHorizontal.getVideo()) ? View.GONE : View.VISIBLE);
        }

        @OnClick({R.id.sub_horizontal_icon, R.id.sub_horizontal_play})
        public void onSubHorizontalClick(View v) {
            int type = -1;
            int vid = v.getId();
            // The horizontal codes 2 (skip) and 1 (play video) equal ISubDiyOpClickListener's
            // op_type_skip and op_type_play_video, so the listener reads them as those operations.
            if (vid == R.id.sub_horizontal_icon)
                type = ISubHorizontalOpClickListener.op_type_skip;
            else if (vid == R.id.sub_horizontal_play)
                type = ISubHorizontalOpClickListener.op_type_play_video;
            if (type > 0 && opClickListener != null) {
                try {
                    opClickListener.clickSubDiyOp(getItem(position), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String formatStartTime(long startTime) {
        return ResUtil.getStringFormat(R.string.app_start_time, TimeFormatM.getInstance().formatMonthDayTime(startTime));
    }

    /**
     * Splits the remaining time into hours, minutes and seconds. For example, 3,725,000 ms left
     * gives 3725 s, which is 1 hour, 125 / 60 = 2 minutes and 5 seconds, formatted as 01:02:05.
     * Hours are not capped at 24.
     */
    private static String formatCountdown(long endTime) {
        long timeInterval = endTime - System.currentTimeMillis();
        int temp = (int) (timeInterval / 1000);
        int hours = temp / 60 / 60;
        int minutes = temp % (60 * 60) / 60;
        int seconds = temp % 60;
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    private static String padTwoDigits(int origin) {
        // Pads values below 10 with one zero, so 7 becomes 07 while 12 stays 12.
        return origin > 9 ? String.valueOf(origin) : "0" + origin;
    }

    private RequestOptions buildImageOptions() {
        // Takes 53/375 of the screen width, multiplying before dividing to keep integer precision;
        // for example, 53 * 1080 / 375 = 152 on a 1080-pixel screen.
        int width = 53 * AppUtil.getScreenWidth() / 375;
        // The same square drawable stands in while loading and when loading fails.
        PlaceholderDrawable drawable = new PlaceholderDrawable(width, width, R.mipmap.new_pics_lanronia_defualt_01);
        return new RequestOptions()
                .error(drawable)
                .placeholder(drawable);
    }

    private void refreshCountdowns() {
        // Each notifyItemChanged leads to a rebind of that position, where the item either
        // re-registers or, if it has ended, removes itself.
        for (int i = 0; i < timedItems.size(); i++) {
            notifyItemChanged(timedItems.keyAt(i));
        }
        // The hasMessages check keeps at most one refresh pending, even if a bind has already
        // queued one.
        if (!timerHandler.hasMessages(101))
            timerHandler.sendEmptyMessageDelayed(101, 1000);
    }

    private void scheduleTimer(int position, SubDiy subDiy) {
        SubDiy subDiy1 = timedItems.get(position);
        // An existing entry for the position is kept, not replaced.
        if (subDiy1 == null)
            timedItems.put(position, subDiy);
        // Starts the one-second cycle if none is pending.
        if (!timerHandler.hasMessages(101))
            timerHandler.sendEmptyMessageDelayed(101, 1000);
    }

    private void removeTimer(int position) {
        timedItems.remove(position);
        // With no positions left, the pending refresh is removed, which ends the cycle.
        if (timedItems.size() == 0)
            timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Spaces items in a list: a fixed bottom margin below each item, firstItemLeft before the
     * first, and a right gap that depends on the item count.
     */
    public static class Decoration extends RecyclerView.ItemDecoration {
        private int space;
        private int firstItemLeft;
        private int lastItemRight;

        Decoration(int firstItemLeft, int space, int lastItemRight) {
            this.firstItemLeft = firstItemLeft;
            this.space = space;
            this.lastItemRight = lastItemRight;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 0;
            // About one fifteenth of the screen width, for example 72 px on a 1080-pixel screen.
            outRect.bottom = (int) (AppUtil.getScreenWidth() * 0.066667F);
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition == 0) {
                outRect.left = firstItemLeft;
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                // With two or fewer items, every item gets lastItemRight on its right; otherwise
                // every item gets space, including the last.
                if (layoutManager != null && layoutManager.getItemCount() <= 2) {
                    outRect.right = lastItemRight;
                } else {
                    outRect.right = space;
                }
            } else {
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager != null && layoutManager.getItemCount() <= 2) {
                    outRect.right = lastItemRight;
                } else {
                    outRect.right = space;
                }
                // Only the first item gets a left offset.
                outRect.left = 0;
            }
        }
    }
}

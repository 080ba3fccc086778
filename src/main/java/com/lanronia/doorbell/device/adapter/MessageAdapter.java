/*
 * Lists doorbell history rows of two kinds, voice messages and calls, keyed by the Type ordinal
 * each MessageModel stores. Call rows show a time plus a no-answer label or a minutes-and-seconds
 * duration. Voice rows draw a waveform player whose selected state either starts a per-holder
 * animation on the next pre-draw pass or stops it. Clicks reach an optional PlayMessageListener,
 * and recycling stops any running animation.
 */
package com.lanronia.doorbell.device.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.doorbell.R;
import com.lanronia.doorbell.R2;
import com.lanronia.doorbell.custom.DoorbellVoiceView;
import com.lanronia.doorbell.device.Messages;
import com.lanronia.doorbell.device.Type;
import com.lanronia.doorbell.device.model.MessageModel;
import com.lanronia.doorbell.device.model.VoiceModel;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class MessageAdapter extends BaseListAdapter<MessageModel> {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // View types are Type ordinals: message gets a MessageViewHolder, call gets a
        // CallViewHolder, and anything else gets null.
        if (Type.message.ordinal() == viewType) {
            return new MessageViewHolder(view);
        } else if (Type.call.ordinal() == viewType) {
            return new CallViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the model, so viewType must hold one of the ordinals that
        // getLayout and createViewHolder check.
        return getItems().get(position).viewType;
    }

    @Override
    protected int getLayout(int type) {
        if (Type.message.ordinal() == type) {
            return R.layout.doorbell_message_item_layout;
        } else if (Type.call.ordinal() == type) {
            return R.layout.doorbell_call_item_layout;
        } else {
            return -1;
        }
    }

    public class CallViewHolder extends ListItemViewHolder<MessageModel> {
        @BindView(R2.id.call_time)
        TextView callTime;
        @BindView(R2.id.call_duration)
        TextView callDuration;

        CallViewHolder(View itemView) {
            super(itemView, false, false);
        }

        /**
         * Splits seconds into minutes and remainder. For 125, the result is 2, the plural minutes
         * label, 5 and the seconds label. For 45, it is just 45 and the seconds label.
         */
        private String formatDuration(int second) {
            int mins = second / 60;
            int secs = second % 60;
            StringBuilder builder = new StringBuilder();
            if (mins > 0) {
                // One minute takes the singular label; the seconds part is appended even when it
                // is 0.
                builder.append(mins).append(mins > 1 ? ResUtil.getString(R.string.doorbell_mins_label) : ResUtil.getString(R.string.doorbell_min_label));
            }
            return builder.append(secs).append(ResUtil.getString(R.string.doorbell_second_label)).toString();
        }

        @Override
        protected void bind(MessageModel data, int position) {
            Messages messages = data.getMessage();
            long time = messages.getTime();
            String timeStr = TimeFormatM.getInstance().formatMonthDayTime(time);
            callTime.setText(timeStr);
            int callStatus = messages.getCallStatus();
            // Statuses 4 and 6 show the no-answer text instead of a duration.
            if (callStatus == 4 || callStatus == 6) {
                callDuration.setText(R.string.doorbell_no_answer);
            } else {
                String durationStr = formatDuration(messages.getDuration());
                callDuration.setText(durationStr);
            }
        }
    }

    public class MessageViewHolder extends ListItemViewHolder<MessageModel> {
        @BindView(R2.id.message_player)
        DoorbellVoiceView messagePlayer;
        @BindView(R2.id.message_anim)
        ImageView anim;
        @BindView(R2.id.message_time)
        TextView messageTime;
        @BindView(R2.id.message_unread_flag)
        View unreadFlag;
        private AnimationDrawable voiceAnim;
        private int playerWidth;
        /**
         * Held as a field so the same listener instance can be removed before being added again.
         */
        private final ViewTreeObserver.OnPreDrawListener preDrawListener = this::startAnimation;

        MessageViewHolder(View itemView) {
            super(itemView, false, false);
            messagePlayer.setOnClickListener(this);
            // Fixed once as a fraction of screen width and passed to setSize on each bind.
            playerWidth = (int) (AppUtil.getScreenWidth() * 0.139F);
            voiceAnim = (AnimationDrawable) ResUtil.getDrawable(R.drawable.doorbell_voice_anim);
        }

        private boolean startAnimation() {
            // Detaches itself so start() runs once per registration; returning true lets the
            // pending draw proceed.
            anim.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            voiceAnim.start();
            return true;
        }

        @Override
        protected void bind(MessageModel data, int position) {
            // Message rows must be VoiceModel instances, or this cast throws.
            VoiceModel voiceModel = (VoiceModel) data;
            int width = voiceModel.getWidth();
            messagePlayer.setSize(width, playerWidth);
            Messages messages = voiceModel.getMessage();
            anim.setImageDrawable(voiceAnim);
            // Waveform ids are made on the first bind and cached on the model, so later rebinds
            // keep them.
            if (!voiceModel.isIdsSet()) {
                voiceModel.setIds(messagePlayer.generateWaveData());
            }
            boolean selected = voiceModel.isSelected();
            if (selected) {
                // Selected: stop any run in progress, then defer start() to the next pre-draw.
                // Removing before adding keeps repeated binds from stacking listeners.
                if (voiceAnim.isRunning()) {
                    voiceAnim.stop();
                }
                anim.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                anim.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            } else {
                // Unselected: cancel a pending start, stop the animation and show a static image
                // instead.
                anim.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                if (voiceAnim.isRunning()) {
                    voiceAnim.stop();
                }
                anim.setImageResource(R.mipmap.new_sound_animation_01);
            }
            long time = messages.getTime();
            String timeStr = TimeFormatM.getInstance().formatMonthDayTime(time);
            messageTime.setText(timeStr);
            int soundDuration = messages.getDuration();
            messagePlayer.setData(soundDuration, voiceModel.getIds(), selected, voiceModel.getHeight());
            // Read messages hide the flag with GONE, which frees its space.
            int unread = messages.isUnread() ? View.VISIBLE : View.GONE;
            unreadFlag.setVisibility(unread);
        }


        @Override
        public void onClick(@NonNull View v) {
            // Ignores clicks when the stored position is out of range or no listener is set.
            if (position >= getItemCount() || position < 0 || null == playMessageListener) {
                return;
            }
            MessageModel item = getItem(position);
            if (item instanceof VoiceModel) {
                playMessageListener.onPlayMessage(position, (VoiceModel) item);
            }
        }
    }

    private PlayMessageListener playMessageListener;

    public void setPlayMessageListener(PlayMessageListener playMessageListener) {
        this.playMessageListener = playMessageListener;
    }

    public interface PlayMessageListener {
        void onPlayMessage(int position, VoiceModel messages);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Stops any AnimationDrawable on a recycled voice row so it does not keep running. Errors
        // are printed and swallowed, and super always runs.
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            try {
                if (viewHolder.anim != null) {
                    Drawable drawable = viewHolder.anim.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onViewRecycled(holder);
    }
}

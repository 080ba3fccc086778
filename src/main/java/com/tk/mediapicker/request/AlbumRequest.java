/*
 * Collects album-picker options into a Bundle through fluent builders and turns them into an
 * Intent that starts AlbumsActivityV1. Each setter writes one or two extras under the keys that
 * AlbumsActivityV1.onCreate reads back, so a key renamed here must be renamed there too. Builder
 * keeps a caller-supplied request code and starts from an activity, while BuilderV1 starts from a
 * fragment and leaves the code at -1.
 */
package com.tk.mediapicker.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tk.mediapicker.ui.activity.AlbumsActivityV1;

public final class AlbumRequest extends Request {

    /**
     * The constructors replace the empty Bundle made by Request with the builder's own bundle, so
     * the extras set on the builder are the ones that get sent.
     */
    private AlbumRequest(Activity mActivity, Bundle extras, int requestCode) {
        this.activity = mActivity;
        this.extras = extras;
        this.requestCode = requestCode;
    }

    private AlbumRequest(Fragment mFragment, Bundle extras, int requestCode) {
        this.fragment = mFragment;
        this.extras = extras;
        this.requestCode = requestCode;
    }

    /**
     * Used when there is no request code; -1 marks the request as carrying none.
     */
    private AlbumRequest(Activity mActivity, Bundle extras) {
        this.activity = mActivity;
        this.extras = extras;
        this.requestCode = -1;
    }

    private AlbumRequest(Fragment fragment, Bundle extras) {
        this.fragment = fragment;
        this.extras = extras;
        this.requestCode = -1;
    }

    @Override
    public Intent createIntent() {
        // Uses the activity when there is one, otherwise the fragment's host activity. The
        // fragment must be attached here, because getActivity() gives null when it is not and
        // there is then no context to build the component from.
        Context context = activity == null ? fragment.getActivity() : activity;
        Intent intent = new Intent(context, AlbumsActivityV1.class);
        intent.putExtras(extras);
        return intent;
    }

    public static final class Builder {

        private Bundle extras;
        private Activity activity;
        private Fragment fragment;
        private int requestCode;

        public Builder(Activity activity, int requestCode) {
            this.extras = new Bundle();
            this.activity = activity;
            this.requestCode = requestCode;
        }


        /**
         * Prefers the activity and falls back to the fragment-based constructor only when no
         * activity was given.
         */
        public AlbumRequest build() {
            if (activity == null)
                return new AlbumRequest(fragment, extras, requestCode);
            return new AlbumRequest(activity, extras, requestCode);
        }

        public Builder setShowLimit(int showLimit) {
            // Values below 1 are raised to 1, so 0 or -5 both become 1 and the stored limit is
            // never under one item.
            if (showLimit < 1) showLimit = 1;
            extras.putInt("intent_ac_show_limit", showLimit);
            return this;
        }

        /**
         * Takes max before min. Both are stored as given, and AlbumsActivityV1 falls back to -1
         * for either one when it is not set.
         */
        public Builder setVideoDurations(long max, long min) {
            extras.putLong("intent_ac_2_video_max_durations", max);
            extras.putLong("intent_ac_2_video_min_durations", min);
            return this;
        }

        public Builder setShowGif(boolean showGif) {
            extras.putBoolean("intent_ac_show_gif", showGif);
            return this;
        }

        /**
         * Read as onlyShowVideo and passed, with showVideo and showGif, to the folder loader in
         * AlbumsActivityV1.
         */
        public Builder setOnlyShowVideo(boolean only) {
            extras.putBoolean("intent_ac_only_show_video", only);
            return this;
        }

        public Builder setShowVideo(boolean show) {
            extras.putBoolean("intent_ac_show_video", show);
            return this;
        }

        /**
         * When true, AlbumPhotosActivityV1 compresses the chosen media before returning them on
         * API 21 and above.
         */
        public Builder setCompressVideo(boolean compress) {
            extras.putBoolean("intent_support_compress_video", compress);
            return this;
        }
    }

    public static final class BuilderV1 {

        private Bundle extras;
        private Activity activity;
        private Fragment fragment;

        /**
         * Starts from a fragment, and build() uses the constructors that take no request code.
         */
        public BuilderV1(Fragment fragment) {
            this.fragment = fragment;
            this.extras = new Bundle();
        }

        public AlbumRequest build() {
            if (activity == null)
                return new AlbumRequest(fragment, extras);
            return new AlbumRequest(activity, extras);
        }

        public BuilderV1 setShowLimit(int showLimit) {
            if (showLimit < 1) showLimit = 1;
            extras.putInt("intent_ac_show_limit", showLimit);
            return this;
        }

        public BuilderV1 setVideoDurations(long max, long min) {
            extras.putLong("intent_ac_2_video_max_durations", max);
            extras.putLong("intent_ac_2_video_min_durations", min);
            return this;
        }

        public BuilderV1 setOnlyShowVideo(boolean only) {
            extras.putBoolean("intent_ac_only_show_video", only);
            return this;
        }

        public BuilderV1 setShowVideo(boolean show) {
            extras.putBoolean("intent_ac_show_video", show);
            return this;
        }

        public BuilderV1 setCompressVideo(boolean compress) {
            extras.putBoolean("intent_support_compress_video", compress);
            return this;
        }

        /**
         * In publish mode AlbumsActivityV1 forwards the first chosen path to the configured
         * publish screen instead of returning a result.
         */
        public BuilderV1 setPublish(boolean publish) {
            extras.putBoolean("intent_ac_2_publish", publish);
            return this;
        }
    }
}

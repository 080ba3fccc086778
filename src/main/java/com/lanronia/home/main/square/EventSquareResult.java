/*
 * Groups the event types that the square screens post on the default EventBus. Each type has a
 * static post() helper that wraps its flags in a new event. Subscribers receive only the flags
 * given at post time.
 */
package com.lanronia.home.main.square;

import org.greenrobot.eventbus.EventBus;

public class EventSquareResult {
    public static class EventSquareDetail {
        /**
         * This field is package-private and its constructor is private, so only post() creates the
         * event and only classes in this package read the flag.
         */
        boolean visible;

        private EventSquareDetail(boolean visible) {
            this.visible = visible;
        }

        public static void post(boolean visible) {
            EventBus.getDefault().post(new EventSquareDetail(visible));
        }
    }

    public static class EventMoreVideos {
        /**
         * Both flags are passed through unchanged. This class gives no rule tying hasMore to
         * isLast.
         */
        public boolean hasMore;
        public boolean isLast;

        public EventMoreVideos(boolean hasMore, boolean isLast) {
            this.hasMore = hasMore;
            this.isLast = isLast;
        }

        public static void post(boolean hasMore, boolean isLast) {
            EventBus.getDefault().post(new EventMoreVideos(hasMore, isLast));
        }
    }

    public static class EventFilterVideos {
        public boolean filterAll;
        public boolean filterSelected;

        public EventFilterVideos(boolean filterAll, boolean filterSelected) {
            this.filterAll = filterAll;
            this.filterSelected = filterSelected;
        }

        public static void post(boolean filterAll, boolean filterSelected) {
            EventBus.getDefault().post(new EventFilterVideos(filterAll, filterSelected));
        }
    }
}

/*
 * Describes one row of a theme list adapter: a theme card with title, description, touch points
 * and filter images; a more entry; or a video. The static factories set the view type and fill
 * only the matching field, leaving the other null.
 */
package com.lanronia.home.main.square;

import com.lanronia.base2light.ac.club.Video;
import com.lanronia.home.main.square.net.ThemeVideoResponse;
import com.solritor.base2app.adapter.AbsAdapterModel;

import java.util.List;
import java.util.Map;

public class ThemeData extends AbsAdapterModel {
    /**
     * Row types handed to AbsAdapterModel; within this class only TYPE_VIDEO is tested, in
     * isVideo.
     */
    public static int TYPE_THEME = 101;
    public static int TYPE_MORE = 102;
    public static int TYPE_VIDEO = 103;

    public ThemeBean themeBean;
    public Video video;

    /**
     * Carries the same four values that SquareThemeView.setTheme takes; the maps are stored as
     * given, not copied.
     */
    public static class ThemeBean {
        public String title;
        public String description;
        public Map<Integer, List<ThemeVideoResponse.Point>> points;
        public Map<Integer, String> filterColors;

        public ThemeBean(String title, String description, Map<Integer, List<ThemeVideoResponse.Point>> points, Map<Integer, String> filterColors) {
            this.title = title;
            this.description = description;
            this.points = points;
            this.filterColors = filterColors;
        }
    }

    public static ThemeData createTheme(String title, String des, Map<Integer, List<ThemeVideoResponse.Point>> points, Map<Integer, String> colors) {
        ThemeData themeData = new ThemeData(TYPE_THEME);
        themeData.themeBean = new ThemeBean(title, des, points, colors);
        return themeData;
    }

    /**
     * The more row has neither themeBean nor video set.
     */
    public static ThemeData createMore() {
        return new ThemeData(TYPE_MORE);
    }

    public static ThemeData createVideo(Video video) {
        ThemeData themeData = new ThemeData(TYPE_VIDEO);
        themeData.video = video;
        return themeData;
    }

    /**
     * Compares the inherited viewType with TYPE_VIDEO.
     */
    public boolean isVideo() {
        return viewType == TYPE_VIDEO;
    }

    public ThemeData(int viewType) {
        super(viewType);
    }
}

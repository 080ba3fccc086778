/*
 * Parses a theme's detail: the theme with its filters, each filter's videos, image, classify id
 * and two corner points, plus a theme-level video list. The getters flatten this into maps keyed
 * by filterId, using key -1 for the theme itself, except getFilterPoint, which has no -1 entry. A
 * missing data or theme object yields empty maps and empty strings.
 */
package com.lanronia.home.main.square.net;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.club.Video;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeVideoResponse extends BaseResponse {
    @Keep
    public static class Theme {
        public List<Filter> filters;
        public String imgUrl;
        public String title;
        public String des;
        public int diyClassifyId;
    }

    @Keep
    public static class Filter {
        public Point repoints;
        public Point ltpoints;
        public int diyClassifyId;
        public String imgUrl;
        public int filterId;
        public List<Video> diyVideos;

        /**
         * Always two entries, ltpoints first and repoints second, added even when null.
         */
        public List<Point> getPoints() {
            List<Point> points = new ArrayList<>();
            points.add(ltpoints);
            points.add(repoints);
            return points;
        }
    }

    @Keep
    public static class Point {
        public int offsetX;
        public int offsetY;
    }

    @Keep
    public static class Data{
       public Theme theme;
       public List<Video> diyVideos;
       public int themeId;
    }

    private Data data;

    public String getTitle(){
        if (data != null && data.theme != null) {
            return data.theme.title;
        }
        return "";
    }

    public String getDes(){
        if (data != null && data.theme != null) {
            return data.theme.des;
        }
        return "";
    }

    /**
     * Example: theme classify id 5 with filters (id 1 → 7) and (id 2 → 9) gives {-1:5, 1:7, 2:9};
     * a repeated filterId keeps the later value, and a filter whose id is -1 overwrites the theme
     * entry.
     */
    public Map<Integer,Integer> getDiyClassifyId(){
        Map<Integer,Integer> map = new HashMap<>();
        if (data != null && data.theme != null) {
            map.put(-1,data.theme.diyClassifyId);
            // A null filter list is swapped for an empty one, leaving only the -1 entry.
            for (Filter filter : data.theme.filters != null ? data.theme.filters : new ArrayList<Filter>()) {
                map.put(filter.filterId,filter.diyClassifyId);
            }
        }
        return map;
    }

    public Map<Integer,String> getImgUrl(){
        Map<Integer,String> map = new HashMap<>();
        if (data != null && data.theme != null) {
            map.put(-1,data.theme.imgUrl);
            for (Filter filter : data.theme.filters != null ? data.theme.filters : new ArrayList<Filter>()) {
                map.put(filter.filterId,filter.imgUrl);
            }
        }
        return map;
    }

    /**
     * The -1 entry takes data.diyVideos, the list beside the theme, not a field of Theme.
     */
    public Map<Integer,List<Video>> getThemeVideos(){
        Map<Integer,List<Video>> map = new HashMap<>();
        if (data != null && data.theme != null) {
            map.put(-1,data.diyVideos);
            for (Filter filter : data.theme.filters != null ? data.theme.filters : new ArrayList<Filter>()) {
                map.put(filter.filterId,filter.diyVideos);
            }
        }
        return map;
    }

    public Map<Integer,List<Point>> getFilterPoint(){
        Map<Integer,List<Point>> map = new HashMap<>();
        if (data != null && data.theme != null) {
            for (Filter filter : data.theme.filters != null ? data.theme.filters : new ArrayList<Filter>()) {
                map.put(filter.filterId,filter.getPoints());
            }
        }
        return map;
    }

}

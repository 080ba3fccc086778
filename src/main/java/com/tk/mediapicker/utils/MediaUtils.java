package com.tk.mediapicker.utils;

import com.tk.mediapicker.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

public final class MediaUtils {

    /**
     * The paths of the given media, in their order.
     */
    public static List<String> toPathList(List<MediaBean> medias) {
        List<String> paths = new ArrayList<>();
        for (MediaBean bean : medias) {
            paths.add(bean.getPath());
        }
        return paths;
    }
}

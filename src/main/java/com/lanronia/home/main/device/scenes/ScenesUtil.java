/*
 * Builds the help texts for scenes as two-element string arrays, with a title at index 0 and a
 * multi-line body at index 1. Every piece of text is read from string resources through ResUtil
 * and joined with newline and colon separators.
 */
package com.lanronia.home.main.device.scenes;

import com.lanronia.home.R;
import com.solritor.base2app.util.ResUtil;

public class ScenesUtil {
    /**
     * A private constructor stops instantiation, because the class only offers static helpers.
     */
    private ScenesUtil(){}

    public static String[] getAboutContent(){
        // Slot 1 starts as null and is filled only after the body has been assembled.
        String[] aboutContent = new String[]{ResUtil.getString(R.string.app_about_scense_tag), null};
        StringBuilder content = new StringBuilder();
        // The order of the appends fixes the order of the paragraphs. Each category heading is
        // followed by ":" and its hint on the same line, and the last piece has no trailing
        // newline.
        content.append(ResUtil.getString(R.string.scenes_about_hint_1)).append("\n")
                .append(ResUtil.getString(R.string.scenes_about_hint_2)).append("\n")
                .append(ResUtil.getString(R.string.scenes_about_hint_3)).append("\n")
                .append(ResUtil.getString(R.string.scenes_class_circadian_rhythm)).append(":")
                .append(ResUtil.getString(R.string.scenes_new_about_hint_3)).append("\n")
                .append(ResUtil.getString(R.string.scenes_about_hint_3_switch)).append("\n")
                .append(ResUtil.getString(R.string.scenes_about_hint_3_rgb)).append("\n")
                .append(ResUtil.getString(R.string.scenes_about_hint_3_defend)).append("\n")
                .append(ResUtil.getString(R.string.scenes_about_hint_4)).append("\n")
                .append(ResUtil.getString(R.string.scenes_about_hint_4_general)).append("\n")
                .append(ResUtil.getString(R.string.scenes_class_same_type)).append(":")
                .append(ResUtil.getString(R.string.scenes_new_about_hint_5));

        aboutContent[1] = content.toString();
        return aboutContent;
    }

    public static String[] getNewScenesHints(){
        String[] newScensHint = new String[2];
        StringBuilder sb = new StringBuilder();
        // Each of the two category headings is followed by two hints, numbered "1." and "2.", each
        // on its own line.
        sb.append(ResUtil.getString(R.string.scenes_class_same_type)).append(":")
                .append("\n1.").append(ResUtil.getString(R.string.scenes_new_about_hint_1))
                .append("\n2.").append(ResUtil.getString(R.string.scenes_new_about_hint_2))
                .append("\n").append(ResUtil.getString(R.string.scenes_class_circadian_rhythm)).append(":")
                .append("\n1.").append(ResUtil.getString(R.string.scenes_new_about_hint_3))
                .append("\n2.").append(ResUtil.getString(R.string.scenes_new_about_hint_4));
        newScensHint[0] = ResUtil.getString(R.string.app_new_scenes_hint);
        newScensHint[1] = sb.toString();
        return newScensHint;
    }
}

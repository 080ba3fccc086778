/*
 * Media item with a URL and a type code. The type is expected to match one of the four media_type
 * constants.
 */
package com.lanronia.base2home.community.post;

import androidx.annotation.Keep;

@Keep
public class Img {
    public static final int media_type_image = 1;
    public static final int media_type_video_thumbnail = 2;
    public static final int media_type_gif = 3;
    public static final int media_type_diy = 4;

    public int type;
    public String url;
}

/*
 * Integer codes for media kinds: image is 1, video 2, gif 3.
 */
package com.lanronia.base2home.community;

public interface IMedia {
    int media_type_image = 1;
    int media_type_video = 2;
    int media_type_gif = 3;
}

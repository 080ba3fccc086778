/*
 * Empty interface with no members and no implementer here.
 */
package com.tk.mediapicker.media;

public interface IMediaV1 {
}

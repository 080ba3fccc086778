/*
 * Empty interface with no methods; Media is its implementer.
 */
package com.tk.mediapicker.media;

public interface IMediaChooser {
}

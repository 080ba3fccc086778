/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanronia.base2home.upload;

public class UploadInfo {
}

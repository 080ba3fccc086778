/* Stand-in for the native webrtc_aecm library (not served): a pass-through mobile echo canceller.
 * Implements the native methods of com.android.webrtc.audio.MobileAEC; the far-end buffer is
 * accepted and dropped, and processing copies the near-end samples to the output unchanged. */
#include <jni.h>

static jlong next_handle = 1;

JNIEXPORT jlong JNICALL Java_com_android_webrtc_audio_MobileAEC_nativeCreate(JNIEnv *env, jclass cls) {
    return next_handle++;
}

JNIEXPORT jint JNICALL Java_com_android_webrtc_audio_MobileAEC_nativeInit(JNIEnv *env, jclass cls, jlong h, jint fs) {
    return (fs == 8000 || fs == 16000) ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_android_webrtc_audio_MobileAEC_nativeSetMode(JNIEnv *env, jclass cls, jlong h, jint mode) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_android_webrtc_audio_MobileAEC_nativeBufferFarend(JNIEnv *env, jclass cls, jlong h,
        jshortArray farend, jint n) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_android_webrtc_audio_MobileAEC_nativeProcess(JNIEnv *env, jclass cls, jlong h,
        jshortArray near_noisy, jshortArray near_clean, jshortArray out, jshort n, jshort delay_ms) {
    jshortArray in = near_clean != NULL ? near_clean : near_noisy;
    if (in == NULL || out == NULL || n <= 0) return -1;
    if ((*env)->GetArrayLength(env, in) < n || (*env)->GetArrayLength(env, out) < n) return -1;
    jshort *samples = (*env)->GetShortArrayElements(env, in, NULL);
    (*env)->SetShortArrayRegion(env, out, 0, n, samples);
    (*env)->ReleaseShortArrayElements(env, in, samples, JNI_ABORT);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_android_webrtc_audio_MobileAEC_nativeFree(JNIEnv *env, jclass cls, jlong h) {
    return 0;
}

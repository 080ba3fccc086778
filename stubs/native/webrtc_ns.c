/* Stand-in for the native webrtc_ns library (not served): a pass-through noise suppressor.
 * Implements the native methods of com.android.webrtc.audio.WebrtcNs (ns and nsx variants); a
 * process call copies each input band to its output unchanged, so the length is kept. */
#include <jni.h>

static jlong next_handle = 1;

static void copy_band(JNIEnv *env, jshortArray in, jshortArray out) {
    if (in == NULL || out == NULL) return;
    jint in_len = (*env)->GetArrayLength(env, in);
    jint out_len = (*env)->GetArrayLength(env, out);
    jint n = in_len < out_len ? in_len : out_len;
    jshort *samples = (*env)->GetShortArrayElements(env, in, NULL);
    (*env)->SetShortArrayRegion(env, out, 0, n, samples);
    (*env)->ReleaseShortArrayElements(env, in, samples, JNI_ABORT);
}

#define NS_METHODS(prefix) \
JNIEXPORT jlong JNICALL Java_com_android_webrtc_audio_WebrtcNs_##prefix##Create(JNIEnv *env, jobject self) { \
    return next_handle++; \
} \
JNIEXPORT jlong JNICALL Java_com_android_webrtc_audio_WebrtcNs_##prefix##Init(JNIEnv *env, jobject self, jlong h, jint fs) { \
    return 0; \
} \
JNIEXPORT jlong JNICALL Java_com_android_webrtc_audio_WebrtcNs_##prefix##SetPolicy(JNIEnv *env, jobject self, jlong h, jint mode) { \
    return 0; \
} \
JNIEXPORT jlong JNICALL Java_com_android_webrtc_audio_WebrtcNs_##prefix##Process(JNIEnv *env, jobject self, jlong h, \
        jshortArray in_low, jshortArray in_high, jshortArray out_low, jshortArray out_high) { \
    copy_band(env, in_low, out_low); \
    copy_band(env, in_high, out_high); \
    return 0; \
} \
JNIEXPORT jlong JNICALL Java_com_android_webrtc_audio_WebrtcNs_##prefix##Free(JNIEnv *env, jobject self, jlong h) { \
    return 0; \
}

NS_METHODS(ns)
NS_METHODS(nsx)

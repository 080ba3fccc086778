/* Stand-in for the native webrtc_agc library (not served): a pass-through automatic gain control.
 * Implements the native methods of com.android.webrtc.audio.WebrtcAgc; process() copies the input
 * samples to the output unchanged, so the length is kept. */
#include <jni.h>

static jlong next_handle = 1;

JNIEXPORT jlong JNICALL Java_com_android_webrtc_audio_WebrtcAgc_create(JNIEnv *env, jobject self) {
    return next_handle++;
}

JNIEXPORT jint JNICALL Java_com_android_webrtc_audio_WebrtcAgc_free(JNIEnv *env, jobject self, jlong handle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_android_webrtc_audio_WebrtcAgc_init(JNIEnv *env, jobject self, jlong handle,
        jint min_level, jint max_level, jint agc_mode, jint fs) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_android_webrtc_audio_WebrtcAgc_process(JNIEnv *env, jobject self, jlong handle,
        jshortArray in_near, jint offset_near, jint size, jshortArray out, jint offset_out,
        jint out_voice_level, jint in_mic_level, jint echo) {
    if (in_near == NULL || out == NULL || size <= 0) return -1;
    jint in_len = (*env)->GetArrayLength(env, in_near);
    jint out_len = (*env)->GetArrayLength(env, out);
    if (offset_near < 0 || offset_out < 0 || offset_near + size > in_len || offset_out + size > out_len) return -1;
    jshort *in = (*env)->GetShortArrayElements(env, in_near, NULL);
    (*env)->SetShortArrayRegion(env, out, offset_out, size, in + offset_near);
    (*env)->ReleaseShortArrayElements(env, in_near, in, JNI_ABORT);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_android_webrtc_audio_WebrtcAgc_setConfig(JNIEnv *env, jobject self, jlong handle,
        jobject config) {
    return 0;
}

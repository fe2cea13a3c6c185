/*
 * Stand-in for the app's native-lib (the real library is not part of this project).
 * Its natives give the vendor panel's base URL, ending in "/": the first server from the
 * PANEL_URL environment variable, the second from PANEL_URL_TWO, each defaulting to a
 * loopback address where the stand-in server (stubs/java/standin) listens.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL && value[0] != '\0' ? value : fallback);
}

JNIEXPORT jstring JNICALL Java_com_synolix_pandaviptv_OpenVPNActivity_papi(JNIEnv *env, jclass cls) {
    return setting(env, "PANEL_URL", "http://127.0.0.1:8089/");
}

JNIEXPORT jstring JNICALL Java_com_synolix_pandaviptv_SplashActivity_papi(JNIEnv *env, jclass cls) {
    return setting(env, "PANEL_URL", "http://127.0.0.1:8089/");
}

JNIEXPORT jstring JNICALL Java_com_synolix_pandaviptv_SplashActivity_papitwo(JNIEnv *env, jclass cls) {
    return setting(env, "PANEL_URL_TWO", "http://127.0.0.1:8090/");
}

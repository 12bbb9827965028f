/*
 * Stands in for the native library PushObserver (MqttManger.startObserver), the push SDK's watcher
 * that keeps the push service alive for a package and user. On this host there is no other process
 * to watch: the stand-in takes the call, remembers which package and user serial it was asked to
 * watch, and returns, so the push service starts as it would on a device.
 */
#include <jni.h>
#include <string.h>

static char watched_package[256];
static char watched_serial[64];

static void copy_jstring(JNIEnv *env, jstring s, char *buf, size_t size) {
    buf[0] = '\0';
    if (s == NULL) {
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        return;
    }
    strncpy(buf, chars, size - 1);
    buf[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

JNIEXPORT void JNICALL
Java_com_jalsalia_sdk_push_MqttManger_startObserver(JNIEnv *env, jclass cls, jstring packageName, jstring strSN) {
    (void) cls;
    copy_jstring(env, packageName, watched_package, sizeof(watched_package));
    copy_jstring(env, strSN, watched_serial, sizeof(watched_serial));
}

/*
 * Stand-in for the native library "webp" (libwebp's JNI part), which ImageUtils loads with
 * System.loadLibrary("webp"). Decoding is done in Java by the com.google.webp.libwebp stand-in;
 * this library only has to load and tell the JNI version it was built for.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	(void) vm;
	(void) reserved;
	return JNI_VERSION_1_6;
}

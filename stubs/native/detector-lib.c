/*
 * Stand-in for the app's native hand-gesture detector ("detector-lib"), built by the build for
 * the test runs. detectorHand answers from the I420 frame it is given by one rule on the mean
 * luma of the Y plane:
 *   mean < 40 -> -2 (no face), 40..99 -> -1 (no hand), 100..149 -> 1 (photo),
 *   150..199 -> 0 (record), >= 200 -> 2 (up).
 * It answers -2 until initHandFilePath has been called. The other functions have no work to do
 * here: tracking and person detection keep their inputs unchanged.
 */
#include <jni.h>
#include <string.h>

static int initialised = 0;

JNIEXPORT jstring JNICALL Java_com_valdelix_melratro_sdk_JNIManage_stringFromJNI(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "detector-lib stand-in");
}

JNIEXPORT jboolean JNICALL Java_com_valdelix_melratro_sdk_JNIManage_setYUVData(JNIEnv *env, jclass cls,
        jbyteArray data, jint width, jint height, jintArray rect, jboolean state, jintArray degrees) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_valdelix_melratro_sdk_JNIManage_detectorHand(JNIEnv *env, jclass cls,
        jint width, jint height, jbyteArray data) {
    jsize len, n, i;
    jbyte *y;
    unsigned long sum = 0;
    unsigned long mean;
    if (!initialised || data == NULL || width <= 0 || height <= 0) return -2;
    len = (*env)->GetArrayLength(env, data);
    n = width * height;
    if (n > len) n = len;
    if (n <= 0) return -2;
    y = (*env)->GetByteArrayElements(env, data, NULL);
    for (i = 0; i < n; i++) sum += (unsigned char) y[i];
    (*env)->ReleaseByteArrayElements(env, data, y, JNI_ABORT);
    mean = sum / n;
    if (mean < 40) return -2;
    if (mean < 100) return -1;
    if (mean < 150) return 1;
    if (mean < 200) return 0;
    return 2;
}

JNIEXPORT void JNICALL Java_com_valdelix_melratro_sdk_JNIManage_unLoadDetectorHand(JNIEnv *env, jclass cls) {
    initialised = 0;
}

JNIEXPORT void JNICALL Java_com_valdelix_melratro_sdk_JNIManage_initHandFilePath(JNIEnv *env, jclass cls, jstring path) {
    initialised = path != NULL;
}

JNIEXPORT void JNICALL Java_com_valdelix_melratro_sdk_JNIManage_checkPeople(JNIEnv *env, jclass cls,
        jbyteArray data, jintArray width, jintArray height) {
}

JNIEXPORT void JNICALL Java_com_valdelix_melratro_sdk_JNIManage_cancelFollow(JNIEnv *env, jclass cls) {
}

/*
 * Stand-in for the app's native signing library jf_sign, whose secret isn't here. It holds no
 * secret: getSecreat() returns the environment setting JF_SIGN_SECRET, empty unless set.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_bradalio_com_familysyokudou_utils_request_Signature_getSecreat(JNIEnv *env, jclass clazz) {
    const char *secret = getenv("JF_SIGN_SECRET");
    return (*env)->NewStringUTF(env, secret != NULL ? secret : "");
}

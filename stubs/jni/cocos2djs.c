/*
 * Stand-in for the Cocos2d-x engine's native library (libcocos2djs.so): the native side of
 * org.cocos2dx.lib.Cocos2dxWebsocket. Each callback becomes a JS event, evaluated through
 * Cocos2dxJavascriptJavaBridge.evalString:
 *   ws <id> onopen <connectTime> <ip>        ws <id> onmessage <text>
 *   ws <id> onbinary <size> <hex bytes>      ws <id> onclosing <code> <reason>
 *   ws <id> onclosed <code> <reason>         ws <id> onerror <message>
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void evalString(JNIEnv *env, const char *script)
{
    jclass bridge = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxJavascriptJavaBridge");
    if (bridge == NULL) {
        return;
    }
    jmethodID eval = (*env)->GetStaticMethodID(env, bridge, "evalString", "(Ljava/lang/String;)V");
    jstring js = (*env)->NewStringUTF(env, script);
    (*env)->CallStaticVoidMethod(env, bridge, eval, js);
    (*env)->DeleteLocalRef(env, js);
    (*env)->DeleteLocalRef(env, bridge);
}

/* "ws <id> <event> <head> <text>": text is a Java string, may be null. */
static void event(JNIEnv *env, jint id, const char *name, const char *head, jstring text)
{
    const char *chars = text == NULL ? NULL : (*env)->GetStringUTFChars(env, text, NULL);
    size_t len = strlen(name) + strlen(head) + (chars == NULL ? 0 : strlen(chars)) + 48;
    char *script = malloc(len);
    snprintf(script, len, "ws %d %s %s%s%s", (int) id, name, head, *head ? " " : "", chars == NULL ? "" : chars);
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
    evalString(env, script);
    free(script);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxWebsocket_nativeOnOpen(
    JNIEnv *env, jobject thiz, jint wsId, jlong connectTime, jstring ip)
{
    char head[32];
    snprintf(head, sizeof(head), "%lld", (long long) connectTime);
    event(env, wsId, "onopen", head, ip);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxWebsocket_nativeOnMessage(
    JNIEnv *env, jobject thiz, jint wsId, jboolean isCustomBinary, jstring text, jlong nowTime)
{
    event(env, wsId, "onmessage", "", text);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxWebsocket_nativeOnMessageB(
    JNIEnv *env, jobject thiz, jint wsId, jboolean isCustomBinary, jobject bytes, jint size, jlong nowTime)
{
    const unsigned char *data = (*env)->GetDirectBufferAddress(env, bytes);
    size_t len = 48 + 2 * (size_t) size;
    char *script = malloc(len);
    int n = snprintf(script, len, "ws %d onbinary %d ", (int) wsId, (int) size);
    for (jint i = 0; data != NULL && i < size; i++) {
        n += snprintf(script + n, len - n, "%02x", data[i]);
    }
    evalString(env, script);
    free(script);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxWebsocket_nativeOnClosing(
    JNIEnv *env, jobject thiz, jint wsId, jint code, jstring reason)
{
    char head[16];
    snprintf(head, sizeof(head), "%d", (int) code);
    event(env, wsId, "onclosing", head, reason);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxWebsocket_nativeOnClosed(
    JNIEnv *env, jobject thiz, jint wsId, jint code, jstring reason)
{
    char head[16];
    snprintf(head, sizeof(head), "%d", (int) code);
    event(env, wsId, "onclosed", head, reason);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxWebsocket_nativeOnFailure(
    JNIEnv *env, jobject thiz, jint wsId, jstring errorMsg)
{
    event(env, wsId, "onerror", "", errorMsg);
}

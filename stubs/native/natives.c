/*
 * Stand-in for the app's native libraries (not part of the first commit). The real libraries hold
 * the API address and the data key; here each value comes from a setting, read as a Java system
 * property or else an environment variable, and is handed back Base64-encoded as the callers
 * decode it:
 *   ControllerBaseActivity.testdb(), FBMService.testdbss(Context): APP_API_URL, ending in '/'
 *   BaseResponse.m1(), m2(): APP_DATA_KEY, APP_DATA_IV (empty when unset)
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static char *setting(JNIEnv *env, const char *name) {
  char *value = NULL;
  jclass system = (*env)->FindClass(env, "java/lang/System");
  jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
  jstring prop = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
  if (prop != NULL) {
    const char *chars = (*env)->GetStringUTFChars(env, prop, NULL);
    value = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, prop, chars);
  } else if (getenv(name) != NULL) {
    value = strdup(getenv(name));
  }
  return value != NULL ? value : strdup("");
}

static jstring base64(JNIEnv *env, const char *in) {
  static const char table[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  size_t len = strlen(in), o = 0;
  char *out = malloc(4 * ((len + 2) / 3) + 1);
  for (size_t i = 0; i < len; i += 3) {
    unsigned v = (unsigned char) in[i] << 16;
    if (i + 1 < len) v |= (unsigned char) in[i + 1] << 8;
    if (i + 2 < len) v |= (unsigned char) in[i + 2];
    out[o++] = table[(v >> 18) & 63];
    out[o++] = table[(v >> 12) & 63];
    out[o++] = i + 1 < len ? table[(v >> 6) & 63] : '=';
    out[o++] = i + 2 < len ? table[v & 63] : '=';
  }
  out[o] = '\0';
  jstring result = (*env)->NewStringUTF(env, out);
  free(out);
  return result;
}

static jstring encoded(JNIEnv *env, const char *name, int slash) {
  char *value = setting(env, name);
  size_t len = strlen(value);
  if (slash && len > 0 && value[len - 1] != '/') {
    value = realloc(value, len + 2);
    strcat(value, "/");
  }
  jstring result = base64(env, value);
  free(value);
  return result;
}

JNIEXPORT jstring JNICALL
Java_com_app_watch_play123movies_activities_ControllerBaseActivity_testdb(JNIEnv *env, jclass cls) {
  (void) cls;
  return encoded(env, "APP_API_URL", 1);
}

JNIEXPORT jstring JNICALL
Java_com_app_watch_play123movies_services_FBMService_testdbss(JNIEnv *env, jclass cls, jobject context) {
  (void) cls; (void) context;
  return encoded(env, "APP_API_URL", 1);
}

JNIEXPORT jstring JNICALL
Java_com_app_watch_play123movies_models_BaseResponse_m1(JNIEnv *env, jclass cls) {
  (void) cls;
  return encoded(env, "APP_DATA_KEY", 0);
}

JNIEXPORT jstring JNICALL
Java_com_app_watch_play123movies_models_BaseResponse_m2(JNIEnv *env, jclass cls) {
  (void) cls;
  return encoded(env, "APP_DATA_IV", 0);
}

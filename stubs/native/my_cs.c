/*
 * Stand-in for the native test library libmy_cs (class top.talrania.ndklib.mutim.MutImCs), which
 * the project lacks: hands omLong and omFuture on to standin.im.MutImBridge.csLong / csFuture.
 * Plain C for any CPU: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 */
#include <jni.h>

static jlong call(JNIEnv *e, const char *name) {
    jclass c = (*e)->FindClass(e, "standin/im/MutImBridge");
    if (c == NULL) return 0;
    jmethodID m = (*e)->GetStaticMethodID(e, c, name, "()J");
    if (m == NULL) return 0;
    return (*e)->CallStaticLongMethod(e, c, m);
}

JNIEXPORT jlong JNICALL Java_top_talrania_ndklib_mutim_MutImCs_omLong(JNIEnv *e, jobject o) { return call(e, "csLong"); }
JNIEXPORT jlong JNICALL Java_top_talrania_ndklib_mutim_MutImCs_omFuture(JNIEnv *e, jobject o) { return call(e, "csFuture"); }

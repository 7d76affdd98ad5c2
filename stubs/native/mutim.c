/*
 * Stand-in for the native IM library libmutim, which the project lacks. A thin JNI layer: each
 * external fun of top.talrania.ndklib.mutim (MutImSet, MutImUser, MutImAnchor, MutImCustomer) is
 * handed on to a static method of the stand-in client standin.im.MutImBridge, which does the work.
 * An exception thrown there (MutImException) stays pending and reaches the Kotlin caller.
 * Plain C for any CPU: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 */
#include <jni.h>

#define BRIDGE "standin/im/MutImBridge"
#define FN(cls, name) JNICALL Java_top_talrania_ndklib_mutim_##cls##_##name
/* Looks up MutImBridge.name(sig) as c/m; on failure returns ret with the Java error pending. */
#define FIND(name, sig, ret) \
    jclass c = (*e)->FindClass(e, BRIDGE); \
    if (c == NULL) return ret; \
    jmethodID m = (*e)->GetStaticMethodID(e, c, name, sig); \
    if (m == NULL) return ret;
#define LONG(name, sig, ...) FIND(name, sig, 0) return (*e)->CallStaticLongMethod(e, c, m, __VA_ARGS__);
#define OBJ(name, sig, ...) FIND(name, sig, NULL) return (*e)->CallStaticObjectMethod(e, c, m, __VA_ARGS__);
#define VOID(name, sig, ...) FIND(name, sig, ) (*e)->CallStaticVoidMethod(e, c, m, __VA_ARGS__);

static jlong op(JNIEnv *e, jlong h, const char *name) {
    jstring s = (*e)->NewStringUTF(e, name);
    if (s == NULL) return 0;
    LONG("op", "(JLjava/lang/String;)J", h, s)
}

static jlong opId(JNIEnv *e, jlong h, const char *name, jlong id) {
    jstring s = (*e)->NewStringUTF(e, name);
    if (s == NULL) return 0;
    LONG("opId", "(JLjava/lang/String;J)J", h, s, id)
}

static jlong client(JNIEnv *e, jint kind, jstring host, jint port, jstring token, jobject obs) {
    LONG("client", "(ILjava/lang/String;ILjava/lang/String;Ljava/lang/Object;)J", kind, host, port, token, obs)
}

static jlong login(JNIEnv *e, jlong h, jstring token, jstring name, jstring thumb, jlong rid, jlong vn, jlong en) {
    LONG("login", "(JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;JJJ)J", h, token, name, thumb, rid, vn, en)
}

static jlong mess(JNIEnv *e, jlong h, jstring desc) {
    LONG("mess", "(JLjava/lang/String;)J", h, desc)
}

static void drop(JNIEnv *e, jlong h) {
    VOID("drop", "(J)V", h)
}

/* MutImSet */
JNIEXPORT jboolean FN(MutImSet, initHosted)(JNIEnv *e, jobject o, jobject ctx, jint level) {
    FIND("initHosted", "(Ljava/lang/Object;I)Z", JNI_FALSE)
    return (*e)->CallStaticBooleanMethod(e, c, m, ctx, level);
}
JNIEXPORT jlong FN(MutImSet, omClient)(JNIEnv *e, jobject o) {
    FIND("setClient", "()J", 0)
    return (*e)->CallStaticLongMethod(e, c, m);
}

/* MutImUser: the viewer */
JNIEXPORT jlong FN(MutImUser, omClient)(JNIEnv *e, jobject o, jstring host, jint port, jobject obs) { return client(e, 0, host, port, NULL, obs); }
JNIEXPORT jlong FN(MutImUser, omLogin)(JNIEnv *e, jobject o, jlong h, jstring t, jstring n, jstring th) { return login(e, h, t, n, th, 0, 0, 0); }
JNIEXPORT jlong FN(MutImUser, omRoomAdd)(JNIEnv *e, jobject o, jlong h, jlong id) { return opId(e, h, "room", id); }
JNIEXPORT jlong FN(MutImUser, omLove)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "love"); }
JNIEXPORT jlong FN(MutImUser, omCollect)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "collect"); }
JNIEXPORT jlong FN(MutImUser, omCollectCancel)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "uncollect"); }
JNIEXPORT jlong FN(MutImUser, omLmApply)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "lmApply"); }
JNIEXPORT jlong FN(MutImUser, omLmStart)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "lmStart"); }
JNIEXPORT jlong FN(MutImUser, omLmCancel)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "lmCancel"); }
JNIEXPORT jlong FN(MutImUser, omLmEnd)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "lmEnd"); }
JNIEXPORT jlong FN(MutImUser, omSendMess)(JNIEnv *e, jobject o, jlong h, jstring d) { return mess(e, h, d); }
JNIEXPORT void FN(MutImUser, omDropClient)(JNIEnv *e, jobject o, jlong h) { drop(e, h); }

/* MutImAnchor: the anchor */
JNIEXPORT jlong FN(MutImAnchor, omClient)(JNIEnv *e, jobject o, jstring host, jint port, jobject obs) { return client(e, 1, host, port, NULL, obs); }
JNIEXPORT jlong FN(MutImAnchor, omLogin)(JNIEnv *e, jobject o, jlong h, jstring t, jstring n, jstring th, jlong rid, jlong vn, jlong en) { return login(e, h, t, n, th, rid, vn, en); }
JNIEXPORT jlong FN(MutImAnchor, omLmOpen)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "lmOpen"); }
JNIEXPORT jlong FN(MutImAnchor, omLmClosed)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "lmClose"); }
JNIEXPORT jlong FN(MutImAnchor, omLmAgree)(JNIEnv *e, jobject o, jlong h, jlong uid, jstring push, jstring play) {
    LONG("lmAgree", "(JJLjava/lang/String;Ljava/lang/String;)J", h, uid, push, play)
}
JNIEXPORT jlong FN(MutImAnchor, omLmCancel)(JNIEnv *e, jobject o, jlong h, jlong uid) { return opId(e, h, "lmCancel", uid); }
JNIEXPORT jlong FN(MutImAnchor, omLmEnd)(JNIEnv *e, jobject o, jlong h, jlong uid) { return opId(e, h, "lmEnd", uid); }
JNIEXPORT jobject FN(MutImAnchor, omLmList)(JNIEnv *e, jobject o, jlong h) {
    OBJ("lmList", "(J)Ljava/util/List;", h)
}
JNIEXPORT jlong FN(MutImAnchor, omLiveStart)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "liveStart"); }
JNIEXPORT jlong FN(MutImAnchor, omLiveEnd)(JNIEnv *e, jobject o, jlong h) { return op(e, h, "liveEnd"); }
JNIEXPORT jlong FN(MutImAnchor, omSendGoods)(JNIEnv *e, jobject o, jlong h, jlong id, jstring n, jstring th, jlong price) {
    LONG("goods", "(JJLjava/lang/String;Ljava/lang/String;J)J", h, id, n, th, price)
}
JNIEXPORT jlong FN(MutImAnchor, omSendMess)(JNIEnv *e, jobject o, jlong h, jstring d) { return mess(e, h, d); }
JNIEXPORT void FN(MutImAnchor, omDropClient)(JNIEnv *e, jobject o, jlong h) { drop(e, h); }

/* MutImCustomer: customer-service chat */
#define SEND_RES "Ltop/talrania/ndklib/mutim/MutImCustomerSendRes;"
JNIEXPORT jlong FN(MutImCustomer, omClient)(JNIEnv *e, jobject o, jstring host, jint port, jstring token, jobject obs) { return client(e, 2, host, port, token, obs); }
JNIEXPORT void FN(MutImCustomer, omMessInit)(JNIEnv *e, jobject o, jlong h, jlong mid) { opId(e, h, "init", mid); }
JNIEXPORT jobject FN(MutImCustomer, omSendText)(JNIEnv *e, jobject o, jlong h, jlong to, jstring text) {
    OBJ("send", "(JJILjava/lang/String;)" SEND_RES, h, to, (jint) 1, text)
}
JNIEXPORT jobject FN(MutImCustomer, omSendImage)(JNIEnv *e, jobject o, jlong h, jlong to, jstring url) {
    OBJ("send", "(JJILjava/lang/String;)" SEND_RES, h, to, (jint) 2, url)
}
JNIEXPORT jobject FN(MutImCustomer, omSendGoods)(JNIEnv *e, jobject o, jlong h, jlong to, jlong gid, jstring n, jstring th, jlong price) {
    OBJ("sendGoods", "(JJJLjava/lang/String;Ljava/lang/String;J)" SEND_RES, h, to, gid, n, th, price)
}
JNIEXPORT void FN(MutImCustomer, omDropClient)(JNIEnv *e, jobject o, jlong h) { drop(e, h); }

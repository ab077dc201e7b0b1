/* Stand-in for the native half of the Go acceleration core's gomobile binding (libgojni.so in the
 * core's AAR): the constructor and field accessors that the BrileRa classes declare native. Each
 * object's fields are kept in go.Seq by refnum instead of in Go memory. The build compiles this file
 * with gcc into the class path. */
#include <jni.h>

static jint refnum(JNIEnv *env, jobject obj) {
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "refnum", "I");
    return (*env)->GetIntField(env, obj, id);
}

static jmethodID seq(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, "go/Seq");
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

#define NEW(C) \
    JNIEXPORT jint JNICALL Java_BrileRa_##C##__1_1New(JNIEnv *env, jclass k) { \
        jclass c; jmethodID id = seq(env, &c, "newRef", "()I"); \
        return (*env)->CallStaticIntMethod(env, c, id); }

#define FIELD(C, F, T, NAME, SIG, CALL) \
    JNIEXPORT T JNICALL Java_BrileRa_##C##_get##F(JNIEnv *env, jobject o) { \
        jclass c; jmethodID id = seq(env, &c, "get" NAME, "(ILjava/lang/String;)" SIG); \
        return (*env)->CallStatic##CALL##Method(env, c, id, refnum(env, o), (*env)->NewStringUTF(env, #F)); } \
    JNIEXPORT void JNICALL Java_BrileRa_##C##_set##F(JNIEnv *env, jobject o, T v) { \
        jclass c; jmethodID id = seq(env, &c, "set" NAME, "(ILjava/lang/String;" SIG ")V"); \
        (*env)->CallStaticVoidMethod(env, c, id, refnum(env, o), (*env)->NewStringUTF(env, #F), v); }

#define STR(C, F) FIELD(C, F, jobject, "Object", "Ljava/lang/Object;", Object)
#define LONG(C, F) FIELD(C, F, jlong, "Long", "J", Long)
#define DBL(C, F) FIELD(C, F, jdouble, "Double", "D", Double)
#define BOOL(C, F) FIELD(C, F, jboolean, "Bool", "Z", Boolean)

NEW(BestProbeAddrEvent) STR(BestProbeAddrEvent, ProbeAddr) STR(BestProbeAddrEvent, MetricObject)
NEW(DebugProfile) LONG(DebugProfile, LatestRttSampleInterval) STR(DebugProfile, ExtendConfig)
NEW(DisableAccConfig) LONG(DisableAccConfig, LossCount) LONG(DisableAccConfig, MaxRTTCount)
LONG(DisableAccConfig, AvgRTT) DBL(DisableAccConfig, ToleranceRate) LONG(DisableAccConfig, MinAvgRTT)
NEW(DisableAccEvent) LONG(DisableAccEvent, AccMode) BOOL(DisableAccEvent, Mandatory)
LONG(DisableAccEvent, Code) STR(DisableAccEvent, Reason)
NEW(EnableAccConfig) DBL(EnableAccConfig, LossRate) LONG(EnableAccConfig, QuicRTT) LONG(EnableAccConfig, AvgRTT)
LONG(EnableAccConfig, JitterRTT) LONG(EnableAccConfig, MdevRTT) LONG(EnableAccConfig, MaxRTT)
NEW(EnableAccEvent) LONG(EnableAccEvent, AccMode) BOOL(EnableAccEvent, Mandatory) LONG(EnableAccEvent, Code)
STR(EnableAccEvent, Reason) STR(EnableAccEvent, MetricEvents)
NEW(ExtendConfig) LONG(ExtendConfig, MaxRttThreshold) DBL(ExtendConfig, MinRttFactor)
DBL(ExtendConfig, LatestRttFactor) LONG(ExtendConfig, MinWaitingWhenPathFailed) LONG(ExtendConfig, MinSwitchRTT)
DBL(ExtendConfig, SwitchTolerance) BOOL(ExtendConfig, DisableAutoSwitch) LONG(ExtendConfig, MinDelayUntilLost)
LONG(ExtendConfig, MaxDelayUntilFailed) DBL(ExtendConfig, TimeReorderingFraction)
LONG(ExtendConfig, MaxRttDisableAggregation) LONG(ExtendConfig, JitterDelay) LONG(ExtendConfig, PathIdleTimeout)
BOOL(ExtendConfig, EnableSinglePathSmoothing) DBL(ExtendConfig, DelayFactor) LONG(ExtendConfig, MaxRetryTimes)
NEW(MetricAccEvent) LONG(MetricAccEvent, Mode) BOOL(MetricAccEvent, Status) LONG(MetricAccEvent, NetworkType)
BOOL(MetricAccEvent, EnableSocksProxy) STR(MetricAccEvent, SocksProxyServer)

/*
 * Stand-in for the native library VipSdkCommon (request signing), which can't be had.
 * Implements com.synerel.sdk.api.NativeSign.makeSign(Context, String api, Map params, Map headers,
 * int isHttps): the hex MD5 of "api|k1=v1&k2=v2...|h1=v1&...|isHttps" with params and headers
 * sorted by key (null values left out).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* ---- MD5 (RFC 1321) ---- */
typedef struct { uint32_t h[4]; uint64_t len; unsigned char buf[64]; size_t n; } md5_ctx;

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const int R[64] = {7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
                          5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
                          4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
                          6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};

static void md5_block(md5_ctx *c, const unsigned char *p) {
    uint32_t w[16], a = c->h[0], b = c->h[1], cc = c->h[2], d = c->h[3];
    for (int i = 0; i < 16; i++)
        w[i] = p[i * 4] | (p[i * 4 + 1] << 8) | (p[i * 4 + 2] << 16) | ((uint32_t) p[i * 4 + 3] << 24);
    for (int i = 0; i < 64; i++) {
        uint32_t f; int g;
        if (i < 16) { f = (b & cc) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & cc); g = (5 * i + 1) % 16; }
        else if (i < 48) { f = b ^ cc ^ d; g = (3 * i + 5) % 16; }
        else { f = cc ^ (b | ~d); g = (7 * i) % 16; }
        uint32_t t = d; d = cc; cc = b;
        uint32_t x = a + f + K[i] + w[g];
        b = b + ((x << R[i]) | (x >> (32 - R[i])));
        a = t;
    }
    c->h[0] += a; c->h[1] += b; c->h[2] += cc; c->h[3] += d;
}

static void md5_update(md5_ctx *c, const unsigned char *p, size_t len) {
    c->len += len;
    while (len--) {
        c->buf[c->n++] = *p++;
        if (c->n == 64) { md5_block(c, c->buf); c->n = 0; }
    }
}

static void md5_hex(const char *s, char out[33]) {
    md5_ctx c = {{0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476}, 0, {0}, 0};
    md5_update(&c, (const unsigned char *) s, strlen(s));
    uint64_t bits = c.len * 8;
    unsigned char pad = 0x80, zero = 0;
    md5_update(&c, &pad, 1);
    while (c.n != 56) md5_update(&c, &zero, 1);
    for (int i = 0; i < 8; i++) { unsigned char b = (unsigned char) (bits >> (8 * i)); md5_update(&c, &b, 1); }
    for (int i = 0; i < 16; i++) sprintf(out + i * 2, "%02x", (c.h[i / 4] >> (8 * (i % 4))) & 0xff);
}

/* ---- a growing string ---- */
typedef struct { char *s; size_t len, cap; } buf_t;

static void put(buf_t *b, const char *s) {
    size_t n = strlen(s);
    if (b->len + n + 1 > b->cap) {
        b->cap = (b->len + n + 1) * 2;
        b->s = realloc(b->s, b->cap);
    }
    memcpy(b->s + b->len, s, n + 1);
    b->len += n;
}

static int by_key(const void *x, const void *y) {
    return strcmp(((char *const *) x)[0], ((char *const *) y)[0]);
}

/* Appends "k=v&k=v" of a java.util.Map<String,String>, sorted by key, values that are null left out. */
static void put_map(JNIEnv *env, buf_t *b, jobject map) {
    if (map == NULL) return;
    jclass mapc = (*env)->FindClass(env, "java/util/Map");
    jclass setc = (*env)->FindClass(env, "java/util/Set");
    jobject keys = (*env)->CallObjectMethod(env, map, (*env)->GetMethodID(env, mapc, "keySet", "()Ljava/util/Set;"));
    jobjectArray arr = (*env)->CallObjectMethod(env, keys, (*env)->GetMethodID(env, setc, "toArray", "()[Ljava/lang/Object;"));
    jmethodID get = (*env)->GetMethodID(env, mapc, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
    jmethodID str = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString", "()Ljava/lang/String;");
    jsize n = (*env)->GetArrayLength(env, arr);
    char **pairs = calloc(n * 2 + 1, sizeof(char *));
    jsize m = 0;
    for (jsize i = 0; i < n; i++) {
        jobject k = (*env)->GetObjectArrayElement(env, arr, i);
        jobject v = k == NULL ? NULL : (*env)->CallObjectMethod(env, map, get, k);
        if (v == NULL) continue;
        jstring ks = (*env)->CallObjectMethod(env, k, str), vs = (*env)->CallObjectMethod(env, v, str);
        const char *kc = (*env)->GetStringUTFChars(env, ks, NULL), *vc = (*env)->GetStringUTFChars(env, vs, NULL);
        pairs[m * 2] = strdup(kc);
        pairs[m * 2 + 1] = strdup(vc);
        (*env)->ReleaseStringUTFChars(env, ks, kc);
        (*env)->ReleaseStringUTFChars(env, vs, vc);
        m++;
    }
    qsort(pairs, m, 2 * sizeof(char *), by_key);
    for (jsize i = 0; i < m; i++) {
        if (i) put(b, "&");
        put(b, pairs[i * 2]);
        put(b, "=");
        put(b, pairs[i * 2 + 1]);
        free(pairs[i * 2]);
        free(pairs[i * 2 + 1]);
    }
    free(pairs);
}

JNIEXPORT jstring JNICALL Java_com_synerel_sdk_api_NativeSign_makeSign(JNIEnv *env, jclass cls, jobject context,
        jstring api, jobject params, jobject headers, jint isHttps) {
    buf_t b = {NULL, 0, 0};
    put(&b, "");
    if (api != NULL) {
        const char *a = (*env)->GetStringUTFChars(env, api, NULL);
        put(&b, a);
        (*env)->ReleaseStringUTFChars(env, api, a);
    }
    put(&b, "|");
    put_map(env, &b, params);
    put(&b, "|");
    put_map(env, &b, headers);
    char tail[16];
    snprintf(tail, sizeof tail, "|%d", (int) isHttps);
    put(&b, tail);
    char hex[33];
    md5_hex(b.s, hex);
    free(b.s);
    return (*env)->NewStringUTF(env, hex);
}

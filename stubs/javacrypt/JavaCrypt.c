/*
 * Stand-in for the native JavaCrypt library that com.solvovex.jni.Crypt loads.
 *
 * Compression is real (zlib); the compressed bytes travel as Base64 text. Every result starts
 * with a two-digit status, "00" for success, the other codes as Crypt.getErrorMsg lists them.
 * The vendor's crypto card is a device that is not here: "encryption" below is a plain,
 * reversible XOR transform of the compressed bytes and gives NO security at all.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <zlib.h>

#define OK "00"
#define NO_MEMORY "01"
#define COMPRESS_ERROR "02"
#define UNCOMPRESS_ERROR "04"
#define DECODE_ERROR "05"

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* the card stand-in: the same transform encrypts and decrypts */
static void card(unsigned char *p, size_t n)
{
    size_t i;
    for (i = 0; i < n; i++)
        p[i] ^= (unsigned char) (0x5A + 7 * (i % 31));
}

static jstring status(JNIEnv *env, const char *code)
{
    return (*env)->NewStringUTF(env, code);
}

static jbyteArray status_bytes(JNIEnv *env, const char *code, const unsigned char *data, size_t n)
{
    jbyteArray r = (*env)->NewByteArray(env, (jsize) (n + 2));
    if (r == NULL)
        return NULL;
    (*env)->SetByteArrayRegion(env, r, 0, 2, (const jbyte *) code);
    if (n > 0)
        (*env)->SetByteArrayRegion(env, r, 2, (jsize) n, (const jbyte *) data);
    return r;
}

/* zlib-compresses data, optionally through the card, and answers "00" + Base64 */
static jstring pack(JNIEnv *env, jbyteArray data, int encrypt)
{
    jsize n = (*env)->GetArrayLength(env, data);
    uLongf zn = compressBound((uLong) n);
    unsigned char *in = malloc(n > 0 ? n : 1), *z = malloc(zn);
    char *text = NULL;
    jstring r;
    size_t i, t = 2;

    if (in == NULL || z == NULL) {
        free(in);
        free(z);
        return status(env, NO_MEMORY);
    }
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) in);
    if (compress(z, &zn, in, (uLong) n) != Z_OK) {
        free(in);
        free(z);
        return status(env, COMPRESS_ERROR);
    }
    if (encrypt)
        card(z, zn);
    text = malloc(2 + 4 * ((zn + 2) / 3) + 1);
    if (text == NULL) {
        free(in);
        free(z);
        return status(env, NO_MEMORY);
    }
    memcpy(text, OK, 2);
    for (i = 0; i < zn; i += 3) {
        unsigned long v = (unsigned long) z[i] << 16;
        if (i + 1 < zn)
            v |= (unsigned long) z[i + 1] << 8;
        if (i + 2 < zn)
            v |= z[i + 2];
        text[t++] = B64[(v >> 18) & 63];
        text[t++] = B64[(v >> 12) & 63];
        text[t++] = i + 1 < zn ? B64[(v >> 6) & 63] : '=';
        text[t++] = i + 2 < zn ? B64[v & 63] : '=';
    }
    text[t] = 0;
    r = (*env)->NewStringUTF(env, text);
    free(in);
    free(z);
    free(text);
    return r;
}

static int b64value(char c)
{
    const char *p = c ? strchr(B64, c) : NULL;
    return p ? (int) (p - B64) : -1;
}

/* takes what pack answered ("00" + Base64) and answers "00" + the original bytes */
static jbyteArray unpack(JNIEnv *env, jstring dataStr, int decrypt)
{
    const char *text = (*env)->GetStringUTFChars(env, dataStr, NULL);
    size_t len, n = 0, i;
    unsigned char *z, *out;
    uLongf outn;
    int rc;
    jbyteArray r;

    if (text == NULL)
        return status_bytes(env, NO_MEMORY, NULL, 0);
    len = strlen(text);
    if (len < 2 || strncmp(text, OK, 2) != 0 || (len - 2) % 4 != 0) {
        (*env)->ReleaseStringUTFChars(env, dataStr, text);
        return status_bytes(env, DECODE_ERROR, NULL, 0);
    }
    z = malloc(len);
    for (i = 2; z != NULL && i < len; i += 4) {
        int a = b64value(text[i]), b = b64value(text[i + 1]);
        int c = text[i + 2] == '=' ? 0 : b64value(text[i + 2]);
        int d = text[i + 3] == '=' ? 0 : b64value(text[i + 3]);
        if (a < 0 || b < 0 || c < 0 || d < 0 || (text[i + 2] == '=' && text[i + 3] != '=')) {
            free(z);
            (*env)->ReleaseStringUTFChars(env, dataStr, text);
            return status_bytes(env, DECODE_ERROR, NULL, 0);
        }
        z[n++] = (unsigned char) ((a << 2) | (b >> 4));
        if (text[i + 2] != '=')
            z[n++] = (unsigned char) (((b & 15) << 4) | (c >> 2));
        if (text[i + 3] != '=')
            z[n++] = (unsigned char) (((c & 3) << 6) | d);
    }
    (*env)->ReleaseStringUTFChars(env, dataStr, text);
    if (z == NULL)
        return status_bytes(env, NO_MEMORY, NULL, 0);
    if (decrypt)
        card(z, n);
    /* grow the output until the whole stream fits */
    for (outn = 4 * n + 64;; outn *= 2) {
        out = malloc(outn);
        if (out == NULL) {
            free(z);
            return status_bytes(env, NO_MEMORY, NULL, 0);
        }
        {
            uLongf got = outn;
            rc = uncompress(out, &got, z, (uLong) n);
            if (rc != Z_BUF_ERROR || got < outn) {
                outn = got;
                break;
            }
        }
        free(out);
        if (outn > (1UL << 30)) {
            rc = Z_DATA_ERROR;
            out = NULL;
            break;
        }
    }
    free(z);
    r = rc == Z_OK ? status_bytes(env, OK, out, outn) : status_bytes(env, UNCOMPRESS_ERROR, NULL, 0);
    free(out);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_solvovex_jni_Crypt_jCompress(JNIEnv *env, jclass c, jbyteArray data)
{
    return pack(env, data, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_solvovex_jni_Crypt_jUncompress(JNIEnv *env, jclass c, jstring s)
{
    return unpack(env, s, 0);
}

JNIEXPORT jstring JNICALL Java_com_solvovex_jni_Crypt_jEncryptCompress(JNIEnv *env, jclass c, jbyteArray data)
{
    return pack(env, data, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_solvovex_jni_Crypt_jDecryptCompress(JNIEnv *env, jclass c, jstring s)
{
    return unpack(env, s, 1);
}

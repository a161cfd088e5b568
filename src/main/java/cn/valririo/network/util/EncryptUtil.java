package cn.valririo.network.util;

import app.push.util.GzipUtil;

import cn.valririo.network.net.NetUtils;

/**
 * Body encryption and compression of the sync socket; AES and RSA go through NetUtils, gzip
 * through GzipUtil. Every method returns null on failure.
 */
public class EncryptUtil {

    public static byte[] AesEncrypt(byte[] data, byte[] key) {
        // Null data returns null here instead of reaching NetUtils; otherwise the whole array is
        // encrypted.
        return data == null ? null : NetUtils.aesEncrypt(data, 0, data.length, key);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key) {
        return NetUtils.aesDecrypt(data, key);
    }

    public static byte[] RSAEncrypt(byte[] data, String xmlPublicKey) {
        return NetUtils.RSAEncrypt(data, xmlPublicKey);
    }

    public static byte[] gZipCompress(byte[] data) {
        try {
            return GzipUtil.compressBytes(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] gZipUncompress(byte[] data) {
        try {
            return GzipUtil.decompressBytes(data);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Offers AES encryption and decryption to and from Base64 text, MD5 hex digests, and gzip
 * compression to and from bytes or strings. The AES key is the raw bytes of the key string,
 * optionally salted first through getAESKey. aesDecrypt must get the same key string that
 * aesEncrypt used. String forms of gzip output use ISO-8859-1, so the compressed bytes survive a
 * round trip through a String.
 */
package com.telmevel.tools.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public class EncryptionUtil {

    /**
     * 算法类型
     */
    private static final String AESTYPE = "AES/ECB/PKCS5Padding";
    /**
     * 加盐字符串
     */
    private static final String SALT = "PPP";


    /**
     * AES加密
     *
     * @return BASE64字符串
     */
    public static String aesEncrypt(String content, String key) throws Exception {
        Key secretKey = generateKey(key);
        Cipher cipher = Cipher.getInstance(AESTYPE);// 创建密码器
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);// 初始化
        byte[] result = cipher.doFinal(content.getBytes());
        // NO_WRAP keeps the Base64 output on one line with no line breaks.
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * AES解密
     */
    public static String aesDecrypt(String content, String key) throws Exception {
        Key secretKey = generateKey(key);
        Cipher cipher = Cipher.getInstance(AESTYPE);// 创建密码器
        cipher.init(Cipher.DECRYPT_MODE, secretKey);// 初始化
        //解码
        byte[] decodeResult = Base64.decode(content, Base64.DEFAULT);
        byte[] result = cipher.doFinal(decodeResult);
        // trim removes leading and trailing characters at or below space from the decrypted text.
        return (new String(result)).trim();
    }

    /**
     * 获取加盐后的AES KEY
     *
     * @param key AES待加盐字符串
     */
    public static String getAESKey(String key) {
        return key + SALT;
    }

    /**
     * 获取AES加密Key
     */
    private static Key generateKey(String key) throws Exception {
        // Uses the string's bytes as they are; AES accepts only 16, 24 or 32 bytes, so any other
        // length fails when the cipher is initialised.
        return new SecretKeySpec(key.getBytes(), "AES");
    }

    /**
     * MD5加密
     */
    public static String md5Encode(String content) throws NoSuchAlgorithmException {
        // A null input is returned unchanged as null.
        String ret = content;
        if (content != null) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(content.getBytes());
            // Signum 1 reads the digest as a non-negative number, so toString(16) never shows a
            // minus sign but does drop leading zero digits.
            BigInteger bi = new BigInteger(1, md5.digest());
            ret = bi.toString(16);
            //如果生成数字未满32位，需要前面补0
            while (ret.length() < 32) {
                ret = "0" + ret;
            }
        }
        return ret;
    }


    /**
     * gzip 压缩
     */
    public static byte[] gzipEncode(String originalData) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(originalData.length());
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(originalData.getBytes());
        // Closing the gzip stream writes the trailer; reading os before this would give a
        // truncated archive.
        gos.close();
        byte[] gzipData = os.toByteArray();
        os.close();
        return gzipData;
    }

    /**
     * gzip 压缩
     */
    public static String gzipEncode(byte[] originalData) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(originalData.length);
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(originalData);
        gos.close();
        // ISO-8859-1 maps each byte from 0 to 255 to one char, so gzipDecode(String) can recover
        // the exact bytes.
        return os.toString("ISO-8859-1");
    }

    /**
     * gzip 解压
     */
    public static String gzipDecode(byte[] compressedData) throws IOException {
        // 创建基于内存的输入流
        ByteArrayInputStream inputStream = new ByteArrayInputStream(compressedData);
        // 创建 GZIPInputStream 对象
        GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
        // 创建 BufferedReader 对象，用于读取解压缩后的数据
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream, "UTF-8"));
        // Reads the decompressed UTF-8 text in 1024-char chunks until the stream ends.
        char[] buffer = new char[1024];
        int count;
        StringBuilder compressString = new StringBuilder();
        while ((count = bufferedReader.read(buffer)) != -1) {
            compressString.append(buffer, 0, count);
        }
        bufferedReader.close();
        gzipInputStream.close();
        inputStream.close();
        return compressString.toString();
    }

    /**
     * gzip 解压
     */
    public static String gzipDecode(String compressedData) throws IOException {
        // Expects a string made by gzipEncode(byte[]); the same charset turns each char back into
        // its original byte.
        return gzipDecode(compressedData.getBytes("ISO-8859-1"));
    }
}

/*
 * Encrypts and decrypts text with AES in CBC mode. keyOf turns the key string into a 128-bit AES
 * key, encrypt prefixes a fresh random IV to the ciphertext and Base64-encodes the whole, and
 * decrypt splits that layout back apart. encrypt throws on any failure, while decrypt returns
 * null.
 */
package com.rallevo.leintegration.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 游戏K线数据的加解密：AES/CBC/PKCS5Padding，密钥取 key 字符串的 SHA-256 前 16 字节，
 * 密文为 Base64(16 字节随机 IV + 密文)。key 是取 token 时保存的 secretKey(SpUtils "token")，服务端用同一个 key 加密。
 */
public class SimpleCipherUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * 加密，返回 Base64 文本
     */
    public static String encrypt(String key, String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(UTF_8));
            // The layout is IV then ciphertext. Five bytes of text pad to one 16-byte block, so
            // out is 32 bytes and the Base64 text is 44 characters.
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return java.util.Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            // Every failure, including a null key or text, surfaces as IllegalStateException.
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * 解密 encrypt 的结果；key 不对或文本不完整时返回 null
     */
    public static String decrypt(String key, String text) {
        if (key == null || text == null) {
            return null;
        }
        try {
            byte[] in = java.util.Base64.getDecoder().decode(text.trim());
            // Input of 16 bytes or fewer holds an IV but no ciphertext block, so it is rejected
            // before decrypting.
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, UTF_8);
        } catch (Exception e) {
            // Bad Base64, a wrong key that breaks the padding check, and truncated data all end
            // here.
            return null;
        }
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        // SHA-256 gives 32 bytes. Only the first 16 are kept, giving an AES-128 key that depends
        // only on the string.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        byte[] aes = new byte[16];
        System.arraycopy(hash, 0, aes, 0, aes.length);
        return new SecretKeySpec(aes, "AES");
    }
}

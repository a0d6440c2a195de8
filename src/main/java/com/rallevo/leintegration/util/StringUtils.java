/*
 * Text helpers: an emptiness check, an 11-digit mobile number pattern, and SHA-1 and MD5 digests
 * rendered as lowercase hex by one shared routine.
 */
package com.rallevo.leintegration.util;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Anchored at both ends, so spaces, a country prefix or a twelfth digit all fail the match.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * SHA-1，UTF-8 字节，小写十六进制（接口签名 sign 用）
     */
    public static String encryptToSHA(String info) {
        return digest("SHA-1", info);
    }

    /**
     * MD5，UTF-8 字节，小写十六进制
     */
    public static String getMD5(String info) {
        return digest("MD5", info);
    }

    private static String digest(String algorithm, String info) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(info.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps each byte positive, so byte -1 prints as "ff". MD5 gives
                // 32 hex characters and SHA-1 gives 40.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null input fails on getBytes and is rethrown here as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}

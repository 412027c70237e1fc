package com.lantavo.dalvitra.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.storage.MmkvManager;

/**
 * Encrypts the values the app keeps on the device (and the server's answers when the client asks
 * for encryption): AES/CBC/PKCS5Padding with a random IV put before the cipher text, all as
 * Base64. The key is the first 16 bytes of the SHA-256 of MmkvManager.buildKeySeed().
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static SecretKeySpec key() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(MmkvManager.buildKeySeed().getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    public static String encrypt(String plain) throws Exception {
        if (plain == null) {
            return null;
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * @return null for null or empty text
     */
    public static String decrypt(String encrypted) throws Exception {
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /**
     * The object as JSON, encrypted; null if it cannot be encrypted.
     */
    public static String encryptObject(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return encrypt(JSON.toJSONString(object));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T decryptToObject(String encrypted, Class<T> clazz) throws Exception {
        String json = decrypt(encrypted);
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, clazz);
    }
}

/*
 * Decrypts Base64-encoded AES payloads to UTF-8 text and draws bounded random ints from one shared
 * Random.
 */
package com.telvano.lib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    private static final Random random = new Random();

    /** The config server sends Base64 of AES (ECB, PKCS5) with the data key. */
    public static String decode(String data, String key) {
        try {
            // Any failure, such as bad Base64, a wrong key, bad padding or a null data (trim
            // throws), is logged and gives null.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data.trim(), Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppLog.error("decode failed", e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are cut or zero-padded to exactly 16, giving AES-128: a 20-byte
        // key keeps its first 16 bytes, a 10-byte key gets 6 zero bytes appended.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return cipher;
    }

    /** A random int in [0, bound). */
    public static int randomInt(int bound) {
        // A bound of zero or less returns 0 instead of letting nextInt throw.
        return bound <= 0 ? 0 : random.nextInt(bound);
    }
}

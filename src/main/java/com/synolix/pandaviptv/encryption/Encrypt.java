/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, keyed by the first 16
 * bytes of the SHA-256 of Config.BUNDLE_ID; the result travels as single-line Base64, and any
 * failure in either direction gives "".
 */
package com.synolix.pandaviptv.encryption;

import android.util.Base64;

import com.synolix.pandaviptv.util.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the values the app stores (accounts, portal settings); a value that does not decrypt
 * reads as an empty string.
 */
public class Encrypt {

    /**
     * The key is rebuilt on each call from a constant, so every call uses the same 128-bit key.
     */
    private static Cipher cipher(int mode) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(Config.BUNDLE_ID.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        return cipher;
    }

    public static String encrypt(String value) {
        try {
            // Padding rounds up to 16-byte blocks: a 5-byte value seals to 16 bytes, 24 Base64
            // characters; a 16-byte value gets a full extra block, 32 bytes, 44 characters.
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String value) {
        try {
            // A wrong key, bad padding or non-Base64 input ends in the catch, so a caller cannot
            // tell a failure from an empty value.
            byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}

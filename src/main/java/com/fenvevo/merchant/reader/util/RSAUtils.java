/*
 * Turns a PEM or bare Base64 public key string into an RSA PublicKey, and encrypts text with such
 * a key into a single-line Base64 string. Security-API failures are logged and come back as null,
 * so callers check for null.
 */
package com.fenvevo.merchant.reader.util;

import app.printer.result.ByteUtils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    private static byte[] encrypt(PublicKey key, String plainText) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/Pkcs1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With PKCS#1 padding the input must fit in the key size less 11 bytes, for example
            // 245 bytes for a 2048-bit key, and longer text throws here and yields null.
            return cipher.doFinal(plainText.getBytes());

        } catch (GeneralSecurityException e) {
            ByteUtils.logError("While getting Cipher", e);
        }
        return null;
    }

    public static String encryptAndBase64(PublicKey key, String plainText) {
        // A null key, or null or empty text, returns null before any cipher work.
        if(key == null || TextUtils.isEmpty(plainText)) return null;
        byte[] bytes = encrypt(key, plainText);
        if(bytes == null) return null;
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }


    private static PublicKey getKey(byte[] keyBytes) {
        if(keyBytes == null) return null;
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            // Bytes that are not an X.509 SubjectPublicKeyInfo encoding fail here and yield null.
            return kf.generatePublic(spec);
        } catch (GeneralSecurityException e) {
            ByteUtils.logError("While getting Key", e);
        }
        return null;
    }

    private static byte[] keyBytes(String keyString) {
        if(TextUtils.isEmpty(keyString)) return null;
        // Strip the PEM header and footer lines before decoding
        String pubKeyPEM = keyString.replaceAll("-----[^-]+-----", "");
        return Base64.decode(pubKeyPEM, Base64.DEFAULT);
    }

    public static PublicKey getKey(String keyString) {
        return getKey(keyBytes(keyString));
    }
}

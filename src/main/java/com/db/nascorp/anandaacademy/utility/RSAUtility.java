/*
 * Encrypts a string with an RSA public key given as base64 text and returns the cipher text as
 * base64 text.
 */
package com.db.nascorp.anandaacademy.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

    /**
     * Encrypts plainText with the base64 (X.509) RSA public key, RSA/ECB/PKCS1Padding, and returns
     * the result in base64. Returns null when the key or the encryption fails.
     */
    public static String encrypt(String plainText, String key) {
        try {
            // The key text must be base64 of an X.509 SubjectPublicKeyInfo encoding. A bare PKCS#1
            // key or bad base64 throws, and the method ends in null.
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With PKCS#1 v1.5 padding the UTF-8 bytes may be at most the key size in bytes minus
            // 11, for example 245 bytes for a 2048-bit key. Longer text throws and gives null.
            // Base64.DEFAULT breaks the output into lines with '\n'.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

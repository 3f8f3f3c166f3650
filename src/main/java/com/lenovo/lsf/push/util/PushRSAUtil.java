package com.lenovo.lsf.push.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key given as URL-safe Base64 of its X.509 form.
 */
public class PushRSAUtil {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private PushRSAUtil() {
    }

    /**
     * Opens data (URL-safe Base64 of blocks the server encrypted with its private key) with the
     * public key; the result is UTF-8 text.
     */
    public static String decodeSecretByPubKey(String pubKey, String data) throws Exception {
        RSAPublicKey key = getKey(pubKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] secret = Base64.decode(data, FLAGS);
        int block = (key.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < secret.length; i += block) {
            out.write(cipher.doFinal(secret, i, Math.min(block, secret.length - i)));
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    /**
     * Encrypts data (UTF-8) with the public key, in blocks as large as PKCS#1 padding allows;
     * the result is URL-safe Base64. A key that does not parse throws.
     */
    public static String encodeSecret(String pubKey, String data) throws Exception {
        RSAPublicKey key = getKey(pubKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] plain = data.getBytes("UTF-8");
        int block = (key.getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < plain.length; i += block) {
            out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
        }
        return Base64.encodeToString(out.toByteArray(), FLAGS);
    }

    private static RSAPublicKey getKey(String pubKey) throws Exception {
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(pubKey, FLAGS)));
    }
}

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
        byte[] keyBytes = Base64.decode(pubKey, FLAGS);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(keyBytes));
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
}

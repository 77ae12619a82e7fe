/*
 * One static method makes SHA256withRSA signatures from a private key given as Base64 text.
 */
package com.mirorix.sj.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSASignature {
    public static final String SIGN_ALGORITHMS = "SHA256withRSA";

    /**
     * Signs content (encoded with charset) with the Base64 PKCS#8 RSA private key; answers the
     * signature as Base64 on one line, or null when the key or charset can't be used.
     */
    public static String sign(String content, String privateKey, String charset) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            // The charset name goes to getBytes; an unknown name throws, is caught below and makes
            // the method answer null.
            signature.update(content.getBytes(charset));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, whether a bad key, a bad charset or a signing error, is swallowed
            // here, so callers must check for null.
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Encrypts bytes with an RSA public key given as Base64 text and returns the ciphertext as Base64,
 * or an empty string on any failure.
 */
package cn.dalvotix.libbase.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密 (X.509 公钥 Base64, RSA/ECB/PKCS1Padding), 结果 Base64 编码.
 */
public class SecurityUtil {

    public static String encryptByPublicKeyWithBase64(byte[] data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the output on one line. With PKCS#1 padding the input may be at most
            // the key size in bytes minus 11, for example 117 bytes for a 1024-bit key; longer
            // data falls into the catch.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}

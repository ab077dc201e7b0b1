/*
 * Holds one RSA public key in shared static state and encrypts or decrypts short strings with
 * RSA/ECB/PKCS1Padding, converting to and from Base64. loadPublicKey must succeed before either
 * operation; otherwise both return "". Every failure is logged and produces "".
 */
package cn.jj.sdkcomtools.utils;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /**
     * Null until loadPublicKey succeeds; shared by all callers.
     */
    private static RSAPublicKey publicKey = null;


    public static String decryptWithPubKey(String encryptData) {
        String result = "";
        if (publicKey == null) {
            return result;
        }

        try {
            // PKCS#1 v1.5 padding limits one block to the key size minus 11 bytes, for example 245
            // bytes with a 2048-bit key; larger input makes doFinal throw, and the call returns
            // "".
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // Undoes an operation made with the matching private key; input is Base64 text.
            byte[] decriptData = cipher.doFinal(Base64.decode(encryptData));
            result = new String(decriptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encryptWithPubKey(String data) {
        String result = "";
        if (publicKey == null) {
            return result;
        }

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The plaintext is encoded as UTF-8 before encryption.
            byte[] encryptData = cipher.doFinal(data.getBytes("utf-8"));
            result = Base64.encode(encryptData);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void loadPublicKey(String publicKeyStr) {
        try {
            // Expects Base64 of an X.509 SubjectPublicKeyInfo DER encoding; on failure the
            // previously loaded key, if any, stays in place.
            byte[] buffer = Base64.decode(publicKeyStr);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

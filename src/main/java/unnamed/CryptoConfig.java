/*
 * Holds static key material and wraps the helper library's crypto calls. initKey or initImeiKey
 * derives a 16-character key from an MD5 digest of the seed, with the device IMEI prefixed in the
 * IMEI variant, and each decrypt method uses whichever key is already set. selectPublicKey chooses
 * which embedded public key RSAUtils loads, and encryptRsa then hands its input to RSAUtils.
 */
package unnamed;

import android.content.Context;

import cn.jj.sdkcomtools.utils.DeviceUtils;
import cn.jj.sdkcomtools.utils.MD5Utils;
import cn.jj.sdkcomtools.utils.RSAUtils;
import cn.jj.sdkcomtools.utils.SimpleCrypto;
import cn.jj.sdkcomtools.utils.StringUtils;

/**
 * RSA 公钥加密，以及用 MD5 派生密钥解密
 */

public class CryptoConfig {

    public static String baseKeySeed = "YOUR_KEY_SEED";
    public static byte[] aesKey;
    public static byte[] imeiAesKey;
    public static String initKey(Context ctx) {
        String key = baseKeySeed;
        // substring(10, 26) keeps 16 digest characters, so a hex digest gives a 16-byte key; a
        // digest shorter than 26 characters would throw.
        aesKey = MD5Utils.md5(key).substring(10, 26).getBytes();
        return key;
    }

    public static String initImeiKey(Context ctx) {
        String key = DeviceUtils.getIMEI(ctx) + baseKeySeed;
        imeiAesKey = MD5Utils.md5(key).substring(10, 26).getBytes();
        return key;
    }

    public static String publicKeyDefault = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCb8beDYXKPlUWvAM6cIxLbCfPGqTzBV8Bh1K2V1RFaeeQ63ahzCWddXHFTG6F8eXQSU8tZnPmCTvl2ERcv+Un2w65ARAF+AuTuj3l6XCSfUP17Bxm+4Gtog8hb8eDjJgiaCBZFsXs6xJgpLu9igK3gjjAtnsmeTHendnkbUhnblQIDAQAB";
    public static String publicKeyAlt = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7FrNlHl1rzd+99CaPLA6R90q84wVDGqMDjQqPxe8NAbaQcsdwfIEx88F8zaw17lYvUWvxAvnI4gdXoIlFlYd8Je5tmrYJnvDIn0DG+PuFc8uTxUrUksntYnYwYkApsXKgtlQHqnBUqtmTw7l+2gJcskH9ZjazcCuWJ70GnfEjOQIDAQAB";

    public static String encryptRsa(String src) {
        if (StringUtils.isEmptyString(src))
            return "";
        // Relies on key state held in RSAUtils; selectPublicKey is the only method here that loads
        // a key into it.
        return RSAUtils.encryptWithPubKey(src);
    }

    public static String decryptAes(String src) {
        // Returns "" both for empty input and when initKey has not run yet, so callers cannot tell
        // these cases from an empty plaintext.
        if (StringUtils.isEmptyString(src) || aesKey == null)
            return "";
        return SimpleCrypto.decrypt(aesKey, src);
    }

    public static String decryptImeiAes(String src) {
        if (StringUtils.isEmptyString(src) || imeiAesKey == null)
            return "";

        return SimpleCrypto.decrypt(imeiAesKey, src);
    }

    public static void selectPublicKey(boolean isAlt) {
        if (isAlt) {
            RSAUtils.loadPublicKey(publicKeyAlt);
        } else {
            RSAUtils.loadPublicKey(publicKeyDefault);
        }
    }
}

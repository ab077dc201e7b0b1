/*
 * Decides whether debug mode is on by reading two files under external storage that are decrypted
 * with the key in keyBlob. The cache file's decrypted payload carries an expiry time, and the
 * config file holds JSON. isDebugEnabled builds a fresh loader. loadConfig needs read permission
 * and an unexpired cache file before it reads the config. readDecryptedFile does the file read and
 * the RsaDecryptor call for both files. Any failure leaves the result null, which isDebugEnabled
 * reports as false.
 */
package com.rallevia.jjcrashlytics.config;

import android.content.Context;
import android.os.Environment;

import com.rallevia.AppUtils;
import com.rallevia.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序配置装载器
 */
public final class ConfigLoader {

    private static String cacheFilePath = "/data/data/JJCrashlyticsConf.bin";
    /** RSA 公钥数据（520 字节，占位） */
    private static byte[] keyBlob = new byte[520];

    private JSONObject cachedConfig;
    private static String configFilePath = "/data/data/JJCrashlytics.conf";

    public static boolean isDebugEnabled(Context context) {
        // A new instance on each call, so cachedConfig starts null and nothing carries over
        // between calls.
        ConfigLoader instance = new ConfigLoader();
        JSONObject config = instance.loadConfig(context);
        if (config != null && config.has("isDebug")) {
            try {
                return config.getBoolean("isDebug");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /** 读取外部存储下的加密文件并用公钥解密，文件不存在或超过 256 字节时返回 null */
    private static byte[] readDecryptedFile(String path) {
        try {
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The path is appended to the external storage root, so the leading slash in the path
            // fields joins the two.
            File file = new File(sdCardPath + path);
            if (!file.exists()) {
                return null;
            }
            // Files over 256 bytes stop here, and decrypt returns null for any length other than
            // 256, so only 256-byte files yield data.
            int fileSize = (int) file.length();
            if (fileSize > 256) {
                return null;
            }
            byte[] content = new byte[fileSize];
            try (FileInputStream in = new FileInputStream(file)) {
                in.read(content);
            }
            return RsaDecryptor.decrypt(keyBlob, content);
        } catch (Exception e) {
            Logger.warnException(e);
        } catch (Throwable ignored) {
            // 其他错误直接忽略
        }
        return null;
    }


    private JSONObject loadConfig(Context context) {
        if (!AppUtils.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            return cachedConfig;
        }
        byte[] cache = readDecryptedFile(cacheFilePath);
        boolean cacheValid = false;
        if (cache != null) {
            // 偏移 8 处为过期时间（秒）
            long timestamp = ByteBuffer.wrap(cache).order(ByteOrder.LITTLE_ENDIAN).getLong(8);
            long now = System.currentTimeMillis() / 1000;
            cacheValid = now < timestamp;
        }
        if (!cacheValid) {
            return cachedConfig;
        }
        // The config is read only after the cache check passes; a JSON parse failure leaves
        // cachedConfig as it was.
        byte[] decryptedConfig = readDecryptedFile(configFilePath);
        if (decryptedConfig != null) {
            try {
                String configJsonString = new String(decryptedConfig);
                cachedConfig = new JSONObject(configJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
                // 其他错误直接忽略
            }
        }
        return  cachedConfig;
    }
}

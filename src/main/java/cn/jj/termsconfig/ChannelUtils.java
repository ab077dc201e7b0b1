/*
 * Maps the app's package name to a channel ID by prefix and suffix tests, then turns that ID into
 * a file-name suffix inserted before the extension. The two steps share only the private ID
 * constants: the if-chain picks an ID, and the switch picks the suffix text. A package that
 * matches no test keeps ID 0, and the file name comes back unchanged.
 */
package cn.jj.termsconfig;

import android.util.Log;

public class ChannelUtils {

    private static final int CHANNELS_DEFAULT = 0;
    private static final int CHANNELS_TENCENT_YYB = 7;
    private static final int CHANNELS_OPPO = 101;
    private static final int CHANNELS_VIVO = 102;
    private static final int CHANNELS_HUAWEI = 3;
    private static final int CHANNELS_XIAOMI = 4;
    private static final int CHANNELS_ALI = 109;
    private static final int CHANNELS_BILI = 129;
    private static final int CHANNELS_M4399 = 114;
    private static final int CHANNELS_233 = 135;
    private static final int CHANNELS_MEIZU = 108;
    private static final int CHANNELS_TOUTIAO = 138;
    private static final int CHANNELS_VIVO2 = 130;
    private static final int CHANNELS_HEISHA = 147;

    /**
     * Example: package "com.a.game.huawei" with "config.properties" gives
     * "config_huawei.properties". With a package ending ".mi" and the name "a.b.properties", the
     * suffix goes before the last dot, giving "a.b_mi.properties". packageName must be non-null.
     */
    public static String appendChannelSuffix(String packageName, String fileName) {
        int channels = CHANNELS_DEFAULT;
        // The first matching test wins, so the exclusions matter. A "com.tencent.tmgp" package
        // ending in "gdt" and a ".vivoad.vivo" package skip their branches, and since no later
        // test matches them they stay at 0. A ".astore.nearme.gamecenter" package skips the
        // ".nearme.gamecenter" branch and is caught further down.
        if (packageName.startsWith("com.tencent.tmgp") && !packageName.endsWith("gdt")) {
            // 应用宝/QQ配置文件名以_yyb结尾
            channels = CHANNELS_TENCENT_YYB;
        } else if (packageName.endsWith(".nearme.gamecenter") && !packageName.endsWith(".astore.nearme.gamecenter")) {
            // OPPO配置文件名以_oppo结尾
            channels = CHANNELS_OPPO;
        } else if (packageName.endsWith(".vivo") && !packageName.endsWith(".vivoad.vivo")) {
            // VIVO配置文件名以_vivo结尾
            channels = CHANNELS_VIVO;
        } else if (packageName.endsWith(".huawei")) {
            // 华为 配置文件以_huawei结尾
            channels = CHANNELS_HUAWEI;
        } else if (packageName.endsWith(".mi")) {
            // 小米 配置文件以_mi结尾
            channels = CHANNELS_XIAOMI;
        } else if (packageName.endsWith(".aligames")) {
            // 阿里 配置文件以_ali结尾
            channels = CHANNELS_ALI;
        } else if (packageName.endsWith(".bilibili")) {
            // B站 配置文件以_bilibili 结尾
            channels = CHANNELS_BILI;
        } else if (packageName.endsWith(".m4399")) {
            // 4399 配置文件以_m4399 结尾
            channels = CHANNELS_M4399;
        } else if (packageName.endsWith(".meta")) {
            // 233乐园 配置文件以_233 结尾
            channels = CHANNELS_233;
        } else if (packageName.endsWith(".mz")) {
            // 魅族 配置文件以_mz 结尾
            channels = CHANNELS_MEIZU;
        } else if (packageName.endsWith(".bytedance.gamecenter")) {
            // 字节跳动 配置文件以_toutiao 结尾
            channels = CHANNELS_TOUTIAO;
        } else if (packageName.endsWith(".astore.nearme.gamecenter")) {
            // OPPO astore 配置文件以_vivoad 结尾
            channels = CHANNELS_VIVO2;
        } else if (packageName.endsWith(".shark")) {
            // 黑鲨 配置文件以_heisha 结尾
            channels = CHANNELS_HEISHA;
        }
        // The ID is only logged, not returned; callers see just the rebuilt name.
        Log.i("JJTermsPopupSDK.Channels", "当前渠道的渠道ID为:" + channels);
        String configFileName = fileName;
        // fileName must contain a dot: with none, lastIndexOf gives -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException. The extension keeps its leading dot.
        String configName = configFileName.substring(0, configFileName.lastIndexOf("."));
        String configExtensionName = configFileName.substring(configFileName.lastIndexOf("."));
        String configChannelSuffix = "";

        // ID 0 has no case, so configChannelSuffix stays empty.
        switch (channels) {
            case CHANNELS_TENCENT_YYB:
                configChannelSuffix = "_yyb";
                break;
            case CHANNELS_OPPO:
                configChannelSuffix = "_oppo";
                break;
            case CHANNELS_VIVO:
                configChannelSuffix = "_vivo";
                break;
            case CHANNELS_HUAWEI:
                configChannelSuffix = "_huawei";
                break;
            case CHANNELS_XIAOMI:
                configChannelSuffix = "_mi";
                break;
            case CHANNELS_ALI:
                configChannelSuffix = "_ali";
                break;
            case CHANNELS_BILI:
                configChannelSuffix = "_bilibili";
                break;
            case CHANNELS_M4399:
                configChannelSuffix = "_m4399";
                break;
            case CHANNELS_233:
                configChannelSuffix = "_233";
                break;
            case CHANNELS_MEIZU:
                configChannelSuffix = "_mz";
                break;
            case CHANNELS_TOUTIAO:
                configChannelSuffix = "_toutiao";
                break;
            case CHANNELS_VIVO2:
                configChannelSuffix = "_vivoad";
                break;
            case CHANNELS_HEISHA:
                configChannelSuffix = "_heisha";
                break;
        }
        configFileName = configName + configChannelSuffix + configExtensionName;
        return configFileName;
    }
}

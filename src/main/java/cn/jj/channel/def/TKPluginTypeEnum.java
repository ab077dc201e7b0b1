package cn.jj.channel.def;

//插件类型
public enum TKPluginTypeEnum {
    /**
     * The placeholder comes first, so ordinal 0 is not a real plugin.
     */
    PLUGIN_DEFAULT,   //默认占位插件
    PLUGIN_ANALYSE,   // 分析日志或者收集数据埋点
    PLUGIN_PRIVACY_POLICY,  //隐私协议插件
}

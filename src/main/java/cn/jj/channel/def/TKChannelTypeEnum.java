package cn.jj.channel.def;

/**
 * Constants have no explicit codes, so ordinal() follows declaration order. Inserting or
 * reordering a channel shifts every later ordinal, so add new ones at the end.
 */
public enum TKChannelTypeEnum {

    CHANNEL_RALLEVIA,            //jj自有登陆方式

    CHANNEL_HUAWEI,             //华为
    CHANNEL_XIAOMI,             //小米
    CHANNEL_YYB,                //应用宝
    CHANNEL_SAMSUNG,            //三星
    CHANNEL_360,                //360
    CHANNEL_OPPO,               //OPPO
    CHANNEL_VIVO,               //VIVO
    CHANNEL_JINLI,              //JINLI
    CHANNEL_MEIZU,              //MEIZU
    CHANNEL_ALI,                //阿里
    CHANNEL_BAIDUDK,            //百度动卡
    CHANNEL_LENOVO,             //联想
    CHANNEL_SOGOU,              //搜狗
    CHANNEL_4399,                //4399
    CHANNEL_NUBIA,               //NUBIA
    CHANNEL_MUMU,                //MUMU
    CHANNEL_HULUXIA,            //葫芦侠
    CHANNEL_BAIDUHD,            //百度超普
    CHANNEL_SMARTISAN,          //锤子
    CHANNEL_ZHUOYI,             //卓易
    CHANNEL_LUDASHI,            //鲁大师
    CHANNEL_YINLIAN,            //银联
    CHANNEL_GAMEDOG,            //游戏狗
    CHANNEL_BILIBILI,           //哔哩哔哩
    CHANNEL_ZIYUN,              //自研
    CHANNEL_DOUYU,              // 斗鱼
    CHANNEL_233,            // 233乐园
    CHANNEL_DOUYUZB,        //斗鱼直播
    CHANNEL_TOUTIAO,        //头条
    CHANNEL_DOUYINZB,       //抖音直播
    CHANNEL_HEISHA,         //黑鲨
    CHANNEL_KUAISHOU,       //快手
    CHANNEL_YYBSPA,         //yyb spa
    CHANNEL_HUYA,           //虎牙
    CHANNEL_HONOR,           //荣耀
    /**
     * Shares the OPPO label with CHANNEL_OPPO but is a separate constant with its own ordinal.
     */
    CHANNEL_OPPOYJ,           // OPPO
    CHANNEL_DOUYINZBYYX,    //抖音直播云游戏

}

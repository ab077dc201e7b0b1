/*
 * Defines only public static final String constants that name the keys of arguments passed between
 * modules; the class holds no state and no methods, so its whole contract is the exact text of
 * each value. The values mix CamelCase and snake_case, and several names share a stem, so changing
 * a value breaks any sender or receiver that writes the literal instead of using the constant.
 */
package cn.jj.sdkcomcore.utils;

/**
 * <PRE>
 *  通用参数，供消息跳转使用
 * </PRE>
 */
public class GeneralArgs {

	/**
	 * "bizInfo" differs from the "biz_info" value of ARG_EXPBIZ_INFO further down, so these two
	 * keys never collide and cannot stand in for each other.
	 */
	public static final String ARG_OP_BIZINFO = "bizInfo";
	/**
	 * The request key and ARG_RET_EXPAND_PARAM hold different strings, so a value put under one is
	 * not found when looking up the other.
	 */
	public static final String ARG_EXPAND_PARAM = "ExpandPayParam";
	public static final String ARG_RET_EXPAND_PARAM = "ExpandPayResult";
	public static final String ARG_PAY_VERSION = "PayVersion";
	public static final String ARG_PRODUCT_ID = "ProductID";
	public static final String ARG_PRODUCT_NAME = "ProductName";
	public static final String ARG_OSPAY_PRODUCT_NAME = "OSPayProductName";
	public static final String ARG_OSPAY_PRODUCT_DESCRIPTION = "OSPayProductDescription";
	public static final String ARG_OSPAY_PRICE = "OSPayPrice";
	public static final String ARG_OSPAY_PRICE_AMOUNT_MICROS = "OSPayPriceAmountMicros";
	public static final String ARG_OSPAY_PRICE_CURRENCY_CODE = "OSPayPriceCurrencyCode";
	public static final String ARG_PAY_PRODUCT_ID = "PayProductID";
	public static final String ARG_PAY_METHOD_NAME = "PayMethodName";

	/**
	 * The constant name and its value "package_name" are worded differently, so search for the
	 * value text when tracing where this key is read or written.
	 */
	public static final String ARG_CLTCDT_PACKNAME = "package_name";
	public static final String ARG_CLT_CONDITION = "CltCondition";

	public static final String ARG_PAY_METHOD_ID = "PayMethodID";
	public static final String ARG_PAY_INFO = "PayInfo";
	public static final String ARG_JJ_ORDER = "JJOrder";
	
	public static final String ARG_GOODS_ID = "GoodsID";
	public static final String ARG_GOODS_NAME = "GoodsName";
	public static final String ARG_GOODS_AMOUNT = "GoodsAmount";

	public static final String ARG_MONEY_TYPE = "MoneyType";
	public static final String ARG_MONEY_NAME = "MoneyName";
	public static final String ARG_MONEY_AMOUNT = "MoneyAmount";
	/**
	 * The value is "MoneyRate" rather than the constant's own name, so a text search for the key
	 * must use that value.
	 */
	public static final String ARG_MONEYTOCOIN_RATE = "MoneyRate";
	public static final String ARG_COIN_AMOUNT = "CoinAmount";
	public static final String ARG_SHOWN_MONEY = "ShownMoney";
	public static final String ARG_OUTER_PARAM = "OuterParam";
	
	public static final String ARG_ORDER_INFO = "OrderInfo";
	public static final String ARG_ORDER_NOTIFYURL = "NotifyUrl";
	public static final String ARG_ORDER_PayChannelPattern = "PayChannelPattern";
	
	public static final String ARG_APP_ORDER = "AppOrder";
	public static final String ARG_APP_ORDER_SIGN = "AppOrderSign";

	//将订单号保存到该全局参数中
	public static final String ARG_APP_PAY_ORDER = "AppPayOrder";
	
	public static final String ARG_PAY_CHANNEL_ID = "PayChannelID";
	public static final String ARG_PAY_CHANNEL_CALL_TYPE = "PayChannelCallType";
	public static final String ARG_PARTNERSDKTYPE = "PartnerSdkType";
	public static final String ARG_PARTNERUSERID = "PartnerUserID";
	/**
	 * The constant name mixes case styles, but only the value "VirtualMoneyType" matters to code
	 * that reads the key.
	 */
	public static final String ARG_ORDER_VirtualMoneyType = "VirtualMoneyType";
	public static final String ARG_ORDER_STATUS = "OrderStatus";
	public static final String ARG_SDK_TYPE = "sdk_type";
	public static final String ARG_USE_NEW_PROTOCOL = "UseNewProtocol";
	
	
	public static final String ARG_APPSCHEME_ID = "AppSchemeID";
	public static final String ARG_APPSCHEME_CONTENT = "AppSchemeContent";
	public static final String ARG_ECASCHEME_ID = "ECASchemeID";
	public static final String ARG_ECASCHEME_ID_EX = "ECASchemeIDEx";
	public static final String ARG_ECASCHEME_CONTENT = "ECASchemeContent";
	
	
	public static final String ARG_APP_BIZIDS = "BizIDs";
	
	public static final String ARG_APP_REQTIME = "AppReqTime";
	public static final String ARG_APP_EXTEND_DATA = "AppExtendData";
	
	//PayOrderForVirtualGoods回调用
	public static final String ARG_PAYORDER_GOODSTYPE = "PayOrderForVirtualGoodsType";
	public static final String ARG_QUOTATION_TYPE = "QuotationType";
	public static final String ARG_QUOTATION_TABLE = "QuotationTable";
	public static final String ARG_GOODS_TABLE = "GoodsTable";
	
	//卡号卡密订单用
	public static final String ARG_CARD_TYPE = "CardType";
	public static final String ARG_CARD_AMOUNT = "CardAmount";
	public static final String ARG_CARD_SERIALNO = "CardSerialNO";
	public static final String ARG_CARD_PASSWORD = "CardPassword";
	
	/**
	 * The biz_ keys here and the szBiz keys from the next group name parallel items with different
	 * strings, so a sender and its receiver must pick the same group or the lookup finds nothing.
	 */
	public static final String ARG_EXPBIZ_INFO = "biz_info";
	public static final String ARG_EXPBIZ_GAMEID = "biz_game_id";
	public static final String ARG_EXPBIZ_PACKID = "biz_package_id";
	public static final String ARG_EXPBIZ_BLID= "biz_bl_id";
	public static final String ARG_EXPBIZ_PLID = "biz_pl_id";
	public static final String ARG_EXPBIZ_APPID = "biz_app_id";
	
	public static final String ARG_OP_BIZ_GAMEID = "szBizGameID";
	public static final String ARG_OP_BIZ_PACKID = "szBizPackageID";
	public static final String ARG_OP_BIZ_BLID= "szBizBlID";
	public static final String ARG_OP_BIZ_PLID = "szBizPlID";
	public static final String ARG_OP_BIZ_APPID = "szBizAppID";
	
	public static final String ARG_CLT_INFO = "clt_info";
	
	//errinfo扩展
	public static final String ARG_RET_APPEND= "AppendContent";
	/**
	 * These two values are snake_case while ARG_RET_APPEND above is CamelCase, so copying the
	 * naming pattern from a neighbouring key would produce a different key.
	 */
	public static final String ARG_RET_APPEND_ORIERR= "original_err";
	public static final String ARG_RET_APPEND_TOAST= "toast_content";
	
	
}

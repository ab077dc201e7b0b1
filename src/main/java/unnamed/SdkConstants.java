/*
 * Shared constants: two integer type codes, dotted string keys for product, partner, app, package
 * and promote identifiers, a retry limit, parameter-name keys grouped in ParamKeys, and one
 * mutable static string.
 */
package unnamed;

public class SdkConstants {

	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	
	public static final String PRODUCT_ID_KEY = "cn.jj.channel.sdk.product.id";
	
	public static final String PARTNER_ID_KEY = "cn.jj.channel.sdk.partner.id";
	
	public static final String APP_ID_KEY = "cn.jj.channel.sdk.appid";
	
	/**
	 * Upper bound on retry attempts for code that reads it.
	 */
	public static final int MAX_RETRY_COUNT = 3; 
	
	/**
	 * Names used as keys for request parameters. A value must stay exactly as written, including
	 * the screen-orientation key's spelling, to match whatever reads it.
	 */
	public static interface ParamKeys {
		public static final String KEY_NOTIFY_URL = "notifyUrl";
		public static final String KEY_USER_ID = "userID";
		public static final String KEY_APPLICATION_ID = "applicationID";
		public static final String KEY_AMOUNT = "amount";
		public static final String KEY_PRODUCT_NAME = "productName";
		public static final String KEY_REQUEST_ID = "requestId";
		public static final String KEY_PRODUCT_DESC = "productDesc";
		public static final String KEY_USER_NAME = "userName";
		public static final String KEY_SIGN = "sign";
		public static final String KEY_SERVICE_CATALOG = "serviceCatalog";
		public static final String KEY_SHOW_LOG = "showLog";
		public static final String KEY_SCREEN_ORIENT = "screentOrient";
		public static final String KEY_URL_VERSION = "urlver";
		public static final String KEY_SDK_CHANNEL = "sdkChannel";
		public static final String KEY_EXT_RESERVED = "extReserved";
		public static final String KEY_SIGN_TYPE = "signType";
	}
	
	public static final String GOODS_LIST = "goodslist";
	public static final String PACKAGE_ID_KEY = "cn.jj.sdk.packageid";
	public static final String PROMOTE_ID_KEY = "cn.jj.sdk.promoteid";

	/**
	 * The only non-final member. It starts as an empty string, and any code can overwrite it at
	 * run time.
	 */
	public static String cachedChannel = "";
	
	public static final String PARTNER_PRIVATE_DATA_KEY = "partner_private_data";
}

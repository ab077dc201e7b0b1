/*
 * Shows a notice, which the back key and outside taps cannot close, when the user service
 * agreement, the privacy policy or both have changed; the type value 2, 3 or 4 chooses which. The
 * constructor applies the theme and layout, then calls loadConfig and then initViews. loadConfig
 * reads URLs from the given Properties and tip text from the cn.jj.termspopup.config preferences,
 * then fills urlMap. initViews styles the text views from dimen resources and turns each urlMap
 * key into a clickable link. show sizes the window to a fraction of the screen before it displays
 * the dialog.
 */
package cn.jj.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jj.termsconfig.AssetProperties;
import cn.jj.termsconfig.ScreenOrientation;
import cn.jj.termsconfig.ResourceIdUtils;

import java.util.HashMap;
import java.util.Properties;

public class RenewDialog extends Dialog {
	private static final String LOG_TAG = "JJTermsPopupSDK.RenewDialog";
	/**
	 * Host activity, set in the constructor after setContentView. loadConfig, initViews, show and
	 * RenewLinkSpan all read it, so it must be set before loadConfig runs.
	 */
	public Activity activity = null;

	public TextView infoView;
	public TextView termsView;
	// 弹窗类型：2 用户协议更新，3 隐私政策更新，4 两者同时更新
	public int type = 0;

	/**
	 * Optional font. When it is null, every view keeps the font from its layout.
	 */
	public final Typeface typeface;

	/**
	 * These four stay empty unless the type loads them, and an empty URL keeps its label out of
	 * urlMap.
	 */
	public String privacyUrl = "";
	public String protocolUrl = "";
	public String privacyTip = "";
	public String protocolTip = "";

	/**
	 * Maps a link label, as it is written inside 《》 in the terms sentence, to its URL.
	 * RenewLinkSpan looks up its own key here when it is tapped.
	 */
	public HashMap<String, String> urlMap;

	/**
	 * Type 2 fills the protocol fields, type 3 the privacy fields and type 4 both. Any other type
	 * loads neither, so urlMap ends up empty.
	 */
	public final void loadConfig(Properties properties) {
		// 只有协议更新弹窗或同时更新弹窗时才会去加载协议配置
		if (2 == this.type || 4 == this.type) {
			this.protocolUrl = AssetProperties.getProperty(properties, "protocol_url", "");

			// 从缓存取更新弹窗文案
			SharedPreferences settings = activity.getSharedPreferences("cn.jj.termspopup.config", Activity.MODE_PRIVATE);
			this.protocolTip = settings.getString("protocol_tip", "");

			// A cached tip that is missing or only whitespace falls back to the built-in sentence,
			// because getString defaults to an empty string.
			if (this.protocolTip.trim().length() == 0) {
				this.protocolTip = "《用户服务协议》中的条款更新了，请点击查看。";
			}
		}

		// 只有隐私政策更新弹窗或同时更新弹窗时才会去加载隐私政策配置
		if (3 == this.type || 4 == this.type) {
			this.privacyUrl = AssetProperties.getProperty(properties, "privacy_url", "");

			// 从缓存取更新弹窗文案
			SharedPreferences settings = activity.getSharedPreferences("cn.jj.termspopup.config", Activity.MODE_PRIVATE);
			this.privacyTip = settings.getString("privacy_tip", "");

			if (this.privacyTip.trim().length() == 0) {
				this.privacyTip = "《隐私政策》中的条款更新了，请点击查看。";
			}
		}

		// urlMap is rebuilt on each call. Its keys must match the label text in initViews'
		// sentence, or indexOf will not find them.
		this.urlMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(protocolUrl)) {
			urlMap.put("用户服务协议", protocolUrl);
		}

		if (!TextUtils.isEmpty(privacyUrl)) {
			urlMap.put("隐私政策", privacyUrl);
		}
	}

	@Override
	public void show() {
		Log.i(LOG_TAG, "show");

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;

		wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		Log.i(LOG_TAG, "screenWidth:" + screenWidth);
		Log.i(LOG_TAG, "screenHeight:" + screenHeight);
		// If the display's width and height disagree with the orientation reported for the
		// activity, they are swapped. For example, landscape with 1080x2340 becomes 2340x1080.
		// Other orientation values keep the raw metrics.
		switch (ScreenOrientation.getScreenOrientation(LOG_TAG, activity)) {
		case Configuration.ORIENTATION_LANDSCAPE:
			if (screenHeight > screenWidth) {
				Log.i(LOG_TAG, "ORIENTATION_LANDSCAPE screen height and screen width adjust");

				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;

				Log.i(LOG_TAG, "screenWidth:" + screenWidth);
				Log.i(LOG_TAG, "screenHeight:" + screenHeight);
			}
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			if (screenWidth > screenHeight) {
				Log.i(LOG_TAG, "ORIENTATION_PORTRAIT screen height and screen width adjust");

				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;

				Log.i(LOG_TAG, "screenWidth:" + screenWidth);
				Log.i(LOG_TAG, "screenHeight:" + screenHeight);
			}
			break;
		default:
			break;
		}

		int dialogWidth = 0;
		int dialogHeight = 0;
		// A portrait dialog takes 85% of the width and 75% of the height; 1080x2340 gives
		// 918x1755. Otherwise it takes 75% by 90%; 2340x1080 gives 1755x972. A square screen takes
		// the landscape branch, and the int casts truncate.
		if (screenHeight > screenWidth) {
			Log.i(LOG_TAG, "dialog is draw portrait");
			// draw portrait
			dialogWidth = (int) (screenWidth * 0.85);
			dialogHeight = (int) (screenHeight * 0.75);
		} else {
			Log.i(LOG_TAG, "dialog is draw landscape");
			// draw landscape
			dialogWidth = (int) (screenWidth * 0.75);
			dialogHeight = (int) (screenHeight * 0.9);
		}

		Log.i(LOG_TAG, "terms dialog width:" + dialogWidth + " height:" + dialogHeight);

		// The size goes on the window attributes before super.show displays the dialog.
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = dialogWidth;
		lp.height = dialogHeight;
		dialogWindow.setAttributes(lp);

		super.show();
	}

	/**
	 * The style and layout are looked up by name at runtime. activity and type must be assigned
	 * before loadConfig, and loadConfig must run before initViews, which reads urlMap and the tip
	 * fields.
	 */
	public RenewDialog(Activity _activity, Properties properties, int type, Typeface typeface) {
		// 使用自定义dialog样式
		super(_activity,
				ResourceIdUtils.getStyleId(_activity, "JJTermsTheme.Dialog"));

		// 设置PopupDialog的layout
		this.setContentView(
				ResourceIdUtils.getLayoutId(_activity, "jjtermspop_dialog_tip"));

		this.typeface = typeface;

		// 不可以点击外部隐藏
		setCanceledOnTouchOutside(false);

		this.activity = _activity;
		this.type = type;
		loadConfig(properties);
		initViews();
	}

	/**
	 * Looks up views by resource name, applies optional size, spacing and font overrides, picks
	 * the title and tip by type, builds the link sentence and attaches the button listeners. Each
	 * size or spacing value that does not parse as a float is logged and skipped, so the layout
	 * value remains.
	 */
	public final void initViews() {
		infoView = (TextView) findViewById(
				ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_info_tv"));

		// The dimen is read as text and parsed; the text "16" gives 16.0f and sets the size to
		// 16sp.
		String infoSizeInSp = this.activity.getString(ResourceIdUtils.getResourceId(activity.getApplicationContext(), "dimen", "terms_pop_info_size_sp"));
		Log.i(LOG_TAG, "infoSizeInSp:" + infoSizeInSp);

		if (!TextUtils.isEmpty(infoSizeInSp)) {
			//check if legal
			try {
				float infoSizeInSpF = Float.parseFloat(infoSizeInSp);
				Log.i(LOG_TAG, "infoSizeInSpF:" + infoSizeInSpF);

				this.infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, infoSizeInSpF);
			} catch (Exception e) {
				Log.i(LOG_TAG, "infoSizeInSpF get fail.");
			}
		}

		String infoLineSpaceStr = this.activity.getString(ResourceIdUtils.getResourceId(activity.getApplicationContext(), "dimen", "terms_pop_info_line_space_multiplier"));
		Log.i(LOG_TAG, "infoLineSpaceStr:" + infoLineSpaceStr);

		if (!TextUtils.isEmpty(infoLineSpaceStr)) {
			//check if legal
			try {
				float infoLineSpaceStrF = Float.parseFloat(infoLineSpaceStr);
				Log.i(LOG_TAG, "infoLineSpaceStrF:" + infoLineSpaceStrF);

				this.infoView.setLineSpacing(0, infoLineSpaceStrF);
			} catch (Exception e) {
				Log.i(LOG_TAG, "infoLineSpaceStrF get fail.");
			}
		}

		this.termsView = (TextView) findViewById(
				ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_terms_tv"));

		TextView titleView = (TextView) findViewById(
				ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_title"));

		String titleSizeInSp = this.activity.getString(ResourceIdUtils.getResourceId(activity.getApplicationContext(), "dimen", "terms_pop_title_size_sp"));
		Log.i(LOG_TAG, "titleSizeInSp:" + titleSizeInSp);

		if (!TextUtils.isEmpty(titleSizeInSp)) {
			//check if legal
			try {
				float titleSizeInSpF = Float.parseFloat(titleSizeInSp);
				Log.i(LOG_TAG, "titleSizeInSpF:" + titleSizeInSpF);

				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeInSpF);
			} catch (Exception e) {
				Log.i(LOG_TAG, "titleSizeInSpF get fail.");
			}
		}

		TextView exitView = (TextView) findViewById(
				ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_exit"));

		TextView agreeView = (TextView) findViewById(
				ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_agree_btn"));

		String buttonSizeInSp = this.activity.getString(ResourceIdUtils.getResourceId(activity.getApplicationContext(), "dimen", "terms_pop_button_size_sp"));
		Log.i(LOG_TAG, "buttonSizeInSp:" + buttonSizeInSp);

		if (!TextUtils.isEmpty(buttonSizeInSp)) {
			//check if legal
			try {
				float buttonSizeInSpF = Float.parseFloat(buttonSizeInSp);
				Log.i(LOG_TAG, "buttonSizeInSpF:" + buttonSizeInSpF);

				exitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSizeInSpF);
				agreeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSizeInSpF);
			} catch (Exception e) {
				Log.i(LOG_TAG, "buttonSizeInSpF get fail.");
			}
		}

		if (this.typeface != null) {
			infoView.setTypeface(this.typeface);
			termsView.setTypeface(this.typeface);
			titleView.setTypeface(this.typeface);
			exitView.setTypeface(this.typeface);
			agreeView.setTypeface(this.typeface);
		}

		String title = null;
		String tip = null;
		String terms = null;
		// 隐私协议和用户协议同时更新
		if (4 == this.type) {
			tip = protocolTip + "\n" + privacyTip;
			title = "用户服务协议和隐私政策更新";
			terms = "《用户服务协议》、《隐私政策》";
		} else if (2 == this.type) {
			tip = protocolTip;
			title = "用户服务协议更新";
			terms = "《用户服务协议》";
		} else {
			tip = privacyTip;
			title = "隐私政策更新";
			terms = "《隐私政策》";
		}

		Log.d(LOG_TAG, "initUI  title:" + title + ",renewTip" + tip + ",terms" + terms);

		// 弹窗标题
		TextView renewTitle = (TextView) findViewById(
				ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_title"));

		renewTitle.setText(title);
		infoView.setText(tip);

		// Each urlMap key is found in this sentence with indexOf. For type 4, 用户服务协议 spans offsets
		// 6 to 12 and 隐私政策 spans 15 to 19.
		String tip2 = "请仔细阅读" + terms + "，并在确认理解相关内容后选择是否同意。";
		SpannableStringBuilder spbl = new SpannableStringBuilder(tip2);
		// Only labels that have a loaded URL become links, so a label whose URL is empty stays
		// plain text.
		for (String key : this.urlMap.keySet()) {
			Log.i(LOG_TAG, key);

			int index = tip2.indexOf(key);
			spbl.setSpan(new RenewLinkSpan(this, key), index, index + key.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			String colorStr;
			// The link color is read as a string resource. If the lookup or read throws, the
			// fallback hex is used, and Color.parseColor turns either one into an ARGB int.
			try {
				Context context = activity;
				int id = ResourceIdUtils.getResourceId(context, "color", "jjterms_tip_url_color");

				colorStr = context.getResources().getString(id);

			} catch (Exception e) {
				e.printStackTrace();
				colorStr = "#2DAAE3";
			}

			spbl.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), index, index + key.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		// The terms sentence reuses the info text's line-spacing multiplier resource.
		String termsTipLineSpaceStr = this.activity.getString(ResourceIdUtils.getResourceId(activity.getApplicationContext(), "dimen", "terms_pop_info_line_space_multiplier"));
		Log.i(LOG_TAG, "terms_tip_tv infoLineSpaceStr:" + termsTipLineSpaceStr);

		if (!TextUtils.isEmpty(termsTipLineSpaceStr)) {
			//check if legal
			try {
				float termsTipLineSpaceStrF = Float.parseFloat(termsTipLineSpaceStr);
				Log.i(LOG_TAG, "terms_tip_tv infoLineSpaceStrF:" + termsTipLineSpaceStrF);

				this.termsView.setLineSpacing(0, termsTipLineSpaceStrF);
			} catch (Exception e) {
				Log.i(LOG_TAG, "terms_tip_tv infoSizeInPxF get fail.");
			}
		}

		termsView.setText(spbl);
		// LinkMovementMethod is what makes the spans respond to taps. A highlight color of 0 is
		// fully transparent, so a tapped link gets no shading.
		termsView.setMovementMethod(LinkMovementMethod.getInstance());
		termsView.setHighlightColor(0);

		//同意按钮监听
		findViewById(ResourceIdUtils.getResourceId(activity,"id","jjterms_tip_agree_btn")).setOnClickListener(new AgreeClickListener(this));
		//退出按钮监听
		findViewById(ResourceIdUtils.getResourceId(activity,"id","jjterms_tip_exit")).setOnClickListener(new ExitClickListener(this));
	}

	/**
	 * The back key is ignored, so together with setCanceledOnTouchOutside(false) the dialog closes
	 * only through code.
	 */
	@Override
	public void onBackPressed() {
		// 点击返回键不作处理
	}
}

/*
 * Builds a modal consent dialog that shows a notice paragraph with tappable policy phrases and
 * sizes its window to the screen before showing. The constructor applies the theme and layout,
 * stores the activity, mode and font, then calls loadUrls and initViews in that order. loadUrls
 * fills the URL fields, the phrase-to-URL and phrase-to-page maps and the asset name list.
 * initViews reads those fields to trim the notice text, attach a link span and a colour span to
 * each configured phrase, and wire the buttons for the chosen mode. Because initViews depends on
 * linkUrls and the URL fields, it must run after loadUrls, and both need activity already set.
 */
package cn.jj.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.jj.termsconfig.AssetProperties;
import cn.jj.termsconfig.ScreenOrientation;
import cn.jj.termsconfig.ResourceIdUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

public class TermsDialog extends Dialog {

    public final ArrayList<Long> titleClickArray = new ArrayList<>();
    /**
     * Optional font applied to every text view in initViews; null keeps the fonts from the layout.
     */
    public final Typeface typeface;
    public TextView infoView;
    public TextView termsView;
    public Activity activity = null;
    /**
     * Starts as an empty string and is replaced by loadUrls with the property value, or an empty
     * string when the property is absent.
     */
    public String privacyUrl = "";
    public String protocolUrl = "";
    public String permissionUrl;
    public String personalInformationUrl;
    public String sharingInformationUrl;
    public String childPrivacyUrl;
    public String simplifiedPrivacyUrl;
    /**
     * True gives the acknowledge-only variant: the exit control is hidden, the title gets a click
     * listener, and the notice omits the real-name paragraph.
     */
    public boolean agreeOnly = false;
    /**
     * Maps each notice phrase to its URL. Only phrases whose URL is non-empty are put here, so its
     * keys decide which phrases become links.
     */
    public HashMap<String, String> linkUrls;
    /**
     * Maps all seven phrases to an asset page name, whether or not a URL was configured for them.
     */
    public HashMap<String, String> htmlPages;
    /**
     * Rewritten for every linked phrase in initViews: first set to the default blue, then to the
     * colour resource string if that lookup succeeds.
     */
    public String linkColor;

    /**
     * Names of the files at the asset root; left empty when listing the assets fails.
     */
    public ArrayList<String> assetFiles;

    /**
     * Needs activity, agreeOnly, the URL fields and linkUrls to be set already, so it runs only
     * after loadUrls. Each size override is a dimension resource read as a string and parsed as a
     * float; an empty value is skipped, and a parse failure is logged with the layout size kept.
     */
    public final void initViews() {
        infoView = findViewById(ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_info_tv"));
        String terms_pop_info_size_sp = activity.getString(ResourceIdUtils.getResourceId(activity.getApplicationContext(), "dimen", "terms_pop_info_size_sp"));
        Log.i("JJTermsPopupSDK.TermsDialog", "infoSizeInSp:" + terms_pop_info_size_sp);
        if (!TextUtils.isEmpty(terms_pop_info_size_sp)) {
            try {
                float infoSizeInSpF = Float.parseFloat(terms_pop_info_size_sp);
                Log.i("JJTermsPopupSDK.TermsDialog", "infoSizeInSpF:" + infoSizeInSpF);
                infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, infoSizeInSpF);
            } catch (Exception e) {
                Log.i("JJTermsPopupSDK.TermsDialog", "infoSizeInSpF get fail.");
            }
        }
        String terms_pop_info_line_space_multiplier = activity.getString(ResourceIdUtils.getResourceId(activity.getApplicationContext(), "dimen", "terms_pop_info_line_space_multiplier"));
        Log.i("JJTermsPopupSDK.TermsDialog", "infoLineSpaceStr:" + terms_pop_info_line_space_multiplier);
        if (!TextUtils.isEmpty(terms_pop_info_line_space_multiplier)) {
            try {
                float infoLineSpaceStrF = Float.parseFloat(terms_pop_info_line_space_multiplier);
                Log.i("JJTermsPopupSDK.TermsDialog", "infoLineSpaceStrF:" + infoLineSpaceStrF);
                infoView.setLineSpacing(0, infoLineSpaceStrF);
            } catch (Exception e) {
                Log.i("JJTermsPopupSDK.TermsDialog", "infoLineSpaceStrF get fail.");
            }
        }
        termsView = findViewById(ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_terms_tv"));

        TextView titleTV = findViewById(ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_title"));
        // The title is clickable only in acknowledge-only mode.
        if (agreeOnly) {
            titleTV.setOnClickListener(new TitleClickListener(this));
        }
        String terms_pop_title_size_sp = activity.getString(ResourceIdUtils.getResourceId(activity.getApplicationContext(), "dimen", "terms_pop_title_size_sp"));
        Log.i("JJTermsPopupSDK.TermsDialog", "titleSizeInSp:" + terms_pop_title_size_sp);
        if (!TextUtils.isEmpty(terms_pop_title_size_sp)) {
            try {
                float titleSizeInSpF = Float.parseFloat(terms_pop_title_size_sp);
                Log.i("JJTermsPopupSDK.TermsDialog", "titleSizeInSpF:" + titleSizeInSpF);
                titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeInSpF);
            } catch (Exception e) {
                Log.i("JJTermsPopupSDK.TermsDialog", "titleSizeInSpF get fail.");
            }
        }
        TextView agreeBtn = findViewById(ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_agree_btn"));
        TextView exitBtn = findViewById(ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_exit"));
        String terms_pop_button_size_sp = activity.getString(ResourceIdUtils.getResourceId(activity.getApplicationContext(), "dimen", "terms_pop_button_size_sp"));
        Log.i("JJTermsPopupSDK.TermsDialog", "buttonSizeInSp:" + terms_pop_button_size_sp);
        if (!TextUtils.isEmpty(terms_pop_button_size_sp)) {
            try {
                float buttonSizeInSpF = Float.parseFloat(terms_pop_button_size_sp);
                Log.i("JJTermsPopupSDK.TermsDialog", "buttonSizeInSpF:" + buttonSizeInSpF);
                exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSizeInSpF);
                agreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSizeInSpF);
            } catch (Exception e) {
                Log.i("JJTermsPopupSDK.TermsDialog", "buttonSizeInSpF get fail.");
            }
        }
        if (typeface != null) {
            infoView.setTypeface(typeface);
            termsView.setTypeface(typeface);
            titleTV.setTypeface(typeface);
            exitBtn.setTypeface(typeface);
            agreeBtn.setTypeface(typeface);
        }

        infoView = findViewById(ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_info_tv"));
        String infoStr;
        // Both variants share the same first paragraph, which lists every policy phrase joined by
        // the enumeration comma. The full variant adds a second paragraph saying that real-name
        // information is required and that declining exits the game.
        if (agreeOnly) {
            infoStr = "　　欢迎您使用本游戏。我们非常重视您的个人信息和隐私保护。为更好地保护您的权益，在开始游戏前，请您仔细阅读" +
                    "用户服务协议、隐私政策、儿童隐私保护政策、已收集个人信息清单、与第三方共享个人信息清单、应用权限列表，" +
                    "了解我们对您个人信息的处理规则及申请权限的目的。同时，我们也提供隐私政策摘要方便您阅读。";
        } else {
            infoStr = "　　欢迎您使用本游戏。我们非常重视您的个人信息和隐私保护。为更好地保护您的权益，在开始游戏前，请您仔细阅读" +
                    "用户服务协议、隐私政策、儿童隐私保护政策、已收集个人信息清单、与第三方共享个人信息清单、应用权限列表，" +
                    "了解我们对您个人信息的处理规则及申请权限的目的。同时，我们也提供隐私政策摘要方便您阅读。\n" +
                    "　　由于国家网络游戏实名制监管政策，我们需要收集您的真实身份信息才能提供服务，如您点击“拒绝”，您将会退出游戏。";
        }
        // Each phrase with no URL is removed together with its leading enumeration comma so that
        // the list stays well punctuated. For example, with no child-privacy URL,
        // "…隐私政策、儿童隐私保护政策、已收集…" becomes "…隐私政策、已收集…".
        if (TextUtils.isEmpty(childPrivacyUrl)) {
            infoStr = infoStr.replace("、" + "儿童隐私保护政策", "");
        }
        if (TextUtils.isEmpty(personalInformationUrl)) {
            infoStr = infoStr.replace("、" + "已收集个人信息清单", "");
        }
        if (TextUtils.isEmpty(sharingInformationUrl)) {
            infoStr = infoStr.replace("、" + "与第三方共享个人信息清单", "");
        }
        if (TextUtils.isEmpty(permissionUrl)) {
            infoStr = infoStr.replace("、" + "应用权限列表", "");
        }
        // Spans are placed on a copy of the final trimmed text, so the indices found in infoStr
        // match ssb.
        SpannableStringBuilder ssb = new SpannableStringBuilder(infoStr);
        for (String termUrlStr : linkUrls.keySet()) {
            // indexOf finds only the first occurrence, so each phrase is linked once. The plain
            // privacy phrase therefore matches its first place in the list and not the start of
            // the privacy-summary phrase that follows later.
            int indexCFS = infoStr.indexOf(termUrlStr);
            if (indexCFS == -1) {
                continue;
            }
            int indexCFE = indexCFS + termUrlStr.length();
            linkColor = "#2DAAE3";
            // The link span receives the dialog and the matched phrase, which is also the key into
            // linkUrls and htmlPages.
            ssb.setSpan(new TermsLinkSpan(this, termUrlStr), indexCFS, indexCFE, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            try {
                linkColor = activity.getResources().getString(ResourceIdUtils.getResourceId(activity, "color", "jjterms_tip_url_color"));
            } catch (Exception e) {
                e.printStackTrace();
                linkColor = "#2DAAE3";
            }
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), indexCFS, indexCFE, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        infoView.setText(ssb);
        // LinkMovementMethod lets spans on the text receive taps. A highlight colour of 0 is fully
        // transparent, so a tapped phrase gets no coloured background.
        infoView.setMovementMethod(LinkMovementMethod.getInstance());
        infoView.setHighlightColor(0);

        Button agreeButton = findViewById(ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_agree_btn"));
        View exitText = findViewById(ResourceIdUtils.getResourceId(activity, "id", "jjterms_tip_exit"));
        // Acknowledge-only mode removes the exit control from layout and relabels the agree button
        // "我已知情". The other mode keeps both controls and gives each its own listener.
        if (agreeOnly) {
            exitText.setVisibility(View.GONE);
            agreeButton.setText("我已知情");
            agreeButton.setOnClickListener(new ConfirmClickListener(this));
        } else {
            agreeButton.setOnClickListener(new AgreeClickListener2(this));
            exitText.setOnClickListener(new ExitClickListener2(this));
        }
        // Only the info text is shown; the second text view keeps its typeface but is hidden.
        termsView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("JJTermsPopupSDK.TermsDialog", "TermsDialog onCreate.....");
    }

    /**
     * Left empty so that the back key does nothing. Together with
     * setCanceledOnTouchOutside(false), this means the dialog closes only through its own
     * controls.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e("JJTermsPopupSDK.TermsDialog", "TermsDialog onStart.....");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("JJTermsPopupSDK.TermsDialog", "TermsDialog onStop.....");
    }

    @Override
    public void show() {
        Log.i("JJTermsPopupSDK.TermsDialog", "show dialog");
        DisplayMetrics dm;
        int screenWidth, screenHeight;
        dm = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        dm = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        Log.i("JJTermsPopupSDK.TermsDialog", "screenWidth:" + screenWidth);
        Log.i("JJTermsPopupSDK.TermsDialog", "screenHeight:" + screenHeight);
        // The reported pixel sizes can disagree with the current orientation. In that case, width
        // and height are swapped so that the larger side matches it.
        int screenOrientation = ScreenOrientation.getScreenOrientation("JJTermsPopupSDK.TermsDialog", activity);
        switch (screenOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (screenHeight > screenWidth) {
                    Log.i("JJTermsPopupSDK.TermsDialog", "ORIENTATION_LANDSCAPE screen height and screen width adjust");
                    // Swaps the two values without a temporary. Starting from width 1080 and
                    // height 2340 in landscape: width becomes 3420, height becomes 3420 − 2340 =
                    // 1080, and width becomes 3420 − 1080 = 2340.
                    screenWidth += screenHeight;
                    screenHeight = screenWidth - screenHeight;
                    screenWidth = screenWidth - screenHeight;
                    Log.i("JJTermsPopupSDK.TermsDialog", "screenWidth:" + screenWidth);
                    Log.i("JJTermsPopupSDK.TermsDialog", "screenHeight:" + screenHeight);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (screenWidth > screenHeight) {
                    Log.i("JJTermsPopupSDK.TermsDialog", "ORIENTATION_PORTRAIT screen height and screen width adjust");
                    screenWidth += screenHeight;
                    screenHeight = screenWidth - screenHeight;
                    screenWidth = screenWidth - screenHeight;
                    Log.i("JJTermsPopupSDK.TermsDialog", "screenWidth:" + screenWidth);
                    Log.i("JJTermsPopupSDK.TermsDialog", "screenHeight:" + screenHeight);
                }
                break;
            default:
                break;
        }
        int width;
        int height;
            // A taller screen gets 85% of its width and 75% of its height, so 1080×2340 gives
            // 918×1755. Otherwise the dialog gets 75% of the width and 90% of the height, so
            // 2340×1080 gives 1755×972. Equal sides take the second branch.
            if (screenHeight > screenWidth) {
                Log.i("JJTermsPopupSDK.TermsDialog", "dialog is draw portrait");
                width = (int) (screenWidth * 0.85);
                height = (int) (screenHeight * 0.75);
            } else {
                Log.i("JJTermsPopupSDK.TermsDialog", "dialog is draw landscape");
                height = (int) (screenHeight * 0.9);
                width = (int) (screenWidth * 0.75);
            }
        Log.i("JJTermsPopupSDK.TermsDialog", "terms dialog width:" + width + " height:" + height);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
        super.show();
    }
    /**
     * Order matters: the content view must exist before initViews looks up views, and activity
     * must be assigned before loadUrls reads assets and initViews reads resources.
     */
    public TermsDialog(Activity _activity, Properties props, boolean _agreeOnly, Typeface _typeface) {
        // The dialog theme is looked up by its style name at run time instead of through a
        // compiled resource constant.
        super(_activity, ResourceIdUtils.getStyleId(_activity, "JJTermsTheme.Dialog"));
        setContentView(ResourceIdUtils.getLayoutId(_activity, "jjtermspop_dialog_tip"));
        setCanceledOnTouchOutside(false);
        this.typeface = _typeface;
        activity = _activity;
        agreeOnly = _agreeOnly;
        // Reads the URLs into fields and maps that initViews then reads.
        loadUrls(props);
        initViews();
    }

    /**
     * Each URL falls back to an empty string when its property is missing. Only non-empty URLs
     * become keys in linkUrls, while htmlPages always holds all seven phrases.
     */
    public final void loadUrls(Properties props) {
        privacyUrl = AssetProperties.getProperty(props, "privacy_url", "");
        protocolUrl = AssetProperties.getProperty(props, "protocol_url", "");
        permissionUrl = AssetProperties.getProperty(props, "permission_url", "");
        personalInformationUrl = AssetProperties.getProperty(props, "personal_information_url", "");
        sharingInformationUrl = AssetProperties.getProperty(props, "sharing_information_url", "");
        childPrivacyUrl = AssetProperties.getProperty(props, "child_privacy_url", "");
        simplifiedPrivacyUrl = AssetProperties.getProperty(props, "simplified_privacy_url", "");
        linkUrls = new HashMap<>();
        if (!TextUtils.isEmpty(protocolUrl)) {
            linkUrls.put("用户服务协议", protocolUrl);
        }
        if (!TextUtils.isEmpty(privacyUrl)) {
            linkUrls.put("隐私政策", privacyUrl);
        }
        if (!TextUtils.isEmpty(childPrivacyUrl)) {
            linkUrls.put("儿童隐私保护政策", childPrivacyUrl);
        }
        if (!TextUtils.isEmpty(personalInformationUrl)) {
            linkUrls.put("已收集个人信息清单", personalInformationUrl);
        }
        if (!TextUtils.isEmpty(sharingInformationUrl)) {
            linkUrls.put("与第三方共享个人信息清单", sharingInformationUrl);
        }
        if (!TextUtils.isEmpty(permissionUrl)) {
            linkUrls.put("应用权限列表", permissionUrl);
        }
        if (!TextUtils.isEmpty(simplifiedPrivacyUrl)) {
            linkUrls.put("隐私政策摘要", simplifiedPrivacyUrl);
        }
        htmlPages = new HashMap<>();
        htmlPages.put("用户服务协议", "protocol_url.html");
        htmlPages.put("隐私政策", "privacy_url.html");
        htmlPages.put("儿童隐私保护政策", "child_privacy_url.html");
        htmlPages.put("已收集个人信息清单", "personal_information_url.html");
        htmlPages.put("与第三方共享个人信息清单", "sharing_information_url.html");
        htmlPages.put("应用权限列表", "permission_url.html");
        htmlPages.put("隐私政策摘要", "simplified_privacy_url.html");
        assetFiles = new ArrayList<>();
        try {
            // An empty path lists the top level of the assets folder. On IOException the stack
            // trace is printed and assetFiles stays empty.
            String[] files = activity.getResources().getAssets().list("");
            assetFiles.addAll(Arrays.asList(files));

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}

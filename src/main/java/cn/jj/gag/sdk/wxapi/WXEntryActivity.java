package cn.jj.gag.sdk.wxapi;

import cn.jj.weixinext.WXEntryBaseActivity;

/**
 * WeChat answers an app at &lt;applicationId&gt;.wxapi.WXEntryActivity; the work is done by
 * WXEntryBaseActivity.
 */
public class WXEntryActivity extends WXEntryBaseActivity {
}

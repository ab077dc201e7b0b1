/*
 * Makes one label in TermsDialog clickable, opening either a bundled HTML asset in WebPageActivity
 * or the remote URL in a browser. On a tap it reads the label's file name from htmlPages and its
 * URL from linkUrls. It uses the remote URL if the popup is already marked used or the dialog is
 * agree-only. Otherwise it tries, in order, a promote ini and HTML pair, then a channel pair when
 * no promote ini exists, then the plain file when neither ini exists, and else the remote URL.
 */
package cn.jj.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import cn.jj.config.IniConfig;
import cn.jj.termsconfig.ChannelUtils;
import cn.jj.termsconfig.SpUtils;
import cn.jj.termsconfig.UrlUtils;
import cn.jj.jjtermspopupsdk.core.ui.WebPageActivity;

public class TermsLinkSpan extends ClickableSpan {
	public final TermsDialog dialog;
	public final String linkKey;

	public TermsLinkSpan(TermsDialog dialog, String linkKey) {
		super();
		this.dialog = dialog;
		this.linkKey = linkKey;
	}

	@Override
	public void onClick(View view) {
		String fileName = dialog.htmlPages.get(this.linkKey);
		Log.i("JJTermsPopupSDK.TermsDialog", "fileName:" + fileName);

		// The used flag is the one AgreeClickListener2 sets. So after the user has agreed once,
		// links always go to the network URL.
		boolean promoted = SpUtils.getBoolean(this.dialog.activity, "used", false);
		String userName = this.dialog.activity.getPackageName();

		// Candidate asset names are built from the package name with a channel suffix and from
		// IniConfig's promote naming. assetFiles must list a name for its branch to match.
		String channelIniFileName = ChannelUtils.appendChannelSuffix(userName, "jjtermspopup.ini");
		String channelHtmlName = ChannelUtils.appendChannelSuffix(userName, fileName);

		String promoteIniFileName = IniConfig.getPromoteFileName(this.dialog.activity, "jjtermspopup.ini");
		String promoteHtmlName = IniConfig.getPromoteFileName(this.dialog.activity, fileName);

		// 已经推过一次，或者只能点确定按钮--用requestUrl
		if (promoted || this.dialog.agreeOnly) {
			String url = UrlUtils.appendTimestamp(dialog.linkUrls.get(linkKey));
			Log.i("JJTermsPopupSDK.TermsDialog", this.linkKey + "click, url:" + url);

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			dialog.activity.startActivity(intent);

		} else if(this.dialog.assetFiles.contains(promoteIniFileName) && this.dialog.assetFiles.contains(promoteHtmlName)){//包含有特殊渠道的配置文件和html文件
			Log.i("JJTermsPopupSDK.TermsDialog", "promoteIniFileName exist:" + promoteIniFileName);
			Log.i("JJTermsPopupSDK.TermsDialog", "promoteHtmlFileName exist:" + promoteHtmlName);

			WebPageActivity.openWebPage(dialog.activity, linkKey, promoteHtmlName);
		}else if(!this.dialog.assetFiles.contains(promoteIniFileName) && this.dialog.assetFiles.contains(channelIniFileName) && this.dialog.assetFiles.contains(channelHtmlName)) { // 只包含渠道文件

			Log.i("JJTermsPopupSDK.TermsDialog", "promoteIniFileName not exist:" + promoteIniFileName);
			Log.i("JJTermsPopupSDK.TermsDialog", "channelIniFileName exist:" + channelIniFileName);
			Log.i("JJTermsPopupSDK.TermsDialog", "channelHtmlName exist:" + channelHtmlName);

			WebPageActivity.openWebPage(dialog.activity, linkKey, channelHtmlName);
		}else if(!this.dialog.assetFiles.contains(promoteIniFileName) && !this.dialog.assetFiles.contains(channelIniFileName) && this.dialog.assetFiles.contains(fileName)) { //没有特殊渠道配置，使用默认配置
			Log.i("JJTermsPopupSDK.TermsDialog", "promoteIniFileName not exist:" + promoteIniFileName);
			Log.i("JJTermsPopupSDK.TermsDialog", "channelIniFileName not exist:" + channelIniFileName);
			Log.i("JJTermsPopupSDK.TermsDialog", "fileName exist:" + fileName);

			WebPageActivity.openWebPage(dialog.activity, linkKey, fileName);
		}else{ // 没有html配置，用requestUrl
			String url = UrlUtils.appendTimestamp(dialog.linkUrls.get(linkKey));
			Log.i("JJTermsPopupSDK.TermsDialog", this.linkKey + "click, url:" + url);

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			dialog.activity.startActivity(intent);
		}
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		super.updateDrawState(paint);

		paint.setUnderlineText(true);
		// linkColor is parsed on each draw, so it must be a color string that Color.parseColor
		// accepts.
		paint.setColor(Color.parseColor(this.dialog.linkColor));
	}

}

/*
 * Makes one label in RenewDialog's terms sentence clickable. On a tap it takes the label's URL
 * from the dialog's urlMap, adds a timestamp with UrlUtils and opens it with an ACTION_VIEW intent
 * from the host activity. It draws the label underlined.
 */
package cn.jj.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jj.termsconfig.UrlUtils;

public class RenewLinkSpan extends ClickableSpan {
	public final RenewDialog dialog;
	public final String linkKey;

	public RenewLinkSpan(RenewDialog dialog, String linkKey) {
		super();
		this.dialog = dialog;
		this.linkKey = linkKey;
	}

	@Override
	public void onClick(View view) {
		// The key is always present, because RenewDialog only creates spans for keys in urlMap.
		String url = UrlUtils.appendTimestamp(this.dialog.urlMap.get(this.linkKey));

		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		this.dialog.activity.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		super.updateDrawState(paint);

		paint.setUnderlineText(true);
	}
}

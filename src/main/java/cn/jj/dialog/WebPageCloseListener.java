/*
 * Click listener that finishes the page activity it was given, so tapping the attached view closes
 * that page.
 */
package cn.jj.dialog;

import android.view.View;

import cn.jj.jjtermspopupsdk.core.ui.WebPageActivity;

public class WebPageCloseListener implements View.OnClickListener {
    public final WebPageActivity activity;

    public WebPageCloseListener(WebPageActivity webPageActivity) {
        activity = webPageActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * Checks under Robolectric how the medium sign-in widget provider handles a widget's life. Info
 * stored through the SDK singleton is drawn into a placed widget, and the widget's id is recorded
 * in AppWidgetPrefs. After onDeleted and then onDisabled, the recorded ids and the SDK's query
 * result are both empty.
 */
package cn.jj.tkappwidgetsdk.core.signin;

import static cn.jj.tkappwidgetsdk.TKAppWidgetSDKTest.awaitDrawn;
import static cn.jj.tkappwidgetsdk.TKAppWidgetSDKTest.info;
import static cn.jj.tkappwidgetsdk.TKAppWidgetSDKTest.placeWidget;
import static cn.jj.tkappwidgetsdk.TKAppWidgetSDKTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import app.common.AppWidgetPrefs;
import cn.jj.tkappwidgetsdk.R;
import cn.jj.tkappwidgetsdk.TKAppWidgetSDK;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TKSignInMediumAppWidgetTest {

    @Test
    public void aPlacedWidgetIsEnabledDrawnFromTheStoredInfoAndForgottenWhenRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TKAppWidgetSDK sdk = TKAppWidgetSDK.getInstance(app);
        // The drawn title is split around the %d: the text before it goes to the first title view
        // and the 6 goes to the day view, as the asserts below check.
        sdk.storeTKAppWidgetInfo(app, info("连续%d天", true, 6));

        int id = placeWidget();

        // Drawing can lag the placement, so the test waits until the day view reads 6 rather than
        // reading the view at once.
        View view = awaitDrawn(id, v -> text(v, R.id.tk_widget_title_day).equals("6"));
        assertEquals("连续", text(view, R.id.tk_widget_title_first));
        assertEquals(Set.of(String.valueOf(id)), AppWidgetPrefs.getAppWidgetIds(app));
        TKSignInMediumAppWidget provider = new TKSignInMediumAppWidget();
        provider.onDeleted(app, new int[] {id});
        // Deletion comes before disabling, the order Android uses when the last widget of a
        // provider is removed.
        provider.onDisabled(app);
        assertEquals(Set.of(), AppWidgetPrefs.getAppWidgetIds(app));
        assertEquals("[]", sdk.queryTKAppWidget(app));
    }
}

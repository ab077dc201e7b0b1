/*
 * Robolectric tests that store widget info through TKAppWidgetSDK, place a widget, wait until the
 * drawn view meets a condition, then check the title split, the logged-out layout and a background
 * file that is not a picture. Each test stores its own info before placing the widget.
 */
package app.widget.signin;

import static cn.jj.tkappwidgetsdk.TKAppWidgetSDKTest.awaitDrawn;
import static cn.jj.tkappwidgetsdk.TKAppWidgetSDKTest.info;
import static cn.jj.tkappwidgetsdk.TKAppWidgetSDKTest.placeWidget;
import static cn.jj.tkappwidgetsdk.TKAppWidgetSDKTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import cn.jj.tkappwidgetsdk.R;
import cn.jj.tkappwidgetsdk.TKAppWidgetSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SignInWidgetUpdaterTest {

    /**
     * Joins the texts of the three title views with "|", so an empty part shows as nothing between
     * bars. Waiting for the subtitle first makes sure the logged-in content is drawn before it is
     * read.
     */
    private String drawnTitle(String title) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TKAppWidgetSDK.getInstance(app).storeTKAppWidgetInfo(app, info(title, true, 5));
        View view = awaitDrawn(placeWidget(), v -> text(v, R.id.tk_widget_subtitle).equals("明天再来"));
        return text(view, R.id.tk_widget_title_first) + "|" + text(view, R.id.tk_widget_title_day) + "|" + text(view, R.id.tk_widget_title_second);
    }

    @Test
    public void theTitleSplitsAtTheDayCountAndHidesTheMissingParts() throws Exception {
        // With 5 passed to info, the title splits around %d into the text before, the count, and
        // the text after. "签到%d" gives "签到|5|". Without %d the whole title lands in the first part
        // and the count part stays empty.
        assertEquals("连续|5|天", drawnTitle("连续%d天"));
        assertEquals("签到|5|", drawnTitle("签到%d"));
        assertEquals("今日签到||", drawnTitle("今日签到"));
        assertEquals("|5|", drawnTitle("%d"));
    }

    @Test
    public void aLoggedOutPlayerSeesOnlyTheUnloginBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TKAppWidgetSDK.getInstance(app).storeTKAppWidgetInfo(app, info("连续%d天", false, 5));

        // The content view turning GONE marks the logged-out layout as drawn, and the background
        // must still hold a drawable.
        View view = awaitDrawn(placeWidget(), v -> v.findViewById(R.id.tk_widget_content).getVisibility() == View.GONE);

        assertNotNull(((ImageView) view.findViewById(R.id.tk_widget_background)).getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBackgroundThatIsNoPictureStillLetsTheWidgetDraw() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File notAPicture = File.createTempFile("unlogin", ".png");
        Files.write(notAPicture.toPath(), "not a picture".getBytes());
        // Swaps the test picture's path in the info for a plain-text file, so decoding fails. The
        // test passes if the widget still reaches the logged-out layout.
        String info = info("连续%d天", false, 5).replace(new File("src/test/resources/widget/unlogin.png").getAbsolutePath(), notAPicture.getAbsolutePath());
        TKAppWidgetSDK.getInstance(app).storeTKAppWidgetInfo(app, info);

        awaitDrawn(placeWidget(), v -> v.findViewById(R.id.tk_widget_content).getVisibility() == View.GONE);
    }
}

/*
 * Holds what the sign-in widget draws: title pieces, subtitle, bitmaps, sign-in and login state,
 * colours and weekday labels, with defaults from resources filled in by the constructor.
 * ConfigRuleParser overwrites parts of it from a JSON config, and SignInMediumController can reset
 * the colours; the model itself draws nothing.
 */
package app.widget.model;

import app.common.ColorParser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jj.tkappwidgetsdk.R;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * widget ui数据，通过解析自定义规则拿到的数据，统一控制数据的绘制 ，但不负责真正的绘制
 */

public final class WidgetModel {

    // basic
    public String subtitle = "";
    public String titleFirst = "";
    public boolean titleVisible = true;
    public String titleSecond = "";
    public boolean titleSuffixVisible = true;
    /**
     * Stays true unless ConfigRuleParser meets a title without %d, which only ever sets it to
     * false.
     */
    public boolean titleHasDay = true;
    public Bitmap backgroundBitmap = null;
    public Bitmap dayBgBitmap = null;
    public Bitmap checkBitmap = null;
    public Bitmap todayBgBitmap = null;


    // state
    public boolean signedIn = false;
    /**
     * Boxed Integer, so unlike the other state fields it can hold null.
     */
    public Integer streakCount = 0;
    public long lastSignTime = 0L;

    // week
    public boolean weekDataEnable = true;
    public JSONArray signInRecords = new JSONArray();

    // unlogin
    public boolean loggedIn = false;
    public Bitmap unloginBitmap = null;



    // color
    public int colorPrimary = 0;
    public int colorSecondary = 0;
    public int colorAccent = 0;
    public int colorWeekText = 0;
    /**
     * Stays 0 until a config supplies colorStyleType; the constructor does not set it.
     */
    public int colorStyleType = 0;
    // week
    public final ArrayList<WidgetTextBuilder> weekDayNames = new ArrayList<>();


    /**
     * Decodes five bitmaps from resources on every construction; the state, login and week-record
     * fields keep their declared defaults.
     */
    public WidgetModel(Context context) {
        subtitle = context.getResources().getString(R.string.tk_sign_in_app_widget_sub_title_default);
        titleFirst = context.getResources().getString(R.string.tk_sign_in_app_widget_title_first_default);
        titleSecond = context.getResources().getString(R.string.tk_sign_in_app_widget_title_second_default);
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.status1_appwidget_background_default);
        dayBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.status1_appwidget_week_default_background);
        checkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.status1_appwidget_week_sign_in_background);
        todayBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.status1_appwidget_week_today_background);
        unloginBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sign_in_appwidget_unlogin);

        // These four colour values match those in SignInMediumController.applyColorStyle1.
        colorPrimary = ColorParser.parseColor("#FF1350AC");
        colorSecondary = ColorParser.parseColor("#FF28458B");

        colorAccent = ColorParser.parseColor("#FF28458B");
        colorWeekText = ColorParser.parseColor("#73FFFFFF");

        // Seven labels in week order starting from Sunday, each with its icon hidden.
        ArrayList<String> texts = new ArrayList<>();
        texts.add("日");
        texts.add("一");
        texts.add("二");
        texts.add("三");
        texts.add("四");
        texts.add("五");
        texts.add("六");
        for (String text : texts) {
            WidgetTextBuilder labelParams = WidgetTextBuilder.create()
                    .hideIcon()
                    .setText(text);
            weekDayNames.add(labelParams);
        }
    }



}

/*
 * Small helpers for the process, window sizing and time: the PID, the WindowManager, resizing a
 * window from the screen size, and formatting epoch seconds as local date strings. scaleWindow
 * reads display metrics from DeviceUtils and writes the new width and height into the window's
 * layout attributes.
 */
package cn.jj.sdkcomtools.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统工具类
 * @ClassName: SystemUtils.java 
 */
public class SystemUtils {
    /**
     * 获取当前进程ID
     * @return 进程ID
     */
    public static int getProcessPid(){
        return android.os.Process.myPid();
    }
	
    /**
     * 获取WindowManager
     * @param context
     * @return null或者WindowManager
     */
	public static WindowManager getWindowManager(Context context){
		WindowManager windowManager = null;
		try {
			// Goes through the application context; any exception, such as a null context, is
			// printed and null is returned.
			windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return windowManager;
	}
	
	/**
	 * 以较小边为准缩放浮动窗体宽度和高度
	 * @param activity
	 * @param widthScale
	 * @param heightScale
	 */
	public static void scaleWindow(Activity activity,float widthScale,float heightScale){
		// Uses the activity's own window and the shorter screen side as the base.
		scaleWindow(activity,activity.getWindow(), widthScale, heightScale,true);
	}
	
	/**
	 * 根据长宽边缩放浮动窗体宽度和高度(不改变waitDlg的位置)
	 * @param context
	 * @param waitDlg 被缩放的对话框
	 * @param widthScale 宽度缩放系数
	 * @param heightScale 高度缩放系数
	 * @param preferShortedSide 优先使用较小边
	 */
	public static void scaleWindow(Context context,Window waitDlg,float widthScale,float heightScale,boolean preferShortedSide){
		   //获取屏幕信息
		   DisplayMetrics outMetrics = DeviceUtils.getDisplayMetrics(context);
		   int shortSize = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
		   int longSize = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
		   // On a 1080x1920 screen the base is 1080 when preferring the short side, else 1920; a
		   // widthScale of 0.8 then gives a width of 864 px.
		   int scaleBase = (preferShortedSide)?shortSize:longSize;
		   //计算缩放系数，浮动窗口的宽度以较短的或较长的边为参考
		   WindowManager.LayoutParams waitParam = waitDlg.getAttributes();
		   // A scale outside 0.1 to 2.0 leaves that dimension unchanged, while the other one can
		   // still be set.
		   if((widthScale>=0.1f)&&(widthScale<=2.0f))
			   waitParam.width= (int) (scaleBase*widthScale);
		   if((heightScale>=0.1f)&&(heightScale<=2.0f))
			   waitParam.height = (int) (scaleBase*heightScale);
		   waitDlg.setAttributes(waitParam);
	}
	
    /**
     * 获取当前系统时间秒数
     * @return
     */
    public static int currentTimeSeconds(){
        // Milliseconds divided by 1000 and cast to int, which drops the fraction of a second.
        return (int)(System.currentTimeMillis()/1000);
    }
    
    /**
     * 将秒数转为日期格式
     * @param time
     * @param sdf 日期格式
     * @return
     */
    private static String timeToDate(String time,SimpleDateFormat sdf)
    {
        // Parses decimal seconds, and a non-numeric or null string throws NumberFormatException;
        // "60" becomes 60000 ms, one minute after the epoch in the formatter's time zone.
        long groupTime = Long.valueOf(time)*1000;
        return sdf.format(new Date(groupTime));
    }
    
    /**
     * 将秒数转为日期格式
     * @param time
     * @return
     */
    public static String timeToDate(String time)
    {
        return timeToDate(time,new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒",Locale.getDefault()));
    }
	//将秒数转为斜杠分隔的日期格式
	public static String timeToDate_Slash(String time)
    {
        return timeToDate(time,new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.getDefault()));
    }
	
    /**
  *
  * @param activity
  * 禁止点击空白要关闭 Activity
  */
  public static void disableFinishOnTouchOutside(final Activity activity) {
      // setFinishOnTouchOutside exists from API 11 on, so older versions return unchanged.
      if (android.os.Build.VERSION.SDK_INT < 11) {
          return;
      }
      activity.setFinishOnTouchOutside(false);
  }
}

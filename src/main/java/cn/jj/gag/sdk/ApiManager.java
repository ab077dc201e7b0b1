/*
 * A retained, headless Fragment that Unity code drives as a singleton, bridging game calls to
 * Android services and several bundled SDKs. instance() creates it, attaches it to Unity's current
 * activity and records the Unity GameObject name; share results and the close event are later sent
 * back to that object through UnitySendMessage. onCreate captures the ActivityManager that every
 * memory query depends on. init() sets the isInit flag, which gates forwarding of resume and pause
 * to the analytics SDK. The remaining methods are mostly independent wrappers: device, CPU and
 * notch probes, clipboard access, network state, restart, display refresh modes, and the MPS and
 * widget SDKs.
 */
package cn.jj.gag.sdk;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.jj.aggregationsdk.TKAggregationSDK;
import cn.jj.analytics.JJAnalyticsSDK;
import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareVideoObject;
import cn.jj.share.shareobject.TKShareWebpageObject;
import cn.jj.tkappwidgetsdk.TKAppWidgetSDK;

import com.jj.mps.JJMpsSdk;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no layout of its own; it is used only for lifecycle callbacks, permission results and as a
 * holder for bridge methods that Unity calls by name.
 */
public class ApiManager extends Fragment {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w(TAG, "===========================onCreate==============================");
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the same object and its fields across activity
        // configuration changes, so s_instance stays valid.
        setRetainInstance(true);
        
		// Set only here, so the GetMemoryInfo* methods need onCreate to have run first, or
		// m_activityManager is still null.
		m_activityManager     = (ActivityManager)getActivity().getSystemService(getActivity().ACTIVITY_SERVICE);
    }
	
	/**
	 * The Unity GameObject that receives UnitySendMessage callbacks, such as onJJApiClose and
	 * ShareToPlatformCallback. It is assigned only inside instance().
	 */
	private String				m_gameObjectName;
	private ActivityManager     m_activityManager;

	/**
	 * Only the first call creates and attaches the fragment; later calls return the existing
	 * instance and ignore their argument, so the callback target cannot be changed afterward.
	 * commit() is asynchronous, so onCreate runs some time after this returns.
	 */
	public static ApiManager instance(String unityGameObjectName) {
		Log.w(TAG, "apimanager instance ");
		
		if (s_instance == null) 
		{
			s_instance = new ApiManager();
			s_instance.m_gameObjectName = unityGameObjectName;
			UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(s_instance, TAG).commit();
			SDKHandler.getSDKHandler().setUnityCallbackName(unityGameObjectName);
		}
		return s_instance;
	}
		
	@Override
    public void onDestroy()  {
		// Unity is notified before the superclass tears down, while m_gameObjectName is still set.
		UnityPlayer.UnitySendMessage(m_gameObjectName, "onJJApiClose", "");
        super.onDestroy();
    }
	
	private String lobbyStartParam = "";

	@Override
	public void onResume() {
		super.onResume();
		// Analytics resume and pause are forwarded only after init() has been called, so lifecycle
		// events before that are not reported.
		if (isInit) {
			JJAnalyticsSDK.onResume(getActivity());
		}
	}	

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isInit) {
			JJAnalyticsSDK.onPause(getActivity());
		}
	}
	
	/**
	 * Becomes true only in init() and is never reset in this class.
	 */
	boolean isInit = false;
	
	public void StartForeService()
	{
		// Uses the application context from getContext(), so the service start does not depend on
		// the fragment's own activity.
		Intent newIntent = new Intent(getContext(), MyService.class);
		getContext().startService(newIntent);
	}

	public void StoptForeService()
	{
		Intent newIntent = new Intent(getContext(), MyService.class);
		getContext().stopService(newIntent);
	}
	

//还是初始化
	public int init(int number) {
		// The number argument is ignored; the call only enables analytics lifecycle forwarding and
		// always returns 0.
		isInit = true;
		return 0;
	}	

//获取sdk对象
	public SDKHandler getSdk() {
		return SDKHandler.getSDKHandler();
	}	

	String goodsParam = "";

	/**
	 * Builds a JSON string carrying the count as a string; for example ("u1", "p2", 3) gives an
	 * object with gameuid "u1", propid "p2" and propcount "3". It returns "" if a put fails.
	 */
	private String moniRewardParam(String gameUid, String propId, int propCount) {
		JSONObject param = new JSONObject();
		try {
			param.put("gameuid", gameUid);
			param.put("propid", propId);
			param.put("propcount", "" + propCount);

		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return param.toString();
	}

	public int openRewardPage(String gameUid, String propId, int propCount) {
		// Returns -1 whatever the arguments.
		return -1;
	}

	private static final String TAG = "ApiManager";
	/**
	 * Holds the single fragment that instance() creates; it is static, so it outlives any one
	 * activity reference.
	 */
	private static ApiManager s_instance;

	/**
	 * Schedules a relaunch of this package's launch intent and then kills the current process. The
	 * delay is in milliseconds with a floor of 200: for example, 50 becomes 200, while 1000 stays
	 * 1000.
	 */
	public void doRestart(int restartCD) {
    	// if 重启判断逻辑
    	if (restartCD < 200) {
    		restartCD = 200;
    	}
        showLog("[ANDROID RESTART] " + restartCD);
        
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        
        PendingIntent battenedIntent = null;
        // From API 31 on, a PendingIntent must declare its mutability, so the immutable flag is
        // added only there; older versions take flags 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
        	battenedIntent = PendingIntent.getActivity(getContext(), 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        }
        else {
        	battenedIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
        }
        
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time, hence the offset from currentTimeMillis. The alarm is set
        // before the process dies, so the relaunch survives killProcess.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + restartCD, battenedIntent);
        getActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	

    private void finish() {
	}

	public int getRealIDInfo() {
		// Returns -1 unconditionally.
		return -1;
    }

//游戏事件上报
	public int jjAnalyticsSDK_event(String eventName, HashMap<String, String> map) {
		// Passes the event straight to the analytics SDK and always returns 0, whether or not
		// init() was called.
		JJAnalyticsSDK.event (getContext(), eventName, map);
		return 0;
	}

	

	
	@Override
	public Context getContext() {
		if (UnityPlayer.currentActivity != null) {
			return UnityPlayer.currentActivity.getApplicationContext();
		} else {
			return (Context)getActivity().getApplicationContext();
		}
	}
	
	 //获取ip
    public String getIpByName(String host){
    	String hostIP = "";
    	try {
    		// Returns the textual address of the first result of the name lookup. An unresolvable
    		// host yields "".
    		hostIP  = InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			showLog("域名解析出错");
		}
    	return hostIP;
    }
    
    public boolean checkSelfPermission(String perm) {
    	// Starts as true, because below API 23 permissions are granted at install time; any
    	// exception during the check also leaves it true.
    	boolean ret = true;
    	try {
	    	// Check the SDK version and whether the permission is already granted or not.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
	    		ret = false;
	    	}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
    }
    
    /**
     * Returns 0 whether or not a request was actually launched; the grant result arrives later in
     * onRequestPermissionsResult under request code 1. It returns -1 only when the check or
     * request throws.
     */
    public int requestPermissions(final String permission) {
    	int ret = 0;
        try {
        	// Check the SDK version and whether the permission is already granted or not.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        		requestPermissions(new String[]{permission}, MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
        	}
        } 
        catch (Exception e) {
        	ret = -1;
        	e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * The request code that requestPermissions sends and onRequestPermissionsResult matches on.
     */
    private static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Returns the install time in milliseconds since the epoch, or -1 if the package lookup fails.
     */
    public long getPackageFirstInstallTime()  
    {  
    	long packages_lastupdate_time = -1;
    	PackageManager pm = getContext().getPackageManager();  
		
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			// Despite the variable name, the value read is firstInstallTime, not the last update
			// time.
			packages_lastupdate_time = pi.firstInstallTime; 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	    return packages_lastupdate_time;
    } 
    
    public long getCurTime() {
    	Date date = new Date();
    	return date.getTime();
    }
    
    public int getInstallDuration() {
    	int ret = -1;
    	long installTime = getPackageFirstInstallTime();
    	if (installTime > 0) {
    		// Converts elapsed milliseconds to whole seconds by truncation; for example, installed
    		// 90,500 ms ago gives 90. A non-positive install time, including the -1 failure value,
    		// leaves the result at -1.
    		ret = (int)((getCurTime() - installTime) * 0.001);
    	}
    	
    	return ret;
    }

	/**
	 * Builds a dialog with a settings button that runs okListener and a cancel button with no
	 * action.
	 */
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
            .setMessage(message)
            .setPositiveButton("去设置", okListener)
            .setNegativeButton("取消", null)
            .create()
            .show();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE: {
				// If request is cancelled, the result arrays are empty.
				if (permissions.length > 0 && grantResults.length > 0 
						&& Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]) 
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission was granted.
					startActivity(getActivity().getIntent());
					finish();
				}
				break;
			}
	        default:
	            break;
			}
	}
	
	public String getModel() {
	    String phoneName = Build.MODEL;
	    return phoneName;
	}

	/**
	 * Reads /proc/cpuinfo first and falls back to system properties when that yields nothing. It
	 * returns "" rather than null.
	 */
	public String getChipsetModel() {
	    // 获取CPU型号信息
	    String cpuName = "";
	    
	    try {
	        String strLine;
	        cpuName = "";

	        // 打开/proc/cpuinfo文件
	        FileReader fr = new FileReader("/proc/cpuinfo");
	        BufferedReader localBufferedReader = new BufferedReader(fr);

	        // 逐行读取cpuinfo文件
	        while ((strLine = localBufferedReader.readLine()) != null) {
	            // 查找包含"Hardware"的行并提取CPU型号
	            if (strLine.contains("Hardware")) {
	                // The loop keeps going after a match, so the last line containing Hardware
	                // wins. The kept text is whatever follows the first colon, including leading
	                // whitespace: for example, "Hardware : X" gives " X".
	                String[] hardwareBits = strLine.split(":");
	                cpuName = hardwareBits[1];
	            }
	        }

	        // 关闭读取流
	        localBufferedReader.close();
	        fr.close();
	    } catch (Exception e) {
	        // 捕获异常并打印错误信息
            Log.e(TAG, e.getMessage());
	        e.printStackTrace();
	    }
	    
	    Log.w(TAG, "cpuinfo hardware:" + cpuName);

	    // Also covers the case where the file is missing or unreadable, because cpuName is still
	    // "" after the catch.
	    if (cpuName == null || cpuName.isEmpty()) {
	    	// 从系统属性获取CPU型号
            cpuName = getCPUFromSystemProperties();
        }

	    return cpuName != null ? cpuName : "";
	}

    /**
     * Tries five properties in a fixed order and returns the first non-empty one, so more specific
     * keys such as ro.soc.model take precedence over board names. It returns "" if none is set.
     */
    private static String getCPUFromSystemProperties() {
        String cpuName = "";
        // 获取系统属性"ro.soc.model"
        cpuName = getProperty("ro.soc.model", "");
        Log.w(TAG, "ro.soc.model:" + cpuName);
        if (cpuName != null && !cpuName.isEmpty()) {
            return cpuName;
        }
        
        // 获取系统属性"ro.board.platform"
        cpuName =  getProperty("ro.board.platform", "");
        Log.w(TAG, "ro.board.platform:" + cpuName);
        if (cpuName != null && !cpuName.isEmpty()) {
            return cpuName;
        }
        
        // 获取系统属性"ro.product.board"
        cpuName =  getProperty("ro.product.board", "");
        Log.w(TAG, "ro.product.board:" + cpuName);
        if (cpuName != null && !cpuName.isEmpty()) {
            return cpuName;
        }
        
        // 获取系统属性"ro.mediatek.platform"
        cpuName =  getProperty("ro.mediatek.platform", "");
        Log.w(TAG, "ro.mediatek.platform:" + cpuName);
        if (cpuName != null && !cpuName.isEmpty()) {
            return cpuName;
        }   
        // 获取系统属性"ro.vivo.product.platform"
        cpuName =  getProperty("ro.vivo.product.platform", "");
        Log.w(TAG, "ro.vivo.product.platform:" + cpuName);
        if (cpuName != null && !cpuName.isEmpty()) {
            return cpuName;
        }
         
        return "";
    }
    
    /**
     * Calls android.os.SystemProperties.get through reflection, since that class is not public
     * API. Because get is static, the receiver passed to invoke is ignored. Any reflection failure
     * returns defaultValue.
     */
    private static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            value = (String) getMethod.invoke(systemPropertiesClass, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
//平台初始化
    public boolean SetPlatformWithId(String paramString1, String paramString2)
    {
    	TKAggregationSDK sdk = TKAggregationSDK.getInstance(MainActivity.context);
    	// paramString1 must be a decimal integer; otherwise NumberFormatException propagates to
    	// the caller.
    	return sdk.setPlatform(Integer.parseInt(paramString1), paramString2);
    }
    
    
    /**
     * Returns 0 as soon as the share is handed off; the real outcome reaches Unity later, when the
     * callback sends ret as a string to ShareToPlatformCallback.
     */
    public int ShareToPlatform_SDK(int platformId, TKShareMessageObject message) {
        Log.d(TAG, "ShareToPlatform_SDK: " + platformId);
        // 获取针对 TKGAME 平台的SDK实例
        TKAggregationSDK sdk = TKAggregationSDK.getInstance(MainActivity.context);
        // 调用接口分享到平台
        sdk.shareToPlatform(platformId, message, new ITKChannelCallback() {

			@Override
			public void onMsgResp(int ret, String msg) {
				Log.d(TAG, "shareToPlatform  ret: " + ret + ", msg: " + msg);
				// The callback runs on whatever thread the SDK chooses, and reports through the
				// GameObject recorded by instance().
				UnityPlayer.UnitySendMessage(m_gameObjectName, "ShareToPlatformCallback", String.valueOf(ret));
			}
        	
        });
        Log.d(TAG, "ShareToPlatform_SDK End: " + platformId);
        return 0;
    }
    
    
//分享到平台
    public int ShareImageToPlatform(String platform, String title, String descr, String thumb, String image, String hashtag) {
    	// A non-numeric platform string throws NumberFormatException here, before any share object
    	// is built.
    	Integer platformId = Integer.parseInt(platform);
    	TKShareImageObject message = GetTKShareImageObject(image, title, descr, thumb, hashtag);
        
    	return ShareToPlatform_SDK(Integer.parseInt(platform), message);
    }
    
//分享到平台
    public int ShareVideoToPlatform(String platform, String title, String descr, String thumb, String video, String hashtag) {
    	Integer platformId = Integer.parseInt(platform);
    	TKShareVideoObject message = GetTKShareVideoObject(video, title, descr, thumb, hashtag);
        
        return ShareToPlatform_SDK(Integer.parseInt(platform), message);
    }
    
//分享到平台
    public int ShareWebPageToPlatform(String platform, String title, String descr, String thumb, String url, String hashtag) {
    	Integer platformId = Integer.parseInt(platform);
    	TKShareWebpageObject message = GetTKShareWebpageObject(url, title, descr, thumb, hashtag);
        // 平台为1时，title、desc置空
        if ( 1 == platformId) {
        	message = GetTKShareWebpageObject(url, "", "", thumb, hashtag);
        }

        return ShareToPlatform_SDK(Integer.parseInt(platform), message);
    }
    
//分享到平台
    public TKShareWebpageObject GetTKShareWebpageObject(String url, String title, String descr, String thumb, String hashtag) 
    {
    	// 构造分享到 TKGAME 的网页
        TKShareWebpageObject message = new TKShareWebpageObject();
        message.webpageUrl = url; //网页地址
        message.descr = descr; //描述（可选）
        message.title = title; //标题（可选）
        message.thumb = thumb; //缩略图地址（可选）
        message.hashTag = hashtag; //话题标签（可选）
        
        return message;
    }
    
//分享到平台
    public TKShareImageObject GetTKShareImageObject(String image, String title, String descr, String thumb, String hashtag) 
    {
    	// 构造分享到 TKGAME 的图片链接
        TKShareImageObject message = new TKShareImageObject();
        message.image = image; //图片地址
        message.descr = descr; //描述（可选）
        message.title = title; //标题（可选)
        message.thumb = thumb; //缩略图地址（可选）
        message.hashTag = hashtag; //话题标签（可选）
        
        return message;
    }
    
//分享到平台
    public TKShareVideoObject GetTKShareVideoObject(String video, String title, String descr, String thumb, String hashtag) 
    {
    	// 构造分享到 TKGAME 朋友的视频
        TKShareVideoObject message = new TKShareVideoObject();
        message.videoPath = video; //视频地址
        message.descr = descr; //描述（可选）
        message.title = title; //标题（可选）
        message.thumb = thumb; //缩略图地址（可选）
        message.hashTag = hashtag; //话题标签（可选）
  
        return message;
    }
    
//查询堆内存等
    public void GetMemoryInfo() {
    	// The system fills the passed MemoryInfo in place. availMem and threshold are in bytes.
    	ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

		m_activityManager.getMemoryInfo(memoryInfo);

		Log.i(TAG, " memoryInfo.availMem " + memoryInfo.availMem + "\n");
		Log.i(TAG, " memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
		Log.i(TAG, " memoryInfo.threshold " + memoryInfo.threshold + "\n");

			// 获取进程列表
		List<ActivityManager.RunningAppProcessInfo> procList = m_activityManager.getRunningAppProcesses();
		// 对进程处理分类排序
		Map<Integer, String> pidMap = new TreeMap<Integer, String>();
		for (ActivityManager.RunningAppProcessInfo info : procList) {
			pidMap.put(info.pid, info.processName);
		}

		for (int pid : pidMap.keySet()) {
			// Queries one pid at a time, so each returned array holds exactly one entry, for that
			// pid. The totals are in kilobytes.
			int[] myMempid = new int[] { pid };
			// 获取该进程占用的内存
			Debug.MemoryInfo[] memoryInfo2 = m_activityManager
					.getProcessMemoryInfo(myMempid);

			for (Debug.MemoryInfo pidMemoryInfo : memoryInfo2) {
				Log.i(TAG,
						String.format("** MEMINFO in pid %d [%s] **n", myMempid[0],
								pidMap.get(myMempid[0])));
				Log.i(TAG, " pidMemoryInfo.getTotalPrivateDirty(): "
						+ pidMemoryInfo.getTotalPrivateDirty() + "\n");
				Log.i(TAG, " pidMemoryInfo.getTotalPss(): "
						+ pidMemoryInfo.getTotalPss() + "\n");
				Log.i(TAG, " pidMemoryInfo.getTotalSharedDirty(): "
						+ pidMemoryInfo.getTotalSharedDirty() + "\n");
			}
		}
    }

    //查询堆内存等
    public long GetMemoryInfo_availMem() {
    	// A fresh MemoryInfo is filled on every call, so each getter reflects current system
    	// memory rather than a cached snapshot.
    	ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

		m_activityManager.getMemoryInfo(memoryInfo);

		return memoryInfo.availMem;
    }

    //查询堆内存等
    public boolean GetMemoryInfo_lowMemory() {
    	ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

		m_activityManager.getMemoryInfo(memoryInfo);

		return memoryInfo.lowMemory;
    }
          
//查询堆内存等
    public long GetMemoryInfo_threshold() {
    	ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

		m_activityManager.getMemoryInfo(memoryInfo);

		return memoryInfo.threshold;
    }
    
//查询堆内存等
	public int GetMemoryInfo_TotalPrivateDirty(String processName)
	{
		// pid 0 serves as "not found": if no running process has that exact name, the method
		// returns -1 instead of a size.
		int pid = 0;
		
		// 获取进程列表
		List<ActivityManager.RunningAppProcessInfo> procList = m_activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : procList) {
			// Names must match exactly and case-sensitively. A null processName throws here,
			// because equals is called on it.
			if (processName.equals(info.processName)) {
				pid = info.pid;
				break;
			}
		}

		if (pid == 0) {
			return -1;
		}

		int memorySize = 0;

		int[] myMempid = new int[] { pid };
		// 获取该进程占用的内存
		Debug.MemoryInfo[] memoryInfo2 = m_activityManager
				.getProcessMemoryInfo(myMempid);

		// Returns total private dirty memory in kilobytes for the first matching process.
		memorySize = memoryInfo2[0].getTotalPrivateDirty();

		return memorySize;
	}
	
	public int GetMemoryInfo_TotalPss(String processName)
	{
		int pid = 0;
		
		// 获取进程列表
		List<ActivityManager.RunningAppProcessInfo> procList = m_activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : procList) {
			if (processName.equals(info.processName)) {
				pid = info.pid;
				break;
			}
		}

		if (pid == 0) {
			return -1;
		}

		int memorySize = 0;

		int[] myMempid = new int[] { pid };
		// 获取该进程占用的内存
		Debug.MemoryInfo[] memoryInfo2 = m_activityManager
				.getProcessMemoryInfo(myMempid);

		// Same lookup as GetMemoryInfo_TotalPrivateDirty, but returns total PSS in kilobytes.
		memorySize = memoryInfo2[0].getTotalPss();

		return memorySize;
	}

	public int GetMemoryInfo_TotalSharedDirty(String processName)
	{
		int pid = 0;
		
		// 获取进程列表
		List<ActivityManager.RunningAppProcessInfo> procList = m_activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : procList) {
			if (processName.equals(info.processName)) {
				pid = info.pid;
				break;
			}
		}

		if (pid == 0) {
			return -1;
		}

		int memorySize = 0;

		int[] myMempid = new int[] { pid };
		// 获取该进程占用的内存
		Debug.MemoryInfo[] memoryInfo2 = m_activityManager
				.getProcessMemoryInfo(myMempid);

		// Same lookup again, returning total shared dirty memory in kilobytes.
		memorySize = memoryInfo2[0].getTotalSharedDirty();

		return memorySize;	
	}	
	
//复制文本到剪贴板
    public void CopyTextToClipboard(String text) {
    	Log.i(TAG, "CopyTextToClipboard");
    	writeClipboardText(text);
    }
    
    private ClipboardManager getClipboard() {
    	return (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }
    
    public void writeClipboardText(String text) {
    	Log.i(TAG, "writeClipboardText");
    	try {
    		// Replaces the primary clip with a single plain-text item labelled "data". Failures
    		// are logged, not thrown.
    		getClipboard().setPrimaryClip(ClipData.newPlainText("data", text));
    	} catch (Exception e) {
    		Log.e(TAG, "writeClipboardText Failed.", e);
    	}
    }
    
    private String readClipboardText() {
    	Log.i(TAG, "readClipboardText");
    	String ret = "";
    	try {
    		ClipboardManager clipboard = getClipboard();
    		// 只读取纯文本内容
    		if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
    			CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
    			if (text != null) {
    				ret = text.toString();
    			}
    		}
    	} catch (Exception e) {
    		Log.e(TAG, "readClipboardText Failed.", e);
    	}
    	return ret;
    }
    
    private void cleanClipboardText() {
    	Log.i(TAG, "cleanClipboardText");
    	try {
    		ClipboardManager clipboard = getClipboard();
    		// Only plain-text clips are cleared; clips of other types are left in place.
    		if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
    			// clearPrimaryClip exists from API 28; earlier versions overwrite the clip with an
    			// empty text item instead.
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    				clipboard.clearPrimaryClip();
    			} else {
    				// 低版本用空内容覆盖
    				clipboard.setPrimaryClip(ClipData.newPlainText(null, null));
    			}
    		}
    	} catch (Exception e) {
    		Log.e(TAG, "cleanClipboardText Failed.", e);
    	}
    }
	
    // 获取Wi-Fi信号强度(0-4)，未开启Wi-Fi时返回-1
    public int getWifiStrength() {
    	WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    	if (wifiManager != null && wifiManager.isWifiEnabled()) {
    		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    		if (wifiInfo != null) {
    			// Maps RSSI onto 5 levels, so the result is 0 to 4. It returns -1 when Wi-Fi is
    			// off or there is no connection info.
    			return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
    		}
    	}
    	return -1;
    }
	
    public boolean IsWifiConnected()
    {
		Context context = MainActivity.context;
		if(context == null){
			return false;
		}
		try{
			ConnectivityManager connectivityManager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (connectivityManager != null) {
				// On API 23 and above, only the currently active network counts. If a network
				// other than Wi-Fi is the active one, the answer is false even when Wi-Fi is also
				// connected.
				if (Build.VERSION.SDK_INT >= 23) { // 判断Android版本
					Network network = connectivityManager.getActiveNetwork(); // 获取当前活跃的网络
					if (network != null) {
						NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network); // 获取该网络的能力信息
						return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI); // 判断是否具有 Wi-Fi 传输能力
					}
				} else {
					NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // 获取 Wi-Fi 网络的网络信息
					return activeNetInfo != null && activeNetInfo.isConnected(); // 判断该网络是否已连接
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Reached when there is no ConnectivityManager, no active network on API 23+, or an
		// exception.
		return false;
    }

    public boolean IsMobileConnected()
    {
		try{
			Context context = MainActivity.context;
			if(context == null){
				return false;
			}
			
			// A SIM must be in the ready state before the mobile-data check runs; with no SIM, or
			// one not ready, the result is false.
			if (hasSIMCard(context)) {
				ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
				// getMobileDataEnabled is not public API, so it is called through reflection. The
				// result is that enabled setting, and any reflection failure yields false.
				Method method =  ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
				method.setAccessible(true);
				boolean enabled = (Boolean) method.invoke(cm);
				
				return enabled;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return false;
    }
    
    private boolean hasSIMCard(Context context) {
        if (context == null)
        	return false;
        
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 只有SIM卡就绪时才算有卡
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

	/**
	 * Matches case-insensitively by upper-casing the input, and checks in a fixed order, so the
	 * first brand found wins. Anything unrecognised maps to "".
	 */
	private String GetAndroidPhoneType(String x) {  
        String PhoneName = ""; 
        x = x.toUpperCase();
        
        if(x.contains("HUAWEI"))  
            PhoneName = "HUAWEI" ;  
        else if(x.contains("XIAOMI"))    
            PhoneName = "XIAOMI" ;  
        else if(x.contains("VIVO"))    
            PhoneName = "VIVO" ;  
        else if(x.contains("OPPO"))    
            PhoneName = "OPPO" ;
        else {
            PhoneName = "";
        }
        
        return PhoneName;
    }  
    
    public String GetModel() {
    	String phoneName = Build.MODEL;
    	return phoneName;
    }
    
    public String GetManuFature(){
    	String manuFature = Build.MANUFACTURER;
    	return manuFature;
    }
    
    public boolean GetHasNotchInScreen_HUAWEI(Context context) {
    	// Below API 26 this returns false without probing the vendor class.
    	if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        
    	boolean ret = false;
    	try {
    		ClassLoader cl = context.getClassLoader();
    		Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
    		Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
    		// Calls the vendor's static hasNotchInScreen through the app class loader. The return
    		// in finally means every failure ends as false.
    		ret = (boolean) get.invoke(HwNotchSizeUtil);
    	} catch (ClassNotFoundException e) {
    		Log.e("test", "hasNotchInScreen ClassNotFoundException", e);
    	} catch (NoSuchMethodException e) {
    		Log.e("test", "hasNotchIinScreen NoSuchMechodException");
    	} catch (Exception e) {
    		Log.e("test", "hasNotchInScreen Exception", e);
    	} finally {
    		return ret;
    	}
    }
    
    public int[] GetNotchSize_HUAWEI(Context context) {
        // Defaults to {0, 0}; the vendor's array is returned as-is when the reflective call
        // succeeds.
        int[] ret = new int[] { 0, 0 };
    	try {
    		ClassLoader cl = context.getClassLoader();
    		Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
    		Method get = HwNotchSizeUtil.getMethod("getNotchSize");
    		ret = (int[]) get.invoke(HwNotchSizeUtil);
    	} catch (ClassNotFoundException e) {
    		Log.e("test", "getNotchSize ClassNotFoundException");
    	} catch (NoSuchMethodException e) {
    		Log.e("test", "getNotchSize NoSuchMethodException");
    	} catch (Exception e) {
    		Log.e("test", "getNotchSize Exception");
    	} finally {
    		return ret;
    	}
    }
    
    
    public boolean GetHasNotchInScreen_XIAOMI(Context context) {
    	boolean ret = false;
    	try {
    		Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
    		Method get= SystemProperties.getMethod("getInt", String.class, int.class);
    		// 参数1表示有刘海，参数0表示没有刘海
    		int resultCode =  (int) get.invoke(SystemProperties, "ro.miui.notch", 0);
    		if (resultCode == 1) {
    			ret = true;
    		}
    	} catch (ClassNotFoundException e) {
    		e.printStackTrace();
    	} catch (NoSuchMethodException e) {
    		e.printStackTrace();
    	} catch (InvocationTargetException e) {
    		e.printStackTrace();
    	} catch (IllegalAccessException e) {
    		e.printStackTrace();
    	} finally {
    		return ret;
    	}
    }
    
    public int[] GetNotchSize_XIAOMI(Context context) {
        int[] ret = new int[] { 0, 0 };
        try {
            // 获取刘海高度的资源ID
            int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            int height = 0;
            if (resourceId > 0) {
            	// 根据资源ID获取相应的尺寸值
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
            int width = 0;
            resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
            if (resourceId > 0) {
                width = context.getResources().getDimensionPixelSize(resourceId);
            }
            // The array order here is height first, then width.
            ret[0] = height;
            ret[1] = width;
        } catch (Exception e) {
            Log.e("GetNotchSize", e.toString());
        } finally {
            return ret;
        }
    }

    public boolean GetHasNotchInScreen_VIVO(Context context) {
    	boolean ret = false;
        try {
            Class ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // The feature code is passed unchanged to the vendor's isFeatureSupport. The result is
            // compared as text, so any object whose string form is "true", in any case, counts as
            // true.
            Object object = method.invoke(ftFeature, 0x00000020);
            
            if (object != null) {
                ret = object.toString().toUpperCase().equals("TRUE");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }
    
    public int[] GetNotchSize_VIVO(Context context) {
        // Returns the same fixed pair on every device, without querying it.
        return new int[] { 0, 90 };
    }
    
    public boolean GetHasNotchInScreen_OPPO(Context context) {
    	boolean ret = false;
        try {
             // Any failure, including a missing package manager call, leaves the result false.
             ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }
    
    public int[] GetNotchSize_OPPO(Context context) {
        // Returns the same fixed pair on every device, without querying it.
        return new int[] { 324, 80 };
    }
   
    /**
     * Runs the initialisations in a fixed order: push (skipped if GameApplication.instance is
     * null), then analytics, then the aggregation SDK with the privacy mode. The last two require
     * MainActivity.context to be a MainActivity.
     */
    private void SDKInit(boolean test, int privacyMode) {

		// 接入推送进行集成
		Log.d(TAG, "SDKInit(), isTestMode=" + test);

		if (GameApplication.instance != null)
			GameApplication.instance.InitPushSDK(test);
		else 
			Log.d(TAG, "GameApplication.instance is null!");
		
		((MainActivity)MainActivity.context).InitJJAnlyticsSDK();

		((MainActivity)MainActivity.context).InitJHSDK(test, privacyMode);
	}    

   public String getEnterGameParameters(){
        // A read-once handoff: the stored parameters are cleared after being read, so a second
        // call returns "" until GameApplication sets them again.
        String param = GameApplication.enterGameParams;
        GameApplication.enterGameParams = "";
        return param;
    }
   
    private static final String	MPS_APP_KEY         = "YOUR_MPS_APP_KEY";
    private static final int	MPS_APP_ID          = 1027;
    private static final String MPS_DEBUG_APP_KEY   = "YOUR_MPS_DEBUG_APP_KEY";    // 测试模式使用
    private static final int 	MPS_DEBUG_APP_ID    = 1028;
    
    /**
     * Reads an optional integer promote id from manifest metadata and picks the release or debug
     * app key and id by the test flag. It initialises MPS with the promote id only when one was
     * found.
     */
    public boolean MpsInit(boolean test) {
    	Application app = GameApplication.instance;
        String promoteid = "";
        
		try {
			ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			// If metaData is null or the lookup fails, the exception is caught and promoteid stays
			// "", which selects the three-argument init.
			if(appInfo.metaData.containsKey("cn.jj.sdk.promoteid")) {
				promoteid  = "" + appInfo.metaData.getInt("cn.jj.sdk.promoteid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
        String appKey = MPS_APP_KEY;
        int appId = MPS_APP_ID;

        if (test) {
            appKey = MPS_DEBUG_APP_KEY;
            appId = MPS_DEBUG_APP_ID;
        }

        // Logs only the first 8 characters of the key, so the key must be at least 8 characters
        // long or substring throws.
        Log.d(TAG, "MPSSDK init appid: " + appId + ", appKey: " + appKey.substring(0, 8) + "-****, promoteid: " + promoteid);

        boolean ret;
        if (promoteid.equals("")) {
            ret = JJMpsSdk.init(app, appId, appKey);
        }
        else {
            ret = JJMpsSdk.init(app, appId, appKey, promoteid);
        }
        
        Log.d(TAG, "MPSSDK init result: " + ret);
        
        return ret;
    }
    
    /**
     * Each Mps* method below forwards to JJMpsSdk unchanged and logs the argument and result
     * around the call.
     */
    public boolean MpsOnUserLogin(String worldId, String openId, String roleId) {
        Log.d(TAG, "MPSSDK onUserLogin worldID: " + worldId + ", openID: " + openId + ", roleID: " + roleId);
        boolean ret = JJMpsSdk.onUserLogin(worldId, openId, roleId);
        Log.d(TAG, "MPSSDK onUserLogin result: " + ret);
        return ret;
    }
    
    public boolean MpsMakeRequest(boolean isEnd) {
        Log.d(TAG, "MPSSDK makeRequest flag: " + isEnd);
        boolean ret = JJMpsSdk.makeRequest(isEnd);
        Log.d(TAG, "MPSSDK makeRequest result: " + ret);
        return ret;
    }
    
    public void MpsSetJJDeviceId(String JJDeviceId) {
        Log.d(TAG, "MPSSDK setJJDeviceId JJDeviceId: " + JJDeviceId);
        JJMpsSdk.setJJDeviceId(JJDeviceId);
        Log.d(TAG, "MPSSDK setJJDeviceId done.");
    }
    
    public String MpsGetMpsDeviceId() {
        Log.d(TAG, "MPSSDK getMpsDeviceId");
        String ret = JJMpsSdk.getMpsDeviceId();
        Log.d(TAG, "MPSSDK getMpsDeviceId result: " + ret);
        return ret;
    }
    
    public boolean MpsOnAppPause() {
        Log.d(TAG, "MPSSDK onAppPause");
        boolean ret = JJMpsSdk.onAppPause();
        Log.d(TAG, "MPSSDK onAppPause result: " + ret);
        return ret; 
    }
    
    public boolean MpsOnAppResume() {
        Log.d(TAG, "MPSSDK onAppResume");
        boolean ret = JJMpsSdk.onAppResume();
        Log.d(TAG, "MPSSDK onAppResume result: " + ret);
        return ret;
    }
    
    /**
     * Returns 1 when the view intent is started, -1 when no activity can handle the URL, and -2
     * for any other failure, such as a null context.
     */
    public int OpenMarket(String url) {
		Log.d(TAG, "OpenMarket");
        int ret = 0;

        try {
        	Intent intent = new Intent(Intent.ACTION_VIEW);  
            // NEW_TASK lets the view intent start correctly even when the context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            MainActivity.context.startActivity(intent);  
            ret = 1;
            Log.d(TAG, "OpenMarket Success");
        } catch (ActivityNotFoundException e) {
            ret = -1;
            Log.d(TAG, "OpenMarket Failed: " + "ActivityNotFoundException");
            e.printStackTrace();
        } catch (Exception e) {
        	ret = -2;
        	Log.d(TAG, "OpenMarket Failed: " + e.getMessage());
			e.printStackTrace();
		}

        return ret;
	}
    
    public String JJWidgetSDK_version() {
    	return TKAppWidgetSDK.version();
    }

    /**
     * The widget methods all obtain the SDK through MainActivity.context and pass that same
     * context into each call.
     */
    public String JJWidgetSDK_queryTKAppWidget() {
    	return TKAppWidgetSDK.getInstance(MainActivity.context).queryTKAppWidget(MainActivity.context);
    }
    
    public void JJWidgetSDK_storeTKAppWidgetInfo(String data) {
    	TKAppWidgetSDK.getInstance(MainActivity.context).storeTKAppWidgetInfo(MainActivity.context, data);
    }
    
    public void JJWidgetSDK_notifyUpdateTKAppWidget(String key) {
    	TKAppWidgetSDK.getInstance(MainActivity.context).notifyUpdateTKAppWidget(MainActivity.context, key);
    }
    
    public String JJWidgetSDK_getTKAppWidgetInfo(String prefix) {
    	return TKAppWidgetSDK.getInstance(MainActivity.context).getTKAppWidgetInfo(MainActivity.context, prefix);
    }
    
    private Display getDisplay() {
    	// Always targets the default display, never a secondary one.
    	DisplayManager displayManager = (DisplayManager)MainActivity.context.getSystemService(Context.DISPLAY_SERVICE);
    	return displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }
    
    public String getDisplayMode() {
    	String displayMode = "";
    	// Display.Mode is available from API 23; below that, the method returns "".
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    		Display display = getDisplay();
            Display.Mode mode = display.getMode();
            
            JSONObject modeJson = new JSONObject();
            try {
            	modeJson.put("modeId", mode.getModeId());
            	// Refresh rates are rounded to whole numbers, so 59.94 Hz is reported as 60.
            	modeJson.put("refreshRate", Math.round(mode.getRefreshRate()));
            	modeJson.put("physicalWidth", mode.getPhysicalWidth());
            	modeJson.put("physicalHeight", mode.getPhysicalHeight());
            } catch (JSONException e) {
            	e.printStackTrace();
            }
            
            displayMode = modeJson.toString();
    	}
    	
    	Log.d(TAG, "getDisplayMode: " + displayMode);
    	return displayMode;
    }
    
    public String getSupportedModes() {
    	String supportedModes = "";
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    		Display display = getDisplay();
            Display.Mode[] modes = display.getSupportedModes();
            
            JSONArray modesJson = new JSONArray();
            try {
        		// Each supported mode becomes one object with the same four fields as
        		// getDisplayMode, which lets Unity pick a modeId to pass to setDisplayMode.
        		for (Display.Mode mode : modes) {
        			JSONObject modeJson = new JSONObject();
        			modeJson.put("modeId", mode.getModeId());
        			modeJson.put("refreshRate", Math.round(mode.getRefreshRate()));
        			modeJson.put("physicalWidth", mode.getPhysicalWidth());
        			modeJson.put("physicalHeight", mode.getPhysicalHeight());
        			
            		modesJson.put(modeJson);
            	}
            } catch (JSONException e) {
            	e.printStackTrace();
            }
            
            supportedModes = modesJson.toString();
    	}
    	
    	Log.d(TAG, "getSupportedModes: " + supportedModes);
    	return supportedModes;
    }
    
    public void setDisplayMode(final int preferredDisplayModeId) {
    	Log.d(TAG, "setDisplayMode: " + preferredDisplayModeId);
    	
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	    	final Display display = getDisplay();
	    	final Display.Mode[] modes = display.getSupportedModes();
	    	
	    	for (Display.Mode mode : modes) {
				// Only an id matching a supported mode is applied; an unknown id is ignored
				// without any feedback. The break stops at the first match.
				if (preferredDisplayModeId == mode.getModeId()) {
					// Window attributes must be changed on the UI thread, so the update is posted
					// there instead of running on the Unity calling thread.
					UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
						public void run() {
							Window window = MainActivity.context.getWindow();
							WindowManager.LayoutParams attributes = window.getAttributes();
							// preferredDisplayModeId is only a hint to the system; the log below
							// confirms that the attribute was set, not that the display actually
							// switched modes.
							attributes.preferredDisplayModeId = preferredDisplayModeId;
							window.setAttributes(attributes);
							Log.d(TAG, "setRefreshRate Success: " + preferredDisplayModeId);
						}
					});
					break;
				}
			}
    	}
    }
    
    public void showText(String title,String info)
    {

    }

    public void showLog(String log)
    {
    	
    }	    
}

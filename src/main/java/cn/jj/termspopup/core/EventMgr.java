/*
 * Passes result codes and messages to the one registered listener on the main thread, through a
 * lazily created shared instance. With no listener set, notifyToGame logs and drops the event.
 * Otherwise it posts the callback through a main-Looper Handler, and the listener field is read
 * when the Runnable runs.
 */
package cn.jj.termspopup.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jj.jjtermspopupsdk.ITermsPopupEventListener;

public class EventMgr {

	public static EventMgr instance; 
	
	public static EventMgr getInstance() {
		if (instance == null) {
			instance = new EventMgr();
		}
		return instance;
	}
	
	public Handler handler = null;
	
	public ITermsPopupEventListener listener = null;	
	
	public void notifyToGame(final int code, final String message) {
		
		if (listener == null) {
			Log.e("JJTermsPopupSDK.SDKEventMgr", "notifyToGame mCallback is null");
			return;
		}
		
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(new Runnable(){

			@Override
			public void run() {
				listener.onResult(code,message);
			}
			
		});
	}
	
	
	
}

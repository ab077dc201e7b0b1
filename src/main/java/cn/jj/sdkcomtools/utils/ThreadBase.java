/*
 * Base class for worker threads: run calls the subclass's doWork and then System.gc(), and results
 * go back through an optional Handler as Messages. The pause, cancel and shutdown flags are atomic
 * so other threads can set them. run never reads these flags, so they only take effect in a doWork
 * that checks them.
 */
package cn.jj.sdkcomtools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 工作线程基类
 * @ClassName: ThreadBase.java 
 */
public abstract class ThreadBase extends Thread {
    public Handler handler = null; //消息处理
    public AtomicBoolean pause = new AtomicBoolean(false);
    public AtomicBoolean cancel = new AtomicBoolean(false);
    public AtomicBoolean shutdown = new AtomicBoolean(false);
    
    public void setHandler(Handler handler){
        this.handler = handler;
    }
    
    public boolean isPaused(){
        return pause.get();
    }
    
    public void setPause(boolean pause){
        this.pause.set(pause);
    }
    
    public void cancel(){
        this.cancel.set(true);
    }
    
    public boolean isCanceled(){
        return cancel.get();
    }
    
    public boolean isShutdown(){
        return shutdown.get();
    }
    
    public void shutdown(){
        this.shutdown.set(true);
    }
    
    public static boolean isRunInMainThread(){
    	// A thread without a Looper gets null from myLooper, so it counts as not being the main
    	// thread.
    	return Looper.myLooper() == Looper.getMainLooper();
    }
    
    @Override
    public void run() {
        doWork();
        System.gc();
    }
    
    public abstract void doWork();
    
    public void sendMessage(int what){
        // Every sendMessage overload does nothing while no handler is set.
        if(null!=this.handler){
          this.handler.sendEmptyMessage(what);
        }
    }
    
    public void sendMessage(int what,Object obj){
        sendMessage(what, obj, 0);
    }
    public void sendMessage(int what,Object obj,int arg1){
        sendMessage(what, obj, arg1, 0);
    }
    
    public void sendMessage(int what,Object obj,int arg1,int argv2){
        if(null!=handler){
            // obtainMessage takes a Message from the pool and sets this handler as its target
            // before sendMessage queues it.
            Message sendMsg = handler.obtainMessage();
            sendMsg.what = what;
            sendMsg.obj = obj;
            sendMsg.arg1 = arg1;
            sendMsg.arg2 = argv2;
            handler.sendMessage(sendMsg);
        }
    }
    
    public static void sleepex(int millis){
        try {
            // An interrupt ends the sleep early and is not rethrown.
            Thread.sleep(millis);
        } catch (InterruptedException e) {}
    }
}

/*
 * Plays a frame-by-frame animation on an ImageView, decoding one raw resource at a time on the
 * given Handler's thread. start posts animRunnable, which shows the frame at index, advances index
 * and reposts itself after that frame's delay. After the last frame's delay, one more run calls
 * onAnimationFinish. For three frames at 100 ms each, frames appear at 0, 100 and 200 ms and the
 * callback fires at 300 ms. stop only removes pending posts, so start resumes at the next frame,
 * because index is never reset.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import cn.jj.sdkcomtools.utils.Container.Pair;
import cn.jj.sdkcomtools.utils.Interface.SimpleAnimationCallback;

import java.io.InputStream;
import java.util.List;

public class SimpleAnimation {
	public Context baseCtx;
	public Handler handler;
	public SimpleAnimationCallback animCallback;
	public ImageView ivHost;
	public List<Pair<Integer, Integer>> animList;
	public int index;
	public int totalFrames;
	public Bitmap currentFrame;
	public Bitmap prevFrame;
	public SimpleAnimation(Context ctx,
			Handler handler,
			ImageView iv,
			List<Pair<Integer, Integer>> al,
			SimpleAnimationCallback cb) {
		baseCtx = ctx;
		this.handler = handler;
		ivHost = iv;
		animList = al;
		animCallback = cb;
		index = 0;
        totalFrames = al.size();
        currentFrame = null;
        prevFrame = null;
	}
	
	public void start(){
		this.handler.post(animRunnable);
	}

	public void stop(){
		this.handler.removeCallbacks(animRunnable);
	}
	
	public Runnable animRunnable = new Runnable(){

		@Override
		public void run() {
			if(index < totalFrames){
				// each entry: key = raw resource id, value = delay before the next frame
				Pair<Integer, Integer> p = animList.get(index);
				int r = p.getKey();
				int delay = p.getValue();
				index++;
				byte[] bs = readResourceToBytes(baseCtx, r);
				if(bs != null){
					prevFrame = currentFrame;
					currentFrame = createBitmapFromBytes(bs);
					// The old bitmap is recycled only after the view holds the new one. A failed
					// read or decode keeps the last shown frame, but the schedule continues.
					if(currentFrame != null){
						ivHost.setImageBitmap(currentFrame);
                        if(prevFrame != null){
                            prevFrame.recycle();
                            prevFrame = null;
                        }
					}
				}
				handler.postDelayed(animRunnable, delay);
			}else{
				if(animCallback != null){
					animCallback.onAnimationFinish();
				}
			}
			
		}
		
	};

    /**
     * 加载图片
     */
    public static Bitmap createBitmapFromBytes(byte[] bs) {
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without alpha, each pixel takes half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;//16位
        options.inPurgeable = true;
        options.inInputShareable = true;
        bmp = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
        return bmp;
    }

	/**
	 * Any failure opening or reading the resource returns null, which the runnable treats as a
	 * frame to skip.
	 */
	public static byte[] readResourceToBytes(Context ctx, int resId){
		byte[] bs = null;
		InputStream is = null;
		try{
			is = ctx.getResources().openRawResource(resId);
			bs = new byte[is.available()];
			is.read(bs);
		}catch(Exception e){
			bs = null;
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(Exception e){
				}
			}
		}
		return bs;
	}
}

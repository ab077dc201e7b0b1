/*
 * Downloads an image over HTTP, either blocking the caller through the static sync methods or on a
 * worker thread started by startLoadingImage. The worker keeps the URL, the timeout and a flag
 * that chooses raw bytes or a decoded Bitmap, and doWork posts one message with the result to the
 * attached Handler. The Bitmap path calls loadImageBufferSync and then decodes, so both paths
 * share one download routine.
 */
package cn.jj.sdkcomtools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单图片下载器
 * @ClassName: SimpleImageLoader.java
 */
public class SimpleImageLoader extends ThreadBase {
	public static final String TAG = "SimpleImageLoader";
	
	/**
	 * Message what codes posted by doWork: 301 carries a Bitmap in obj and 302 a byte array; arg1
	 * is 1 when obj is non-null, else 0.
	 */
	public static final int LOADING_IMAGE_FINISH = 301;
	public static final int LOADING_IMAGE_BYTES_FINISH = 302;

	private String imgUrl = null; //图片地址
	private int timeout = DEFAULT_TIMEOUT;  //超时时间
	private boolean expectBytes = false;
	
	public static final int DEFAULT_TIMEOUT = 2000; //毫秒
	
	public SimpleImageLoader(String url){
		this(url, false, DEFAULT_TIMEOUT);
	}
	
	public SimpleImageLoader(String url,boolean expectBytes){
		this(url, expectBytes, DEFAULT_TIMEOUT);
	}
	
	public SimpleImageLoader(String url,boolean expectBytes,int timeOutInMs){
		imgUrl = url;
		this.expectBytes = expectBytes;
		timeout = timeOutInMs;
	}
	
	/**
	 * 同步下载图像
	 * @param imgUrl
	 * @param timeout
	 * @return
	 */
	public static Bitmap loadImageBitmapSync(String imgUrl,int timeout){
		Bitmap ret = null;
		byte[] imageBuf = loadImageBufferSync(imgUrl, timeout);
		
		if(null!=imageBuf){
			BitmapFactory.Options op = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel and drops alpha, so a 100x100 image needs about
			// 20000 bytes.
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			op.inPurgeable = true;
			op.inInputShareable = true;
			// Returns null when the bytes cannot be decoded as an image.
			ret = BitmapFactory.decodeByteArray(imageBuf, 0, imageBuf.length, op);
		}
		return ret;
	}
	
	/**
	 * 同步下载图片二进制数据
	 * @param imgUrl
	 * @param timeout
	 * @return
	 */
	public static byte[] loadImageBufferSync(String imgUrl,int timeout){
		byte[] ret = null;
		if(StringUtils.isEmptyString(imgUrl)){
			return null;
		}
		HttpURLConnection httpConn = null;
		InputStream is = null;
		try {
			URL url = new URL(imgUrl);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod("GET");
			// Connect and read timeouts apply separately, so a slow transfer can take longer in
			// total than the given milliseconds.
			httpConn.setConnectTimeout(timeout);//设置连接超时时间
			httpConn.setReadTimeout(timeout);//设置读取超时时间
			
			// Only status 200 yields data; any other status leaves ret null, the same result as an
			// empty URL or a caught exception.
			if(httpConn.getResponseCode() == HttpURLConnection.HTTP_OK){
				is = httpConn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Read bytes to the Buffer until there is nothing more to read(-1).
				byte[] buffer = new byte[1024];
				int ch = 0;
				while ((ch = is.read(buffer)) != -1) {
					bos.write(buffer, 0, ch);
				}
				bos.close();
				is.close();
				ret = bos.toByteArray();
			}
		} catch (Exception e) {
			LogUtils.logW(TAG, "load image buffer exception:"+e.toString());
		} finally {
			if(null!=is){
				try {
					is.close();
				} catch (Exception e) {
					LogUtils.logW(TAG, "close image stream exception:"+e.toString());
				}
			}
			if(null!=httpConn){
				httpConn.disconnect();
			}
		}
		return ret;
	}
	
	public static void startLoadingImage(String imgUrl,Handler handler){
		startLoadingImage(imgUrl, handler, false);
	}
	
	public static void startLoadingImage(String imgUrl,Handler handler,boolean expectBytes){
		SimpleImageLoader loader = new SimpleImageLoader(imgUrl, expectBytes);
		loader.setHandler(handler);
		// The handler is set before start so the result message has a target; with a null handler
		// doWork still downloads but posts nothing.
		loader.start();
	}

	@Override
	public void doWork() {
		if(expectBytes){
			byte[] imageBuffer = loadImageBufferSync(imgUrl,timeout);
			super.sendMessage(LOADING_IMAGE_BYTES_FINISH, imageBuffer, (null!=imageBuffer)?1:0);
		}else{
			Bitmap imageBmp = loadImageBitmapSync(imgUrl, timeout);
			super.sendMessage(LOADING_IMAGE_FINISH, imageBmp, (null!=imageBmp)?1:0);
		}
		
	}

}

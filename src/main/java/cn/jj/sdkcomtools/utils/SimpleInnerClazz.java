/*
 * Holds an object through a WeakReference; base() returns null once it has been collected.
 */
package cn.jj.sdkcomtools.utils;

import java.lang.ref.WeakReference;

public class SimpleInnerClazz<T>{
	private WeakReference<T> base;
	public SimpleInnerClazz(T base){
		this.base = new WeakReference<T>(base);
	}
	public T base(){
		return base.get();
	}
}

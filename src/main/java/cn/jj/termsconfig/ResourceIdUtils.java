/*
 * Looks up style, layout or other resource IDs by name in the app's own package, returning 0 when
 * the name isn't found or the lookup throws.
 */
package cn.jj.termsconfig;

import android.content.Context;

public class ResourceIdUtils {

	public static int getStyleId(final Context context, String name){
		return getResourceId(context, "style", name);
	}
		
	public static int getLayoutId(final Context context, String name){
		return getResourceId(context, "layout", name);
	}		
		
	public static int getResourceId(final Context context, String defType, String name){
		int resourceId = 0;
		try {
			resourceId = context.getResources().getIdentifier(name, defType, context.getPackageName());
		} catch (Exception e) {
		}
		return resourceId;
	}

}

/*
 * Share payload that carries several local image paths on top of the common message fields.
 */
package cn.jj.share.shareobject;

import java.util.ArrayList;

public class TKShareMultiImageObject extends TKShareMessageObject {

	/**
	 * 本地图片路径（多张）
	 * 暂只支持本地图片路径
	 */
	public ArrayList<String> imageArray = null;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TKShareMultiImageObject{");
		sb.append("imageArray=");
		// Only the list size is printed, not the paths themselves, which keeps a long list short
		// in logs; a null list prints as null.
		if (null != imageArray)
		{
			sb.append(" size=");
			sb.append(imageArray.size());
		}
		else
		{
			sb.append("null");
		}
		sb.append(", title='");
		sb.append(title);
		sb.append('\'');
		sb.append(", descr='");
		sb.append(descr);
		sb.append('\'');
		sb.append(", thumb=");
		sb.append(thumb);
		sb.append(", hashTag='");
		sb.append(hashTag);
		sb.append('\'');
		sb.append(", section='");
		sb.append(section);
		sb.append('\'');
		sb.append('}');

		return sb.toString();
	}
}

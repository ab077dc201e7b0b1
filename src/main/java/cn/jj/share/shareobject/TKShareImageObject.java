/*
 * Image share payload that adds one local image path to the common message fields; its toString
 * prints the path first, then the inherited fields.
 */
package cn.jj.share.shareobject;

/**
 * 图片分享消息类型
 */
public class TKShareImageObject extends TKShareMessageObject {
	/** 分享的img的本地path*/
	public String image;


	@Override
	public String toString() {
		return "TKShareImageObject{" +
				"image=" + image +
				", title='" + title + '\'' +
				", descr='" + descr + '\'' +
				", thumb=" + thumb +
				", hashTag='" + hashTag + '\'' +
				", section='" + section + '\'' +
				'}';
	}
}

/*
 * Webpage share payload that adds a target URL to the common fields; the Weibo activity appends
 * this URL to the post text.
 */
package cn.jj.share.shareobject;

/**
 * 分享网页消息类型 如果只是分享文本， 一般不用该结构。
 * 
 * 
 */
public class TKShareWebpageObject extends TKShareMessageObject {

	/** 内容跳转url */
	public String webpageUrl;

	@Override
	public String toString() {
		return "TKShareWebpageObject{" +
				"webpageUrl='" + webpageUrl + '\'' +
				", title='" + title + '\'' +
				", descr='" + descr + '\'' +
				", thumb=" + thumb +
				", hashTag='" + hashTag + '\'' +
				", section='" + section + '\'' +
				'}';
	}
}
